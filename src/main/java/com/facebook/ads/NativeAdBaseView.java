/*
 * Hosts a full-size video player inside a FrameLayout for a native ad and decides whether that
 * video should autoplay. Each constructor creates the player with the arguments it received, then
 * attaches it and subscribes seven listeners to its event bus. Only the completion listener acts,
 * calling the onAdLoaded hook that subclasses may override. setNativeAd binds an ad by replacing
 * the player's controller, copying the ad's title, id and video sources into the player, and
 * recording the ad's autoplay mode, which shouldAutoPlay then reads.
 */
package com.facebook.ads;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.login.BaseEntityCatalog;
import app.login.BaseModel;
import app.login.NativeAdController;
import app.login.NetworkUtils;
import app.login.TypedAdapter;
import app.login.VideoBufferingListener;
import app.login.VideoCompletionListener;
import app.login.VideoFullscreenListener;
import app.login.VideoPauseListener;
import app.login.VideoPlayListener;
import app.login.VideoPlayerView;
import app.login.VideoState;

public abstract class NativeAdBaseView extends FrameLayout {
    private static final String TAG = NativeAdBaseView.class.getSimpleName();

    protected NativeAdImage nativeAd;
    protected AutoplayMode autoplayMode;
    public final VideoPlayerView videoView;

    /**
     * Runs onAdLoaded each time the player reports that the video completed.
     */
    private final VideoCompletionListener completionListener = new VideoCompletionListener() {
        public final void onVideoCompleted(BaseModel event) {
            NativeAdBaseView.this.onAdLoaded();
        }
    };
    private final VideoPauseListener pauseListener = new VideoPauseListener() {
        public final void onVideoPaused(BaseModel videoPaused) {
        }
    };
    private final VideoPlayListener playListener = new VideoPlayListener() {
        public final void onVideoPlayed(BaseModel videoPlayed) {
        }
    };
    private final BaseEntityCatalog errorListener = new BaseEntityCatalog() {
        public final void onEntityChanged(BaseModel event) {}
    };
    private final TypedAdapter volumeListener = new TypedAdapter() {
        @Override
        public void onModelChanged(BaseModel baseModel) {

        }
    };
    private final VideoBufferingListener bufferingListener = new VideoBufferingListener() {
        public final void onVideoBuffering(BaseModel b) {
        }
    };
    private final VideoFullscreenListener fullscreenListener = new VideoFullscreenListener() {
        public final void onFullscreenChanged(BaseModel b) {
        }
    };

    /**
     * The annotation declares a 0 to 1 range, and the value is forwarded to the player unchanged.
     */
    public final void setVolume(@FloatRange(
            from = 0.0D,
            to = 1.0D
    ) float volume) {
        this.videoView.setVolume(volume);
    }

    /**
     * Both flags default to true, so in DEFAULT mode autoplay is allowed on any network until they
     * are changed.
     */
    boolean autoPlayEnabled = true;
    boolean mobileAutoPlayEnabled = true;
    /**
     * A completed video never autoplays again. DEFAULT mode needs autoPlayEnabled, and on mobile
     * internet also mobileAutoPlayEnabled, so with mobile autoplay off a phone on mobile internet
     * gets false. Any other mode yields true only for ON; before setNativeAd sets the mode it is
     * null, so the result is false.
     */
    public final boolean shouldAutoPlay() {
        if (this.videoView == null || this.videoView.getState() == VideoState.PLAYBACK_COMPLETED) {
            return false;
        } else if (this.autoplayMode == AutoplayMode.DEFAULT) {
            return this.autoPlayEnabled && (this.mobileAutoPlayEnabled || NetworkUtils.getNetworkType(this.getContext()) != NetworkUtils.NetworkType.MOBILE_INTERNET);
        } else {
            return this.autoplayMode == AutoplayMode.ON ? true : false;
        }
    }

    private void setupVideoView() {
        // Background video is turned off, and the player fills this view: -1 is MATCH_PARENT on
        // both axes.
        this.videoView.setEnableBackgroundVideo(false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.videoView.setLayoutParams(layoutParams);
        this.addView(this.videoView);
        this.videoView.eventBus.addListener(this.completionListener);
        this.videoView.eventBus.addListener(this.pauseListener);
        this.videoView.eventBus.addListener(this.playListener);
        this.videoView.eventBus.addListener(this.errorListener);
        this.videoView.eventBus.addListener(this.volumeListener);
        this.videoView.eventBus.addListener(this.bufferingListener);
        this.videoView.eventBus.addListener(this.fullscreenListener);
    }

    public NativeAdBaseView(Context context) {
        super(context);
        this.videoView = new VideoPlayerView(context);
        this.setupVideoView();
    }

    public NativeAdBaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.videoView = new VideoPlayerView(context, attributeSet);
        this.setupVideoView();
    }

    public NativeAdBaseView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        this.videoView = new VideoPlayerView(context, attributeSet, style);
        this.setupVideoView();
    }

    public void setNativeAd(NativeAdImage ad) {
        this.nativeAd = ad;
        VideoPlayerView videoView = this.videoView;
        String title = ad.getTitle();
        String adId = ad.getAdId();
        // The old controller's ten listeners are removed from the player's event bus before a new
        // controller replaces it, so the previous ad's controller stops receiving player events.
        if (videoView.nativeAdController != null) {
            NativeAdController nativeAdController = videoView.nativeAdController;
            nativeAdController.videoView.eventBus.removeListener(nativeAdController.startListener);
            nativeAdController.videoView.eventBus.removeListener(nativeAdController.stopListener);
            nativeAdController.videoView.eventBus.removeListener(nativeAdController.resumeListener);
            nativeAdController.videoView.eventBus.removeListener(nativeAdController.finishListener);
            nativeAdController.videoView.eventBus.removeListener(nativeAdController.progressListener);
            nativeAdController.videoView.eventBus.removeListener(nativeAdController.seekListener);
            nativeAdController.videoView.eventBus.removeListener(nativeAdController.readyListener);
            nativeAdController.videoView.eventBus.removeListener(nativeAdController.pauseEventListener);
            nativeAdController.videoView.eventBus.removeListener(nativeAdController.errorEventListener);
            nativeAdController.videoView.eventBus.removeListener(nativeAdController.completeEventListener);
        }

        // A null ad id becomes an empty string before it reaches the controller and the player.
        if (adId == null) {
            adId = "";
        }

        // The new controller is built from the player's context, its ad session and the normalized
        // id.
        videoView.nativeAdController = new NativeAdController(videoView.getContext(), videoView.adSession, videoView, adId);
        videoView.adId = adId;
        videoView.title = title;
        // The player receives the video MPD, URI and call-to-action from the ad, then the ad
        // itself.
        videoView.setVideoMPD(ad.getVideoMPD());
        videoView.setVideoURI(ad.getVideoURI());
        videoView.setVideoCTA(ad.getVideoCTA());
        videoView.setNativeAd(ad);

        // shouldAutoPlay depends on this value, so its result changes once an ad is bound.
        this.autoplayMode = nativeAd.getAutoplayMode();
    }

    /**
     * Empty hook, called from the completion listener; subclasses override it to react when the
     * video finishes.
     */
    public void onAdLoaded() {

    }
}
