// Stand-in for com.youth.banner (banner 1.4.x; the served banner 2.x has no Transformer), written from this app's calls.
package com.youth.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** The plain slide: each page is shown as the pager places it, unmoved and opaque. */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0);
        page.setAlpha(1f);
    }
}
