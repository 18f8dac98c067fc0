/*
 * Wraps android.util.Log with a fixed tag per instance; the companion offers a shared one tagged
 * Q2.
 */
package logging

import android.util.Log

/** The app's logging facade over android.util.Log. */
class Logger private constructor(private val tag: String) {

    fun e(t: Throwable, message: String) {
        Log.e(tag, message, t)
    }

    fun log(message: String) {
        Log.d(tag, message)
    }

    companion object {
        @JvmField
        val instance = Logger("Q2")

        /**
         * Makes a new Logger on each call.
         */
        @JvmStatic
        fun tag(tag: String) = Logger(tag)

        @JvmStatic
        fun logError(message: String) {
            // Logs at error level under the shared tag, with no throwable.
            Log.e(instance.tag, message)
        }

        @JvmStatic
        fun logException(t: Throwable, message: String) {
            instance.e(t, message)
        }
    }
}
