package app.login;

public abstract class FourierTransform {
    public abstract void forwardPass(float[] data, int length, boolean scale);

    /**
     * Swaps adjacent elements in shrinking inner ranges; width must be at most the array length.
     */
    public static void bitReverse(float[] array, int width) {
        for (int i = 1, j = width - 1; i < j; i++, j--) {
            for (int k = i; k < j; k += 2) {
                float input = array[k];
                array[k] = array[k + 1];
                array[k + 1] = input;
            }
        }
    }

    /**
     * Undoes bitReverse: puts the first half back on the even indices and the second half on the
     * odd ones.
     */
    public static void interleave(float[] array, int width) {
        for (int i = width / 2 - 1, j = width / 2; i > 0; i--, j++) {
            for (int k = i; k < j; k += 2) {
                float input = array[k];
                array[k] = array[k + 1];
                array[k + 1] = input;
            }
        }
    }

    public abstract void inversePass(float[] data, int length, boolean scale);
}
