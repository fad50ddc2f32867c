// Stand-in for the New Relic Android agent (not served): its BitmapFactory wrapper just calls BitmapFactory.
package com.newrelic.agent.android.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

/**
 * BitmapFactory calls as New Relic's instrumentation rewrites them; decoding is not traced here.
 */
public final class BitmapFactoryInstrumentation {
    private BitmapFactoryInstrumentation() {
    }

    public static Bitmap decodeStream(InputStream stream, Rect outPadding, BitmapFactory.Options options) {
        // Decodes untraced here, whereas the agent's wrapper times each decode.
        return BitmapFactory.decodeStream(stream, outPadding, options);
    }
}
