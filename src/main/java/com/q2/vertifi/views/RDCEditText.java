/*
 * Edit text that reports keys to an optional listener before the input method handles them.
 */
package com.q2.vertifi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class RDCEditText extends AppCompatEditText {

    private KeyImeListener keyImeListener;

    public RDCEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener only observes: the default handling still runs and its result is returned,
        // so the listener cannot consume the key.
        if (keyImeListener != null) {
            keyImeListener.onKeyIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setKeyImeListener(KeyImeListener keyImeListener) {
        this.keyImeListener = keyImeListener;
    }

    public interface KeyImeListener {
        void onKeyIme(int keyCode, KeyEvent event);
    }

}
