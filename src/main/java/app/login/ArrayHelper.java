/*
 * Finds a string in an array by linear search from the front.
 */
package app.login;

/**
 * Array helpers.
 */
public final class ArrayHelper {

    private ArrayHelper() {
    }

    /**
     * Index of the first element equal to value (null matches null), or -1.
     */
    public static int indexOf(String[] array, String value) {
        // A null array throws NullPointerException. When a value occurs more than once, the lowest
        // index wins.
        for (int i = 0; i < array.length; i++) {
            if (value == null ? array[i] == null : value.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }
}
