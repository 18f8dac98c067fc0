package notices

import android.widget.Toast
import com.q2.app.core.ui.MainActivity

/** A short notice to the user on the main screen. */
class Notice(private val message: String) {
    fun show() {
        val activity = MainActivity.getInstance() ?: return
        activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_LONG).show() }
    }
}
