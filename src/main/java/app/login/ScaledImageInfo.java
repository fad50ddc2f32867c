package app.login;

/**
 * Result of BitmapUtils.saveScaledBitmap: the saved image's size in pixels and its file size in bytes.
 */
public final class ScaledImageInfo {
    public int width;
    public int height;
    public int fileSize;
}
