/*
 * Shows a shop's videos as swipeable pages filled from a POST request. The view is built first and
 * data is loaded after it, while a page-status helper switches between loading, empty, error and
 * content layouts, and tapping the error layout sends the request again. Each page is a new video
 * player whose thumbnail comes from the entry's background image, and a "current/total" counter is
 * shown only when there is more than one entry. Playback is stopped on resume, on page change and
 * on view destruction, so a video from an earlier page or visit does not keep running.
 */
package com.calratix.smartcitypad.newbeautifyfragment.newshowfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galdara.commonbase.widget.pagestatus.Builder;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.GlideUtils;
import com.calratix.common.adapter.ListBasePagerAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewVideoFragment extends BaseCosmetologyFragment {
    private PageStatusHelper pageStatusHelper;
    /**
     * Made visible only when a response holds more than one entry.
     */
    private View imageCountContainer;
    private TextView countTextView;
    private VideoAdapter videoAdapter;

    @Override
    public void onResume() {
        super.onResume();
        JCVideoPlayer.releaseAllVideos();//停止所有的视频
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_image_show, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: initData uses the status helper and the adapter created there,
        // and would throw a NullPointerException otherwise.
        initView(view);
        initData();
    }

    private void initView(View view) {
        imageCountContainer = view.findViewById(R.id.show_image_tip_container);
        ImageView tip = (ImageView) view.findViewById(R.id.show_image_tip);
        countTextView = (TextView) view.findViewById(R.id.show_image_tip_count);
        tip.setImageResource(R.mipmap.shipin_1);
        // The loading and empty states use custom layouts, and binding the root view lets the
        // helper swap them over the pager.
        Builder builder = new com.galdara.commonbase.widget.pagestatus.Builder(context);
        builder.setLoadingLayout(R.layout.view_loading_common);
        builder.setEmptyLayout(R.layout.view_empty_show_video);
        pageStatusHelper = new PageStatusHelper(getActivity(), builder);
        pageStatusHelper.bindView(view.findViewById(R.id.show_image_root));
        // Retrying calls initData, which puts the page back into the loading state before the new
        // request.
        pageStatusHelper.setOnErrorClickListener(v -> initData());
        videoAdapter = new VideoAdapter(getActivity());
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.show_image_container);
        viewPager.setAdapter(videoAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                JCVideoPlayer.releaseAllVideos();//停止所有的视频
                // The counter is one-based and reads the count at selection time, so position 2 of
                // 5 pages shows "3/5".
                countTextView.setText((position + 1) + "/" + videoAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        JCVideoPlayer.releaseAllVideos();//停止所有的视频
        // Cancels requests tagged with this fragment, so a late response does not update views
        // that are already gone.
        HttpManager.cancel(this);
        super.onDestroyView();
    }

    private void initData() {
        // 2 = loading
        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        Map<String, Object> cmd = new HashMap<>();
        cmd.put("type", 3);
        // Both ids come from global state, which must already be set when this fragment loads or
        // these calls throw a NullPointerException.
        cmd.put("shopId", Constant.getShopInfo().getId());
        cmd.put("merchantId", Constant.getUser().getMerchantId());
        HttpManager.buildPostRequest(this, "shopshow/pad/getShopHomeInfo", cmd).execute(new SubscriberNetCallBack<List<ImageEntity>>() {
            @Override
            protected void onSuccess(List<ImageEntity> response, int id) {
                // A null list and an empty list both show the empty layout, and the adapter keeps
                // whatever pages it had before.
                if (response == null || response.isEmpty()) {
                    // 4 = empty
                    pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                } else {
                    // With one entry the counter stays hidden, and with three entries it starts as
                    // "1/3".
                    if (response.size() > 1) {
                        imageCountContainer.setVisibility(View.VISIBLE);
                        countTextView.setText("1/" + response.size());
                    }
                    // 5 = content
                    pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                    // setNewData ends with notifyDataSetChanged, which makes the pager build the
                    // pages for the new list.
                    videoAdapter.setNewData(response);
                }
            }

            @Override
            protected void onFailure(String message) {
                // 0 = error
                pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
            }
        });
    }

    public static class VideoAdapter extends ListBasePagerAdapter<ImageEntity> {
        public VideoAdapter(Context mContext) {
            super(mContext, new ArrayList<ImageEntity>());
        }

        @Override
        public View initView(ViewGroup view, int pos) {
            // pos indexes the list that setNewData last filled.
            ImageEntity entity = list.get(pos);
            ViewGroup.LayoutParams layoutParams = new ViewPager.LayoutParams();
            // Each page gets a new player, and the default ViewPager layout params make it fill
            // the pager.
            JCVideoPlayerStandard videoPlayerStandard = new JCVideoPlayerStandard(mContext);
            videoPlayerStandard.setLayoutParams(layoutParams);
            // FIT_XY stretches the thumbnail to the player's bounds and ignores its aspect ratio.
            videoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.loadImage(mContext, entity.backgroundImg, videoPlayerStandard.thumbImageView);
            videoPlayerStandard.setUp(entity.url, 1, "");
            return videoPlayerStandard;
        }

        public void setNewData(List<ImageEntity> response) {
            // The list is cleared before it is refilled, so a retry replaces the pages instead of
            // adding a second copy of them.
            list.clear();
            list.addAll(response);
            notifyDataSetChanged();
        }
    }
}
