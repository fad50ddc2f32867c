/*
 * Tests array membership by a linear search that compares with equals.
 */
package app.login;

/**
 * Array helpers.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * True when the array holds an element equal to value (null matches null).
     */
    public static boolean contains(Object[] array, Object value) {
        // A null array counts as empty and gives false instead of throwing, unlike
        // ArrayHelper.indexOf.
        if (array == null) {
            return false;
        }
        for (Object element : array) {
            if (element == null ? value == null : element.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
