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

    public abstract void inversePass(float[] data, int length, boolean scale);
}
