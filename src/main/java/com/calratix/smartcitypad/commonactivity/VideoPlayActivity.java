/*
 * Plays one video whose address and cover image come from the launching Intent's videoUrl and
 * imageUrl extras, using a JCVideoPlayerStandard from the activity_video layout. Glide loads the
 * cover, with the placeholder and error image chosen by the current theme in Constant.dataBean.
 * The player's back button closes the screen. All players are released on pause, and again after
 * destroy once AppLifeCycleAspect has been notified.
 */
package com.calratix.smartcitypad.commonactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.utils.Logging;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppLifeCycleAspect;
import com.calratix.smartcitypad.constant.Constant;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Description 播放视频
 */
@SuppressWarnings("unused")
public class VideoPlayActivity extends BaseActivity {
    private static JoinPoint.StaticPart joinPointDestroy;
    private JCVideoPlayerStandard jcVideoPlayerStandard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        // Either extra may be absent; an empty or missing url skips setUp, leaving the player
        // without a source.
        String url = getIntent().getStringExtra("videoUrl");
        String imgUrl = getIntent().getStringExtra("imageUrl");
        Logging.e(imgUrl);
        jcVideoPlayerStandard = findViewById(R.id.jc_publish);
        if (!TextUtils.isEmpty(url))
            jcVideoPlayerStandard.setUp(url, 1, "");
        // Theme ids 1 to 3 use the matching fengge mipmap and id 4 uses a drawable version of the
        // first theme's image. Any other id loads no cover at all, and with no dataBean the first
        // theme's image is used. For example, themeId 2 shows fengge2_bg_img while loading and if
        // the load fails, with a fade-in transition and the image cropped to fill the thumbnail.
        if (Constant.dataBean != null) {
            if (Constant.dataBean.getThemeId() == 1) {
                Glide.with(VideoPlayActivity.this).load(imgUrl)
                        .error(R.mipmap.fengge1_bg_img)
                        .placeholder(R.mipmap.fengge1_bg_img)
                        .centerCrop()
                        .transition(GenericTransitionOptions.with(R.anim.popup_fade_enter))
                        .into(jcVideoPlayerStandard.thumbImageView);
            } else if (Constant.dataBean.getThemeId() == 2) {
                Glide.with(VideoPlayActivity.this).load(imgUrl)
                        .error(R.mipmap.fengge2_bg_img)
                        .placeholder(R.mipmap.fengge2_bg_img)
                        .centerCrop()
                        .transition(GenericTransitionOptions.with(R.anim.popup_fade_enter))
                        .into(jcVideoPlayerStandard.thumbImageView);
            } else if (Constant.dataBean.getThemeId() == 3) {
                Glide.with(VideoPlayActivity.this).load(imgUrl)
                        .error(R.mipmap.fengge3_bg_img)
                        .placeholder(R.mipmap.fengge3_bg_img)
                        .centerCrop()
                        .transition(GenericTransitionOptions.with(R.anim.popup_fade_enter))
                        .into(jcVideoPlayerStandard.thumbImageView);
            } else if (Constant.dataBean.getThemeId() == 4) {
                Glide.with(VideoPlayActivity.this).load(imgUrl)
                        .error(R.drawable.fengge1_bg_img_9)
                        .placeholder(R.drawable.fengge1_bg_img_9)
                        .centerCrop()
                        .transition(GenericTransitionOptions.with(R.anim.popup_fade_enter))
                        .into(jcVideoPlayerStandard.thumbImageView);
            }

        } else {
            Glide.with(VideoPlayActivity.this).load(imgUrl)
                    .error(R.mipmap.fengge1_bg_img)
                    .placeholder(R.mipmap.fengge1_bg_img)
                    .centerCrop()
                    .transition(GenericTransitionOptions.with(R.anim.popup_fade_enter))
                    .into(jcVideoPlayerStandard.thumbImageView);
        }
        // The back button is made visible here and only finishes the activity; playback is stopped
        // by the release in onPause.
        jcVideoPlayerStandard.backButton.setVisibility(View.VISIBLE);
        jcVideoPlayerStandard.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on pause stops playback as soon as the screen leaves the foreground, not only
        // when it is destroyed.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        JoinPoint joinPoint = Factory.makeJP(joinPointDestroy, this, this);
        AppLifeCycleAspect.aspectOf().beforeDestroy(joinPoint);
        super.onDestroy();
        // The aspect is told first, then the framework teardown runs, then every player is
        // released once more.
        JCVideoPlayer.releaseAllVideos();
    }

    private static void preClinit() {
        Factory factory = new Factory("VideoPlayActivity.java", VideoPlayActivity.class);
        // Builds the static description of onDestroy that each onDestroy call wraps into a runtime
        // join point for the aspect.
        joinPointDestroy = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.calratix.smartcitypad.commonactivity.VideoPlayActivity", "", "", "", "void"), 105);
    }

    static {
        VideoPlayActivity.preClinit();
    }
}
