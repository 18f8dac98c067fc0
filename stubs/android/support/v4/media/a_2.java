package android.support.v4.media;

/**
 * Stand-in for a helper known only by its obfuscated name: a null check that throws
 * NullPointerException when its argument is null.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
