/*
 * Shows a looping image carousel with optional dot indicators over its bottom edge. Setters only
 * store values; start() applies them all at once by putting a new adapter on the pager, rebuilding
 * the dots and scheduling a Runnable on the main-thread handler. That Runnable advances one page
 * and reposts itself, while the page-change listener keeps the dot colours in step with both
 * swipes and automatic turns.
 */
package com.calratix.smartcitypad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel: a ViewPager over the images given to setImages, loaded by the ImageLoader,
 * turning every delayTime ms after start(), with a row of dot indicators.
 * Banner style 1 shows the dots (0 hides them); indicator gravity 5 is left, 6 centre, 7 right.
 */
public class Banner extends FrameLayout {

    /**
     * These are the accepted values of bannerStyle and indicatorGravity. Any style other than 0
     * shows dots, and any gravity other than 5 or 7 centres them.
     */
    private static final int NOT_INDICATOR = 0;
    private static final int CIRCLE_INDICATOR = 1;
    private static final int LEFT = 5;
    private static final int CENTER = 6;
    private static final int RIGHT = 7;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * Bound to the main looper, so the task runs on the UI thread and can change the pager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds whatever objects the image loader accepts; setImages copies the caller's items into
     * this list.
     */
    private final List<Object> images = new ArrayList<>();
    private GlideImageLoader imageLoader;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int indicatorGravity = CENTER;
    /**
     * Milliseconds, used both as the first delay after start() and as the gap between turns.
     */
    private int delayTime = 2000;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                // Wraps to the first page. Example: with 3 images on page 2, (2 + 1) % 3 gives 0,
                // and the pager scrolls smoothly back to the first page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                // The task reposts only while there are at least two images; with 0 or 1 it stops,
                // and only start() schedules it again.
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // The indicator row is added after the pager, so it is drawn on top of the pages at the
        // bottom.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(8);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        addView(indicatorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    /**
     * A null list just empties the images. Nothing on screen changes until start() is called.
     */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // Builds the transformer through its no-argument constructor. Any exception is
            // printed, the previous transformer stays, and the chain still returns this.
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        // Applies from the next posting of the task; a turn already scheduled keeps its old delay.
        this.delayTime = delayTime;
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    /**
     * Builds the pages and dots from the current settings and starts turning; calling it again
     * rebuilds from the images set since.
     */
    public Banner start() {
        if (imageLoader == null) {
            imageLoader = new GlideImageLoader();
        }
        // A new adapter each time makes the page count match the images set since the last start.
        viewPager.setAdapter(new BannerPagerAdapter());
        buildIndicator();
        // Colours the first dot, because the new adapter starts on page 0.
        selectIndicator(0);
        startAutoPlay();
        return this;
    }

    private void startAutoPlay() {
        // Clears any pending turn first; without this, repeated start() calls would queue several
        // tasks and turn pages faster.
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posting once the view leaves the window. Attaching it again does not restart the
        // turns; only start() does.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        // Dots are skipped and the row hidden when the style is 0 or there is at most one image.
        if (bannerStyle == NOT_INDICATOR || images.size() <= 1) {
            indicatorLayout.setVisibility(GONE);
            return;
        }
        indicatorLayout.setVisibility(VISIBLE);
        indicatorLayout.setGravity(indicatorGravity == LEFT ? Gravity.START | Gravity.CENTER_VERTICAL
                : indicatorGravity == RIGHT ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        // Each dot is 8dp wide with 4dp margins on both sides, so neighbouring dots sit 8dp apart.
        int size = dp(8);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicatorLayout.addView(dot, params);
        }
    }

    private void selectIndicator(int position) {
        // Does nothing when the row has no dots. Otherwise the selected dot is solid white and the
        // others are translucent white.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            indicatorLayout.getChildAt(i).setBackground(drawable);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. Example: 8dp at density 1.33 gives 10.64 + 0.5, which
        // truncates to 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Builds a new ImageView for each page and removes it in destroyItem, so pages are not
            // reused.
            ImageView imageView = imageLoader.createImageView(getContext());
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getContext(), images.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
