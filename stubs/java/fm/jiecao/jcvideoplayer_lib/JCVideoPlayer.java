/*
 * Stand-in for JieCaoVideoPlayer's fm.jiecao.jcvideoplayer_lib.JCVideoPlayer (not served by any
 * registry): a FrameLayout around a VideoView, with only the members this app calls.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JCVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;

    private static final List<WeakReference<JCVideoPlayer>> PLAYERS = new ArrayList<>();

    protected final VideoView videoView;
    /** 打开系统播放器全屏播放 */
    public final TextView fullscreenButton;
    protected String url;
    protected int currentState = CURRENT_STATE_NORMAL;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        fullscreenButton = new TextView(context);
        fullscreenButton.setText("全屏");
        fullscreenButton.setTextColor(Color.WHITE);
        fullscreenButton.setPadding(16, 8, 16, 8);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url == null) return;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        synchronized (PLAYERS) {
            PLAYERS.add(new WeakReference<>(this));
        }
    }

    /**
     * Sets the video to play; screen and the title objects are kept for the callers' signature.
     */
    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        setState(CURRENT_STATE_NORMAL);
        return url != null;
    }

    public void setState(int state) {
        if (state == CURRENT_STATE_NORMAL && currentState != CURRENT_STATE_NORMAL) {
            videoView.stopPlayback();
        }
        currentState = state;
    }

    public void startVideo() {
        if (url == null) return;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        currentState = CURRENT_STATE_PLAYING;
    }

    /** 停止所有正在播放的视频 */
    public static void releaseAllVideos() {
        synchronized (PLAYERS) {
            Iterator<WeakReference<JCVideoPlayer>> iterator = PLAYERS.iterator();
            while (iterator.hasNext()) {
                JCVideoPlayer player = iterator.next().get();
                if (player == null) {
                    iterator.remove();
                } else {
                    player.setState(CURRENT_STATE_NORMAL);
                }
            }
        }
    }
}
