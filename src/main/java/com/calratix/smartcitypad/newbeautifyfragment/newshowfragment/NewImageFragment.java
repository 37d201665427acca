/*
 * Shows a swipeable gallery of shop images fetched from "shopshow/pad/getShopHomeInfo", using the
 * request type from the fragment arguments (default 1). A PageStatusHelper bound to the root
 * switches between loading, empty, content and error layouts, and tapping the error layout runs
 * the request again. A successful list goes to the nested ImageAdapter, which builds one ImageView
 * per page, while a page listener keeps a "current/total" counter in sync. Requests tagged with
 * this fragment are cancelled when its view is destroyed.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewImageFragment extends BaseCosmetologyFragment {

    /**
     * Made visible only when more than one image arrives.
     */
    private View imageCountContainer;

    private TextView countTextView;
    private PageStatusHelper pageStatusHelper;
    private ImageAdapter imageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_image_show, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();

    }

    /**
     * Stores the type in the fragment arguments, so the framework restores it when the fragment is
     * recreated.
     */
    public static NewImageFragment newInstance(int type) {
        NewImageFragment newMienFragment = new NewImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        newMienFragment.setArguments(bundle);
        return newMienFragment;
    }


    /**
     * Returns 1 when there are no arguments or no "type" key. Type 1 selects the image empty
     * layout and tip icon, and any other value selects the alternate pair.
     */
    private int getType() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return 1;
        }
        return arguments.getInt("type", 1);
    }

    private void initView(View view) {
        imageCountContainer = view.findViewById(R.id.show_image_tip_container);
        ImageView imageView = (ImageView) view.findViewById(R.id.show_image_tip);
        countTextView = (TextView) view.findViewById(R.id.show_image_tip_count);

        Builder builder = new Builder(context);
        builder.setLoadingLayout(R.layout.view_loading_common);
        // For example, newInstance(2) gives getType() == 2, which picks view_empty_show_mine.
        builder.setEmptyLayout(getType() == 1 ? R.layout.view_empty_show_image : R.layout.view_empty_show_mine);

        pageStatusHelper = new PageStatusHelper(getActivity(), builder);
        pageStatusHelper.bindView(view.findViewById(R.id.show_image_root));
        // Retrying calls initData again with the same type.
        pageStatusHelper.setOnErrorClickListener(v -> initData());

        imageAdapter = new ImageAdapter(getActivity());
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.show_image_container);
        viewPager.setAdapter(imageAdapter);
        imageView.setImageResource(getType() == 1 ? R.mipmap.new_zhaopian : R.mipmap.fengcai_2x);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so selecting position 2 of 5 pages shows "3/5".
                countTextView.setText((position + 1) + "/" + imageAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


    }

    @Override
    public void onDestroyView() {
        // Cancels requests that were given this fragment as their tag in buildPostRequest before
        // the view is torn down.
        HttpManager.cancel(this);
        super.onDestroyView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // page status: 2 loading, 5 normal, 4 empty, 0 error
        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        // Values go in as raw objects, unlike the string ids the sibling fragments pass.
        Map<String, Object> param = new HashMap<>();
        param.put("type", getType());
        param.put("shopId", Constant.getShopInfo().getId());
        param.put("merchantId", Constant.getUser().getMerchantId());
        HttpManager.buildPostRequest(this
                , "shopshow/pad/getShopHomeInfo"
                , param).execute(new SubscriberNetCallBack<List<ImageEntity>>() {
            @Override
            protected void onSuccess(List<ImageEntity> response, int id) {
                // A null list and an empty list both show the empty layout.
                if (response == null || response.isEmpty()) {
                    pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                } else {
                    // With a single image the counter stays hidden. With 3 images it starts at
                    // "1/3", which is set here because showing the first page involves no page
                    // selection change.
                    if (response.size() > 1) {
                        imageCountContainer.setVisibility(View.VISIBLE);
                        countTextView.setText(1 + "/" + response.size());
                    }
                    // The content state is shown before the adapter receives the data.
                    pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                    imageAdapter.setNewData(response);
                }
            }

            @Override
            protected void onFailure(String message) {
                pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
            }
        });
    }

    /**
     * Static, so it keeps no reference to the fragment; it starts with an empty list that
     * setNewData fills.
     */
    public static class ImageAdapter extends ListBasePagerAdapter<ImageEntity> {

        public ImageAdapter(Context mContext) {
            super(mContext, new ArrayList<>());
        }

        @Override
        public View initView(ViewGroup convertView, int position) {
            // list and mContext are inherited from ListBasePagerAdapter.
            ImageEntity imageEntity = list.get(position);
            ImageView imageView = new ImageView(mContext);
            // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            imageView.setLayoutParams(layoutParams);
            GlideUtils.loadImage(mContext, imageEntity.url, imageView);
            return imageView;
        }

        /**
         * Replaces the adapter's contents in place with copies of the response items, then tells
         * the pager to rebuild.
         */
        public void setNewData(List<ImageEntity> response) {
            list.clear();
            list.addAll(response);
            notifyDataSetChanged();
        }
    }
}
