/*
 * Shows one thumbnail per Shopshow.DataBean, with one holder type for every item. Glide loads the
 * item's background image with a rounded-corner transform. Tapping the play icon opens
 * VideoPlayActivity and passes the video URL and the cover URL as extras.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.GlideRoundTransform;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.VideoPlayActivity;
import com.calratix.smartcitypad.entity.Shopshow;

public class VideoSeeAdapter extends RecyclerArrayAdapter<Shopshow.DataBean> {

    public VideoSeeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(parent);
    }


    class VideoViewHolder extends BaseViewHolder<Shopshow.DataBean> {
        ImageView iv_video;
        ImageView iv_play;

        public VideoViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_video_see);
            iv_video = $(R.id.iv_video);
            iv_play = $(R.id.iv_play);
        }

        @Override
        public void setData(final Shopshow.DataBean item) {
            // The image is loaded again on every bind, with radius argument 8 passed to
            // GlideRoundTransform.
            Glide.with(getContext()).load(item.getBackgroundImg()).transform(new GlideRoundTransform(getContext(), 8)).into(iv_video);
            // NoDoubleClickListener filters repeated taps so a single video opens only once. The
            // extra keys must match the ones VideoPlayActivity reads.
            iv_play.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                    intent.putExtra("videoUrl", item.getUrl());
                    intent.putExtra("imageUrl", item.getBackgroundImg());
                    getContext().startActivity(intent);

                }
            });

        }
    }
}
