/*
 * Stand-in for JieCaoVideoPlayer's fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard (not served by
 * any registry): the player with a thumbnail (tap to play) and a back button.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    public final ImageView thumbImageView;
    public final TextView backButton;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo();
            }
        });
        addView(thumbImageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backButton = new TextView(context);
        backButton.setText("返回");
        backButton.setTextColor(Color.WHITE);
        backButton.setPadding(16, 8, 16, 8);
        backButton.setVisibility(View.GONE);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
    }

    @Override
    public void startVideo() {
        super.startVideo();
        if (currentState == CURRENT_STATE_PLAYING) {
            thumbImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        if (state == CURRENT_STATE_NORMAL && thumbImageView != null) {
            thumbImageView.setVisibility(View.VISIBLE);
        }
    }
}
