/*
 * Does one averaging step on the first width entries, pairing index i with i + width/2. With scale
 * true, forwardPass stores the difference and inversePass then adds half of it, leaving the
 * average. With scale false and the passes called in the opposite order, they undo it: 2 and 6
 * become 4 and 4, then 2 and 6 again.
 */
package app.login;

public final class ButterflyTransform extends FourierTransform {
    @Override
    public final void forwardPass(float[] input, int width, boolean scale) {
        int halfWidth = width / 2;
        for (int i = 0; i < halfWidth; i++) {
            float val = input[i];
            if (scale) {
                input[i + halfWidth] -= val;
            } else {
                input[i + halfWidth] += val;
            }
        }
    }

    @Override
    public final void inversePass(float[] input, int width, boolean scale) {
        int halfWidth = width / 2;
        for (int i = 0; i < halfWidth; i++) {
            float val = input[i + halfWidth] / 2.0f;
            if (scale) {
                input[i] += val;
            } else {
                input[i] -= val;
            }
        }
    }
}
