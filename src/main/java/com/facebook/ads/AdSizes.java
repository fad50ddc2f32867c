/*
 * Holds the BannerHeight enum, which pairs each pixel height with a small numeric code.
 */
package com.facebook.ads;

public final class AdSizes {

    public AdSizes() {}

    /**
     * Constant values for banner heights.
     */
    public enum BannerHeight {
        HEIGHT_100(100),
        HEIGHT_120(120),
        HEIGHT_300(300),
        HEIGHT_400(400);

        private final int heightPx;
        private final int defaultCode = -1;

        BannerHeight(int heightPx) {
            this.heightPx = heightPx;
        }

        /**
         * Maps heights 100, 120, 300 and 400 to codes 1 to 4 in declaration order; any other
         * height would yield -1.
         */
        public final int getHeightCode() {
            switch(this.heightPx) {
                case 100:
                    return 1;
                case 120:
                    return 2;
                case 300:
                    return 3;
                case 400:
                    return 4;
                default:
                    return this.defaultCode;
            }
        }
    }
}
