/*
 * Contract for turning a bitmap into a filtered one at a float intensity.
 */
package app.login;

import android.graphics.Bitmap;

interface BitmapFilter {
    Bitmap apply(Bitmap original, float intensity);
}
