package ta;

import android.util.Log;

/**
 * Stand-in for a logging library that the code reaches only through the obfuscated name ta.a_2:
 * {@code a.i(tag)} gives a tagged logger, {@code a(format, args)} logs a formatted debug message.
 * It writes to android.util.Log.
 */
public final class a_2 {
    public static final Tree a = new Tree("App");

    private a_2() {
    }

    public static final class Tree {
        private final String tag;

        Tree(String tag) {
            this.tag = tag;
        }

        public Tree i(String tag) {
            return new Tree(tag);
        }

        public void a(String format, Object... args) {
            Log.d(tag, args.length == 0 ? format : String.format(format, args));
        }
    }
}
