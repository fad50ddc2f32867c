/*
 * A TextureView that shows a MediaPlayer's picture, listening both to its own surface texture and
 * to the player. The caller sets a data source, which prepares asynchronously and then tells the
 * listener, and afterwards starts playback. The player draws into the texture once it is available
 * and loses it when it is destroyed. The player is released when the view leaves the window, and
 * size changes of the video or the view recompute the crop matrix.
 */
package app.login;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Muted video played behind the login screen. The listener hears when the video is prepared; the
 * picture fills the view as its scale type says.
 */
public class BackgroundVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Told when the video is ready to play.
     */
    public interface Listener {
        void onVideoReady();
    }

    public enum ScaleType {
        /** Fills the view, cropping what exceeds it. */
        CENTER_CROP,
        /** Stretches the video to the view's size. */
        FILL
    }

    /**
     * There is one player per view, created with the view. After onDetachedFromWindow has released
     * it, calls such as start throw IllegalStateException, so a detached view cannot play again.
     */
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    private Listener listener;
    /**
     * FILL is the default. With it, updateTransform returns before setting any matrix.
     */
    private ScaleType scaleType = ScaleType.FILL;
    private int videoWidth;
    private int videoHeight;

    public BackgroundVideoView(Context context) {
        this(context, null);
    }

    public BackgroundVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        // Where no frame is drawn (yet), the login background behind shows through.
        setOpaque(false);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateTransform();
    }

    /**
     * Opens the video and prepares it in the background; the listener is told when it is ready.
     */
    public void setDataSource(AssetFileDescriptor afd) throws IOException {
        // reset returns the player to its idle state, so a new source can be set even after an
        // earlier one was prepared or played.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        mediaPlayer.setVolume(0f, 0f);
        // This returns at once. Call start only after onPrepared has told the listener, because
        // the player is not ready before then.
        mediaPlayer.prepareAsync();
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) {
            listener.onVideoReady();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        updateTransform();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mediaPlayer.setSurface(new Surface(surfaceTexture));
        updateTransform();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mediaPlayer.setSurface(null);
        // Returning true lets TextureView release the SurfaceTexture itself. The player was
        // detached from it on the line before.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mediaPlayer.release();
    }

    /**
     * For CENTER_CROP the larger of the two scale factors is applied around the view's centre, so
     * the video covers the view without distortion.
     */
    private void updateTransform() {
        int width = getWidth();
        int height = getHeight();
        // Only CENTER_CROP changes the matrix, and only once both the video and view sizes are
        // known. This also keeps the divisions below away from zero.
        if (scaleType != ScaleType.CENTER_CROP || videoWidth == 0 || videoHeight == 0 || width == 0 || height == 0) {
            return;
        }
        // Example: a 1080x1920 view and a 1920x1080 video give scales of 0.5625 and about 1.778.
        // The larger, 1.778, is taken, so the video's height fills the view.
        float scale = Math.max((float) width / videoWidth, (float) height / videoHeight);
        Matrix matrix = new Matrix();
        // The texture is first stretched to the view; undo that and apply the crop scale.
        matrix.setScale(scale * videoWidth / width, scale * videoHeight / height, width / 2f, height / 2f);
        // Continuing the example, the x scale becomes 1.778*1920/1080, about 3.16, and the y scale
        // 1.778*1080/1920 = 1.0. The width overflows and is cropped equally on both sides of the
        // centre.
        setTransform(matrix);
    }
}
