/*
 * Pager adapter that creates a fresh full-size ImageView for each page, loads its URL into it with
 * Glide and removes it again when the pager drops the page. A tap on any page calls the listener
 * stored in photoListener.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pages of the picture viewers: one full-screen picture per URL, loaded with Glide. A tap on a
 * picture reports onPhotoListener.showPhotoView (the viewers close on it).
 */
public class WebviewAdapter extends PagerAdapter {

    private final List<String> urls;
    /**
     * Read at tap time, so a listener set after the pages were built still works. While it is
     * null, taps do nothing.
     */
    private onPhotoListener photoListener;

    public WebviewAdapter(List<String> urls) {
        this.urls = urls;
    }

    public void setOnPhotoListener(onPhotoListener photoListener) {
        this.photoListener = photoListener;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key returned by instantiateItem is the view itself, so identity is the whole
        // test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // There is no recycling: each page gets a new view, and destroyItem removes it.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The view must be added to the container here, because the pager only receives the
        // returned key.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The load is tied to the container's context, so it follows that context's lifecycle.
        Glide.with(container.getContext()).load(urls.get(position)).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoListener != null) {
                    photoListener.showPhotoView();
                }
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the ImageView returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    public interface onPhotoListener {
        void showPhotoView();
    }
}
