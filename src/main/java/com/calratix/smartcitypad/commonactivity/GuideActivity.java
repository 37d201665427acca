/*
 * Shows a swipeable onboarding sequence of three bundled images in a ViewPager. Each page inflates
 * an item layout and loads its image with Glide. The shared imageView field is set to the most
 * recently instantiated page's image. When the last position is selected, a click listener is
 * attached to that view. Tapping it stores a preference flag so the guide is marked as done, opens
 * the login screen and closes this activity.
 */
package com.calratix.smartcitypad.commonactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.R;

/**
 * 导引页
 */
public class GuideActivity extends BaseActivity {

    /**
     * Drawable ids, one per guide page; their length sets both the page count and which position
     * counts as last.
     */
    private int[] imageResIDs;
    /**
     * Overwritten in instantiateItem each time a page is created, so it always refers to the
     * latest page built rather than to the selected one.
     */
    private ImageView imageView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initData() {
        imageResIDs = new int[]{R.drawable.ydy1_9, R.drawable.ydy2_9, R.drawable.ydy3_9};
    }

    private void initView() {
        initData();
        ViewPager viewPager = findViewById(R.id.guide_viewpager);
        // Three cached pages together with three images lets the pager keep every page alive at
        // once.
        viewPager.setOffscreenPageLimit(3);     //设置缓存页面
        viewPager.setAdapter(new GuideAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only selecting the final page (index 2 with three images) attaches the finishing
                // click handler.
                if (position == imageResIDs.length - 1) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Saves "show_guide_dialog" as false before moving to login.
                            SpUtils.put(view.getContext(), "show_guide_dialog", false);
                            Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    });
                }
            }
        });

    }

    /**
     * Backs the pager with imageResIDs: each position maps to one drawable.
     */
    class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageResIDs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View inflate = LayoutInflater.from(GuideActivity.this).inflate(R.layout.item_guide, container, false);
            // Also updates the shared imageView field that the last-page click listener is
            // attached to.
            imageView = inflate.findViewById(R.id.iv_guide);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //使用glide加载图片
            Glide.with(GuideActivity.this)
                    .asBitmap()
                    .load(imageResIDs[position])
                    .into(imageView);
            // The view has to be added to the container here, because the adapter is responsible
            // for attaching its own page views.
            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }
}
