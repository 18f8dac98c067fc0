/*
 * Progress dialog set up in one constructor call; a null title or message leaves that part unset,
 * and style sets the progress style.
 */
package com.q2.vertifi.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

public class WorkingDialog extends ProgressDialog {
    public WorkingDialog( Context context, String title, String message, int style ) {
        super(context);
        if ( title != null )
            setTitle( title );
        if ( message != null )
            setMessage( message );
        setProgressStyle( style );
    }
}
