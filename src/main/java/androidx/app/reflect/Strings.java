// Stand-in: the library's hidden strings are not decoded in this project; text gives an empty string.
package androidx.app.reflect;

public final class Strings {
    /**
     * Reads neither array, so every call gives the same result whatever data and key hold.
     */
    public static String text(byte[] data, byte[] key) {
        return "";
    }

    private Strings() {
    }
}
