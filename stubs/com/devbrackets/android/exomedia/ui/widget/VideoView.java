/*
 * In this stub the view owns one ExoPlayer 2 player, made on the first setVideoURI and drawing to
 * a TextureView child; each URI goes through the app's MediaSourceResolver and is prepared at
 * once. The prepared listener fires once per URI, the completion listener at each end, and the
 * error listener on failure. FIT_CENTER letterboxes the surface: a 1920x1080 video in a 1000x1000
 * view gets 1000x562. Any other scale type fills the view.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

import ralraro.sad30secstatus.statussong.MediaSourceResolver;
import ralraro.sad30secstatus.statussong.VideoScaleType;

/**
 * Stand-in for ExoMedia's VideoView (ExoMedia is not served): plays one URI with ExoPlayer 2,
 * its media source built by the app's MediaSourceResolver (and so read through the cache that
 * MainApplication registers). Only the members the app calls.
 */
public class VideoView extends FrameLayout implements Player.Listener {
    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnErrorListener {
        boolean onError(Exception e);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    private final TextureView surface;
    private SimpleExoPlayer player;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnCompletionListener completionListener;
    private VideoScaleType scaleType = VideoScaleType.FIT_CENTER;
    private boolean measureBasedOnAspectRatio, prepared;
    private int videoWidth, videoHeight;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new TextureView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoURI(Uri uri) {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(getContext()).build();
            player.setVideoTextureView(surface);
            player.addListener(this);
        }
        prepared = false;
        player.setMediaSource(new MediaSourceResolver().buildMediaSource(getContext(), new Handler(Looper.getMainLooper()), uri, null));
        player.prepare();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setScaleType(VideoScaleType scaleType) {
        this.scaleType = scaleType;
        requestLayout();
    }

    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
        measureBasedOnAspectRatio = enabled;
        requestLayout();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void start() {
        if (player != null) player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    /** Stops and forgets the current media; the next setVideoURI starts afresh. */
    public void reset() {
        if (player != null) player.stop();
        prepared = false;
    }

    public void release() {
        if (player != null) player.release();
        player = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY && !prepared) {
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared();
        } else if (state == Player.STATE_ENDED && completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (errorListener != null) errorListener.onError(error);
    }

    @Override
    public void onVideoSizeChanged(VideoSize size) {
        videoWidth = size.width;
        videoHeight = size.height;
        requestLayout();
    }

    /** FIT_XY stretches the picture over the view; FIT_CENTER keeps its aspect ratio, centred. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        if (videoWidth > 0 && videoHeight > 0) {
            if (measureBasedOnAspectRatio) {
                h = Math.min(h, w * videoHeight / videoWidth);
                setMeasuredDimension(w, h);
            }
            if (scaleType == VideoScaleType.FIT_CENTER) {
                if (w * videoHeight > h * videoWidth) w = h * videoWidth / videoHeight;
                else h = w * videoHeight / videoWidth;
            }
        }
        surface.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
