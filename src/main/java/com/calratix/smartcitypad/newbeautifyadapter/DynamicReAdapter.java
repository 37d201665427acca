/*
 * Shows a list of posts, each with text, a time and optional media, using one of four row layouts.
 * The layout depends on the content type and on how many comma-separated URLs the post's
 * dynamicUrl holds. getViewType picks the layout and OnCreateViewHolder builds the matching
 * holder. Each holder's setData first releases every video player, then fills its views. The two
 * image holders open PhotoForDynamicActivity with the split URL list, a start position and type 1.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.util.GlideUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.PhotoForDynamicActivity;
import com.calratix.smartcitypad.entity.NewDynamicEntity;
import com.calratix.smartcitypad.view.NoScrollGridView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicReAdapter extends RecyclerArrayAdapter<NewDynamicEntity.DataBean> {
    private static final int IMAGE = 0;
    private static final int TEXT = 1;
    private static final int VIDEO = 2;
    private static final int IMAGEONE = 3;
    /**
     * Scratch array that getViewType overwrites on every call and reads only within that same
     * call; the holders never use it.
     */
    private String[] split;


    public DynamicReAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getViewType; an unknown value falls back to the plain text row.
        switch (viewType) {
            case IMAGE:
                return new DynamicImage(parent);
            case TEXT:
                return new DynamicText(parent);
            case VIDEO:
                return new DynamicVideo(parent);
            case IMAGEONE:
                return new DynamicImageOne(parent);
            default:
                return new DynamicText(parent);
        }
    }

    @Override
    public int getViewType(int position) {
        // An empty URL is mapped to a zero-length array because "".split(",") gives one empty
        // element, which would otherwise choose IMAGEONE for a post with no image.
        if(getItem(position).getDynamicUrl() != null && !TextUtils.isEmpty(getItem(position).getDynamicUrl())){
            split = getItem(position).getDynamicUrl().split(",");
        } else {
            split = new String[0];
        }
        // Examples: type 1 with "a.jpg,b.jpg" gives length 2, so IMAGE; type 1 with "a.jpg" or
        // "a.jpg," gives length 1, since split drops trailing empties, so IMAGEONE; type 1 with no
        // URL gives length 0 and ends in the final TEXT branch.
        if (getItem(position).getContentType() == 1 && split.length > 1) {
            return IMAGE;
        }else if(getItem(position).getContentType() == 0){
            return TEXT;
        }else if(getItem(position).getContentType() == 2){
            return VIDEO;
        }else if(getItem(position).getContentType() == 1 && split.length == 1){
            return IMAGEONE;
        } else {
            return TEXT;
        }
    }

    /**
     * Grid row for posts with two or more images; tapping a cell opens the viewer at that cell's
     * index.
     */
    private static class DynamicImage extends BaseViewHolder<NewDynamicEntity.DataBean> {
        TextView tx_dynamic = $(R.id.tx_dynamic);
        TextView tx_time = $(R.id.tx_time);
        NoScrollGridView gr_dynamic = $(R.id.gr_dynamic);
        public DynamicImage(ViewGroup parent) {
            super(parent, R.layout.item_dynamicimage);
        }

        @Override
        public void setData(final NewDynamicEntity.DataBean data) {
            // A static call, so binding any row of any type stops whatever video is playing
            // anywhere in the list.
            JCVideoPlayer.releaseAllVideos();
            tx_dynamic.setText(data.getDynamicContent());
            tx_time.setText(data.getGmtCreate());
            // The holder is a static class, so it cannot reach the adapter's split field and
            // splits the URL again itself.
            String[] split = data.getDynamicUrl().split(",");
            final List<String> strings = new ArrayList<>();
            for(String s : split){
                strings.add(s);
            }

            // A new GridAdapter is built on every bind, so a recycled row never shows the previous
            // post's images.
            GridAdapter gridAdapter = new GridAdapter(getContext(), strings);
            gr_dynamic.setAdapter(gridAdapter);

            gr_dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getContext(), PhotoForDynamicActivity.class);
                    // The cast works because the list is an ArrayList, which implements
                    // Serializable.
                    intent.putExtra("list", (Serializable) strings);
                    intent.putExtra("position", position);
                    intent.putExtra("type", 1);
                    getContext().startActivity(intent);
                }
            });

        }
    }

    private static class DynamicText extends BaseViewHolder<NewDynamicEntity.DataBean> {
        TextView tx_dynamic = $(R.id.tx_dynamic);
        TextView tx_time = $(R.id.tx_time);

        public DynamicText(ViewGroup parent) {
            super(parent, R.layout.item_dynamictext);
        }

        @Override
        public void setData(final NewDynamicEntity.DataBean data) {
            JCVideoPlayer.releaseAllVideos();
            tx_dynamic.setText(data.getDynamicContent());
            tx_time.setText(data.getGmtCreate());
        }
    }

    private static class DynamicVideo extends BaseViewHolder<NewDynamicEntity.DataBean> {
        TextView tx_dynamic = $(R.id.tx_dynamic);
        TextView tx_time = $(R.id.tx_time);
        JCVideoPlayerStandard jc_dynamic = $(R.id.jc_dynamic);

        public DynamicVideo(ViewGroup parent) {
            super(parent, R.layout.item_dynamicvideo);
        }

        @Override
        public void setData(final NewDynamicEntity.DataBean data) {
            try {
                // Any exception in this block is printed and binding stops, so the views after the
                // failing step keep what they held before.
                JCVideoPlayer.releaseAllVideos();
                tx_dynamic.setText(data.getDynamicContent());
                tx_time.setText(data.getGmtCreate());
                // The player state is set before setUp so that a recycled row does not carry over
                // the previous video's state.
                jc_dynamic.setState(0);
                jc_dynamic.backButton.setVisibility(View.GONE);
                final String[] split = data.getDynamicUrl().split(",");
                jc_dynamic.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Only the first URL is used as the video source; the thumbnail is loaded
                // separately from coverUrl.
                jc_dynamic.setUp(split[0], 1, "");
                GlideUtils.loadImage(getContext(), StringUtils.oosUrl(data.getCoverUrl()), jc_dynamic.thumbImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    private static class DynamicImageOne extends BaseViewHolder<NewDynamicEntity.DataBean> {
        TextView tx_dynamic = $(R.id.tx_dynamic);
        TextView tx_time = $(R.id.tx_time);
        ImageView iv_dynamic = $(R.id.iv_dynamic);

        public DynamicImageOne(ViewGroup parent) {
            super(parent, R.layout.item_dynamicimageone);
        }

        @Override
        public void setData(final NewDynamicEntity.DataBean data) {
            try {
                JCVideoPlayer.releaseAllVideos();
                tx_dynamic.setText(data.getDynamicContent());
                tx_time.setText(data.getGmtCreate());
                final String[] split = data.getDynamicUrl().split(",");
                final List<String> strings = new ArrayList<>();
                for(String s : split){
                    strings.add(s);
                }
                // Only the displayed image goes through StringUtils.oosUrl; the list sent to the
                // viewer keeps the raw strings.
                GlideUtils.loadImage(getContext(), StringUtils.oosUrl(split[0]), iv_dynamic);
                iv_dynamic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PhotoForDynamicActivity.class);
                        intent.putExtra("list", (Serializable) strings);
                        intent.putExtra("position", 0);
                        intent.putExtra("type", 1);
                        getContext().startActivity(intent);
                    }
                });
            } catch (Exception e) {
            }


        }
    }


}
