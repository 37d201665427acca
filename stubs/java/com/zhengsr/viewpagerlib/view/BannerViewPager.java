// Stand-in for viewpagerlib (com.zhengsr.viewpagerlib, not served by any registry), written from this app's calls.
package com.zhengsr.viewpagerlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.ZoomIndicator;

import java.util.List;

/**
 * A ViewPager banner: one page per item, inflated from a layout and bound by the listener, turning
 * to the next page every few seconds while started (after the last page it goes back to the first).
 * A ZoomIndicator given in the PageBean follows the current page.
 */
public class BannerViewPager extends ViewPager {
    private static final long INTERVAL_MS = 3000;
    private boolean running;
    private OnPageChangeListener indicatorListener;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (!running || adapter == null || adapter.getCount() < 2) {
                return;
            }
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            postDelayed(this, INTERVAL_MS);
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the bean's items, each page inflated from layoutId and passed to the listener.
     */
    @SuppressWarnings("unchecked")
    public <T> void setPageListener(PageBean bean, int layoutId, final PageHelperListener<T> listener) {
        final List<T> datas = (List<T>) bean.datas;
        final int count = datas == null ? 0 : datas.size();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
                listener.getItemView(view, datas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (indicatorListener != null) {
            removeOnPageChangeListener(indicatorListener);
            indicatorListener = null;
        }
        if (bean.indicator instanceof ZoomIndicator) {
            final ZoomIndicator indicator = (ZoomIndicator) bean.indicator;
            indicator.setCount(count);
            indicatorListener = new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    indicator.setSelectedPage(position);
                }
            };
            addOnPageChangeListener(indicatorListener);
        }
    }

    /** Starts turning the pages by themselves. */
    public void startAnim() {
        removeCallbacks(turnPage);
        running = true;
        postDelayed(turnPage, INTERVAL_MS);
    }

    /** Stops turning the pages. */
    public void stopAnim() {
        running = false;
        removeCallbacks(turnPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
