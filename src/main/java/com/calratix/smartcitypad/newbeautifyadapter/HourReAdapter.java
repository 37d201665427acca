/*
 * Renders a feed of HourEntity.DataBean articles in six layouts chosen by each item's
 * previewImgType: text only, one image, three images, a cover with an image-count badge, a
 * tappable three-image strip, and a video player. getViewType maps the type to a view-type
 * constant and OnCreateViewHolder builds the matching holder; an unknown value in either step
 * falls back to the text-only holder. Every holder releases all JCVideoPlayer videos when bound,
 * and image URLs pass through StringUtils.oosUrl before GlideUtils loads them.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.util.GlideUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.PhotoActivity;
import com.calratix.smartcitypad.commonactivity.PhotoForDynamicActivity;
import com.calratix.smartcitypad.entity.HourEntity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.Serializable;

public class HourReAdapter extends RecyclerArrayAdapter<HourEntity.DataBean> {
    /**
     * View-type constants; each one equals the previewImgType value that selects it, so a type of
     * 3 maps to TYPE_FOUR and builds HourTyFOUR.
     */
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;
    private static final int TYPE_THREE = 2;
    private static final int TYPE_FOUR = 3;
    private static final int TYPE_FIVE = 4;
    private static final int TYPE_SIX = 5;
    private OnItemClick onItemClick;

    public HourReAdapter(Context context) {
        super(context);
    }

    /**
     * Assigns the listener and returns nothing.
     */
    public void getOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ONE:

                return new HourTyOne(parent);
            case TYPE_TWO:
                return new HourTyTWO(parent);
            case TYPE_THREE:
                return new HourTyTHREE(parent);
            case TYPE_FOUR:
                return new HourTyFOUR(parent);
            case TYPE_FIVE:
                return new HourTyFIVE(parent);
            case TYPE_SIX:
                return new HourTySIX(parent);
            // Any view type outside 0 to 5 gets the text-only holder.
            default:
                return new HourTyOne(parent);
        }
    }

    @Override
    public int getViewType(int position) {
        // getItem is called again for each comparison; a previewImgType outside 0 to 5, for
        // example 7 or -1, reaches the final return and is shown as text only.
        if (getItem(position).getPreviewImgType() == 0) {
            return TYPE_ONE;
        } else if (getItem(position).getPreviewImgType() == 1) {
            return TYPE_TWO;
        } else if (getItem(position).getPreviewImgType() == 2) {
            return TYPE_THREE;
        } else if (getItem(position).getPreviewImgType() == 3) {
            return TYPE_FOUR;
        } else if (getItem(position).getPreviewImgType() == 4) {
            return TYPE_FIVE;
        } else if (getItem(position).getPreviewImgType() == 5) {
            return TYPE_SIX;
        }
        return TYPE_ONE;
    }

    /**
     * Text-only layout with the title and release time; it also serves as the fallback for unknown
     * types.
     */
    private static class HourTyOne extends BaseViewHolder<HourEntity.DataBean> {
        TextView tx_hour;
        TextView tx_time;

        public HourTyOne(ViewGroup parent) {
            super(parent, R.layout.item_typeone);
            tx_hour = $(R.id.tx_hour);
            tx_time = $(R.id.tx_time);
        }

        @Override
        public void setData(final HourEntity.DataBean data) {
            // Each of the six holders makes this call first, so whenever any row is bound, for
            // example while scrolling, the active JCVideoPlayer video is released.
            JCVideoPlayer.releaseAllVideos();
            tx_hour.setText(data.getArticleTitle());
            tx_time.setText(data.getReleaseTime());
        }
    }

    /**
     * Single-image layout that shows the first resource.
     */
    private static class HourTyTWO extends BaseViewHolder<HourEntity.DataBean> {
        TextView tx_hour;
        TextView tx_time;
        ImageView iv_hour;

        public HourTyTWO(ViewGroup parent) {
            super(parent, R.layout.item_typetwo);
            tx_hour = $(R.id.tx_hour);
            tx_time = $(R.id.tx_time);
            iv_hour = $(R.id.iv_hour);

        }

        @Override
        public void setData(final HourEntity.DataBean data) {
            JCVideoPlayer.releaseAllVideos();
            tx_hour.setText(data.getArticleTitle());
            tx_time.setText(data.getReleaseTime());
            // Needs at least one entry in getScCmsResourcesList(); an empty list throws here.
            GlideUtils.loadImage(getContext(), StringUtils.oosUrl(data.getScCmsResourcesList().get(0).getResourcesUrl()), iv_hour);
        }
    }

    private static class HourTyTHREE extends BaseViewHolder<HourEntity.DataBean> {
        TextView tx_hour;
        TextView tx_time;
        ImageView iv_one;
        ImageView iv_two;
        ImageView iv_three;

        public HourTyTHREE(ViewGroup parent) {
            super(parent, R.layout.item_typethree);
            tx_hour = $(R.id.tx_hour);
            tx_time = $(R.id.tx_time);
            iv_one = $(R.id.iv_one);
            iv_two = $(R.id.iv_two);
            iv_three = $(R.id.iv_three);
        }

        @Override
        public void setData(final HourEntity.DataBean data) {
            JCVideoPlayer.releaseAllVideos();
            tx_hour.setText(data.getArticleTitle());
            tx_time.setText(data.getReleaseTime());
            // Reads indexes 0 to 2, so the item must carry at least three resources; a fourth or
            // later resource is not shown.
            GlideUtils.loadImage(getContext(), StringUtils.oosUrl(data.getScCmsResourcesList().get(0).getResourcesUrl()), iv_one);
            GlideUtils.loadImage(getContext(), StringUtils.oosUrl(data.getScCmsResourcesList().get(1).getResourcesUrl()), iv_two);
            GlideUtils.loadImage(getContext(), StringUtils.oosUrl(data.getScCmsResourcesList().get(2).getResourcesUrl()), iv_three);
        }
    }

    /**
     * Cover-plus-count layout: it shows only the first resource and opens PhotoForDynamicActivity
     * on a tap.
     */
    private static class HourTyFOUR extends BaseViewHolder<HourEntity.DataBean> {
        TextView tx_hour;
        TextView tx_time;
        ImageView iv_viewpager;
        TextView tx_bq;

        public HourTyFOUR(ViewGroup parent) {
            super(parent, R.layout.item_typefour);
            tx_hour = $(R.id.tx_hour);
            tx_time = $(R.id.tx_time);
            iv_viewpager = $(R.id.iv_viewpager);
            tx_bq = $(R.id.tx_bq);
        }

        @Override
        public void setData(final HourEntity.DataBean data) {
            JCVideoPlayer.releaseAllVideos();
            tx_hour.setText(data.getArticleTitle());
            tx_time.setText(data.getReleaseTime());
            GlideUtils.loadImage(getContext(), StringUtils.oosUrl(data.getScCmsResourcesList().get(0).getResourcesUrl()), iv_viewpager);
            // The subtraction runs before the string concatenation, so an item with five resources
            // shows "4图".
            tx_bq.setText(data.getScCmsResourcesList().size() - 1 + "图");
            iv_viewpager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer receives the whole resource list as a Serializable and starts at
                    // index 0 with type 2, whichever image served as the cover.
                    Intent intent = new Intent(getContext(), PhotoForDynamicActivity.class);
                    intent.putExtra("list", (Serializable) data.getScCmsResourcesList());
                    intent.putExtra("position", 0);
                    intent.putExtra("type", 2);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Three-image strip that opens PhotoActivity, whereas the cover layout opens
     * PhotoForDynamicActivity.
     */
    private static class HourTyFIVE extends BaseViewHolder<HourEntity.DataBean> {
        TextView tx_hour;
        TextView tx_time;
        ImageView iv_one;
        ImageView iv_two;
        ImageView iv_three;
        LinearLayout ll_hour;

        public HourTyFIVE(ViewGroup parent) {
            super(parent, R.layout.item_typefive);
            tx_hour = $(R.id.tx_hour);
            tx_time = $(R.id.tx_time);
            iv_one = $(R.id.iv_one);
            iv_two = $(R.id.iv_two);
            iv_three = $(R.id.iv_three);
            ll_hour = $(R.id.ll_hour);
        }

        @Override
        public void setData(final HourEntity.DataBean data) {
            JCVideoPlayer.releaseAllVideos();
            tx_hour.setText(data.getArticleTitle());
            tx_time.setText(data.getReleaseTime());
            // Needs at least three resources, the same minimum as the three-image layout.
            GlideUtils.loadImage(getContext(), StringUtils.oosUrl(data.getScCmsResourcesList().get(0).getResourcesUrl()), iv_one);
            GlideUtils.loadImage(getContext(), StringUtils.oosUrl(data.getScCmsResourcesList().get(1).getResourcesUrl()), iv_two);
            GlideUtils.loadImage(getContext(), StringUtils.oosUrl(data.getScCmsResourcesList().get(2).getResourcesUrl()), iv_three);
            // The tap target is the whole strip, so tapping any of the three images opens
            // PhotoActivity at index 0 rather than at the tapped image.
            ll_hour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), PhotoActivity.class);
                    intent.putExtra("list", (Serializable) data.getScCmsResourcesList());
                    intent.putExtra("position", 0);
                    intent.putExtra("type", 2);
                    getContext().startActivity(intent);
                }
            });


        }
    }

    /**
     * Video layout in which the first resource supplies both the thumbnail and the video.
     */
    private static class HourTySIX extends BaseViewHolder<HourEntity.DataBean> {
        JCVideoPlayerStandard jc_hour;
        TextView tx_hour;
        TextView tx_time;

        public HourTySIX(ViewGroup parent) {
            super(parent, R.layout.item_typesix);
            jc_hour = $(R.id.jc_hour);
            tx_hour = $(R.id.tx_hour);
            tx_time = $(R.id.tx_time);
        }

        @Override
        public void setData(final HourEntity.DataBean data) {
            JCVideoPlayer.releaseAllVideos();
            tx_hour.setText(data.getArticleTitle());
            tx_time.setText(data.getReleaseTime());
            // CENTER_CROP is set before loading so the thumbnail fills the player frame. The
            // thumbnail comes from resourcesUrl through oosUrl, while setUp below takes that
            // resource's videoUrl as is, without oosUrl.
            jc_hour.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadImage(getContext(),StringUtils.oosUrl(data.getScCmsResourcesList().get(0).getResourcesUrl()),jc_hour.thumbImageView);
            jc_hour.setUp(data.getScCmsResourcesList().get(0).getVideoUrl(), 1,"");
        }
    }

    /**
     * Callback that carries an article position; it is assigned through getOnItemClick.
     */
    public interface OnItemClick {
        void OnClickToArticle(int position);
    }
}
