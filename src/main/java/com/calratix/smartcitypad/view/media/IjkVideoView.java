/*
 * Wraps one MediaPlayer and a child SurfaceView and tracks the state playback has reached apart
 * from the state callers want. setVideoURI calls openVideo, which releases any earlier player,
 * builds a new one, wires its callbacks and prepares it asynchronously. onPrepared then starts
 * playback if start() was requested in the meantime. The surface callbacks attach or detach the
 * display as the surface comes and goes, so player and surface may be created in either order.
 * onMeasure sizes the SurfaceView from the video size stored by the size-changed callback.
 */
package com.calratix.smartcitypad.view.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video view of the shop's live/video tab, playing a URI with the platform MediaPlayer on a
 * SurfaceView. getCurrentState reports -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 completed. start() before the video is prepared starts it once it is. Aspect ratio 0
 * fits the video inside the view keeping its proportions; any other value fills the view.
 */
public class IjkVideoView extends FrameLayout {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private Uri uri;
    private int currentState = STATE_IDLE;
    /**
     * Records the last request so that onPrepared can act on a start() that came before
     * preparation finished.
     */
    private int targetState = STATE_IDLE;
    private int aspectRatio = 0;
    private int videoWidth, videoHeight;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        // Centered, so a smaller fitted surface sits in the middle of the frame.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Kept so that openVideo can attach a player created after the surface exists.
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    // Detaches the player from a surface that no longer exists; the player itself
                    // is kept.
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        // The ratio is only applied in onMeasure, so a relayout is needed.
        requestLayout();
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // Opens at once; a null uri makes openVideo return without touching the current player.
        openVideo();
    }

    public void start() {
        // Before preparation only targetState changes, and onPrepared calls start() again.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Nothing is paused when nothing is playing, but targetState still becomes paused, so a
        // pending start is not carried out in onPrepared.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public int getCurrentState() {
        return currentState;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing here frees the player whenever the view leaves the window; playback comes back
        // only through another setVideoURI.
        release();
        super.onDetachedFromWindow();
    }

    private boolean isInPlaybackState() {
        // True for prepared, playing, paused and completed.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // release resets currentState to idle but leaves targetState, so a start() asked for
        // earlier carries over to the new video.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                currentState = STATE_PREPARED;
                // A start() asked for while preparing is carried out here.
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                // Makes onMeasure run again with the new video size.
                requestLayout();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                currentState = STATE_PLAYBACK_COMPLETED;
                targetState = STATE_PLAYBACK_COMPLETED;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                if (onErrorListener != null) {
                    // The player argument passed on is null; only what and extra carry
                    // information.
                    onErrorListener.onError(null, what, extra);
                }
                // Returning true keeps MediaPlayer from also calling the completion listener,
                // which would overwrite STATE_ERROR.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
            // Set only after prepareAsync is accepted; a failing setDataSource goes to the catch
            // instead.
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                // Open failures are reported the same way as a player error, with
                // MEDIA_ERROR_UNKNOWN and extra 0.
                onErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            // The player is reset before it is released; currentState returns to idle only when a
            // player existed.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        if (aspectRatio == 0 && videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // Fit inside the view, keeping the video's proportions.
            if (videoWidth * height > width * videoHeight) {
                lp.width = width;
                lp.height = width * videoHeight / videoWidth;
            } else {
                lp.height = height;
                lp.width = height * videoWidth / videoHeight;
            }
        } else {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        }
        // measureChild combines these specs with the lp values just set, so the surface gets the
        // fitted size while this view keeps the size from super.onMeasure.
        measureChild(surfaceView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
