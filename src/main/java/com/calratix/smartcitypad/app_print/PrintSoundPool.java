/*
 * Plays a single notification sound through one lazily created MediaPlayer. An on/off switch and
 * an is-playing flag guard it, so requests that overlap a running sound are dropped. play and
 * release are synchronized, and release frees the player so that the next play creates a new one.
 */
package com.calratix.smartcitypad.app_print;

import android.media.MediaPlayer;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.smartcitypad.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class PrintSoundPool {
    private MediaPlayer mediaPlayer;

    /**
     * The id is read only when the player is created. A player that already exists keeps its
     * original sound until release() is called.
     */
    public void setResId(int resId) {
        this.resId = resId;
    }

    private int resId;

    private final AtomicBoolean enablePlay = new AtomicBoolean(true);
    private final AtomicBoolean isPlaying = new AtomicBoolean(false);

    private int getResId() {
        // A resource id of zero or below falls back to R.raw.print_error.
        return resId <= 0 ? R.raw.print_error : resId;
    }

    /**
     * 播放提示音
     */
    public synchronized void play() {
        if (!enablePlay.get()) {
            return;
        }
        // isPlaying is set just before start and cleared by the completion listener or release(). Calls
        // made while the sound runs are dropped and do not restart it.
        if (isPlaying.get()) {
            return;
        }
        BaseApplication baseApplication = BaseApplication.getInstance();
        // No player can be created without the application context, so the call is ignored.
        if (baseApplication == null) {
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(baseApplication, getResId());
            mediaPlayer.setOnCompletionListener(player -> isPlaying.set(false));
        }
        isPlaying.set(true);

        mediaPlayer.start();
    }

    public synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying.set(false);
        }
    }

    public boolean getEnablePlayValue() {
        return enablePlay.get();
    }

    public synchronized void setEnablePlay(boolean isChecked) {
        this.enablePlay.set(isChecked);
    }
}
