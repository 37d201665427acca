/*
 * Flies a 100×100 px copy of a product image along a curved path into the shopping-cart icon, then
 * removes it. Both methods add the copy to the given RelativeLayout and convert window locations
 * into that layout's coordinates. Each builds a quadratic curve and drives a one-second linear
 * ValueAnimator over the curve's length, with PathMeasure turning each animated distance into a
 * point. addCart starts from an existing ImageView's centre; AddUrlCat loads the picture from a
 * URL and starts from a fixed offset.
 */
package com.calratix.smartcitypad.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calratix.common.utils.DensityUtils;

public class AnimatorUtils {

    /**
     * 弹木过去的动画
     *
     * @param iv
     * @param rl
     * @param iv_shop：购物车
     */
    public static void addCart(final Context context, ImageView iv, final RelativeLayout rl, ImageView iv_shop, final int tag) {
        // Buffer reused on every frame; getPosTan fills it with the current x,y point on the
        // curve.
        final float[] mCurrentPosition = new float[2];
        final ImageView goods = new ImageView(context);
        goods.setImageDrawable(iv.getDrawable());
        // Added without layout rules, so the copy sits at the layout's top-left corner. Its
        // translation therefore equals the path point in layout coordinates, and that point marks
        // where the copy's top-left corner lands, not its centre.
        rl.addView(goods, new RelativeLayout.LayoutParams(100, 100));
        final Path path = new Path();
        int[] parentLocaitons = new int[2];
        rl.getLocationInWindow(parentLocaitons); //获取父布局位置

        int startLoc[] = new int[2];
        iv.getLocationInWindow(startLoc);  //获取商品元素起始位置

        int endLoc[] = new int[2];
        iv_shop.getLocationInWindow(endLoc);  //获取商品元素终点位置

        // Subtracting the parent's window location converts to layout coordinates. The halved
        // width uses integer division, so a 101 px wide view adds 50.
        float startX = startLoc[0] - parentLocaitons[0] + iv.getWidth() / 2;//获取起始坐标的x坐标
        float startY = startLoc[1] - parentLocaitons[1] + iv.getHeight() / 2;//获取起始坐标的y坐标

        // The target point is one fifth of the way across the cart icon's width, at its top edge.
        float toX = endLoc[0] - parentLocaitons[0] + iv_shop.getWidth() / 5; //获取结束坐标的x坐标
        float toY = endLoc[1] - parentLocaitons[1];//获取结束坐标的y坐标
        path.moveTo(startX, startY);//起始位置
        // The control point sits halfway across at the start height, so the arc leaves
        // horizontally and then bends toward the cart. For example, start (100,400) and end
        // (700,50) use control point (400,400).
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        // Animating the distance along the curve with a linear interpolator keeps the copy moving
        // at constant speed over the 1000 ms.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);//mCurrentPosition此时就是当前的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        // The listener is registered after start, yet the end callback still arrives because it
        // fires on a later frame.
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removing the copy at the end keeps repeated taps from piling extra views into
                // the layout.
                rl.removeView(goods);
            }


            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 弹木过去的动画---网络url
     *
     * @param url
     * @param rl
     * @param iv_shop：购物车
     */
    public static void AddUrlCat(final Context context, String url, final RelativeLayout rl, ImageView iv_shop, final int tag) {
        final float[] mCurrentPosition = new float[2];
        final ImageView goods = new ImageView(context);
        GlideForBgUtils.getInstance().getBackgroud(context, url, goods);
        rl.addView(goods, new RelativeLayout.LayoutParams(100, 100));
        final Path path = new Path();
        int[] parentLocaitons = new int[2];
        rl.getLocationInWindow(parentLocaitons); //获取父布局位置

        // startLoc is not filled from any view, so it stays {0,0}. The start point is then half of
        // DensityUtils.px2dp(context, 800) minus the parent's window offset.
        int startLoc[] = new int[2];

        int endLoc[] = new int[2];
        iv_shop.getLocationInWindow(endLoc);  //获取商品元素终点位置


        float startX = startLoc[0] - parentLocaitons[0] + DensityUtils.px2dp(context, 800.0F) / 2.0F;//获取起始坐标的x坐标
        float startY = startLoc[1] - parentLocaitons[1] + DensityUtils.px2dp(context, 800.0F) / 2.0F;//获取起始坐标的y坐标

        float toX = endLoc[0] - parentLocaitons[0] + iv_shop.getWidth() / 5; //获取结束坐标的x坐标
        float toY = endLoc[1] - parentLocaitons[1];//获取结束坐标的y坐标
        path.moveTo(startX, startY);//起始位置
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);//mCurrentPosition此时就是当前的坐标
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rl.removeView(goods);
            }


            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
