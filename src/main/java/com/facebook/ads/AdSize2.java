/*
 * Immutable width and height pair with a fixed set of shared constants. Sizes compare by value, so
 * separately built instances with equal dimensions are equal and hash alike.
 */
package com.facebook.ads;

import java.io.Serializable;

public final class AdSize2 implements Serializable {
    @Deprecated
    public static final AdSize2 BANNER_320_50 = new AdSize2(320, 50);
    public static final AdSize2 INVALID_SIZE;
    public static final AdSize2 BANNER_HEIGHT_50;
    public static final AdSize2 BANNER_HEIGHT_90;
    public static final AdSize2 RECTANGLE_HEIGHT_250;
    public final int width;
    public final int height;

    private AdSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            AdSize2 that = (AdSize2)other;
            if (this.width != that.width) {
                return false;
            } else {
                return this.height == that.height;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // For example, BANNER_HEIGHT_50 hashes to -1 * 31 + 50 = 19.
        return this.width * 31 + this.height;
    }

    static {
        INVALID_SIZE = new AdSize2(0, 0);
        // The three banner constants share width -1 and differ only by height.
        BANNER_HEIGHT_50 = new AdSize2(-1, 50);
        BANNER_HEIGHT_90 = new AdSize2(-1, 90);
        RECTANGLE_HEIGHT_250 = new AdSize2(-1, 250);
    }
}
