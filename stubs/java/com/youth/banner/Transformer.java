// Stand-in for com.youth.banner (banner 1.4.x; the served banner 2.x has no Transformer), written from this app's calls.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager.PageTransformer;

import com.youth.banner.transformer.DefaultTransformer;

/** Page transformers a banner can be given by class. */
public class Transformer {
    public static final Class<? extends PageTransformer> Default = DefaultTransformer.class;
}
