/*
 * Loads a background image into an ImageView with Glide, picking the fallback image from the theme
 * id of the data bean held by Constant. getBg takes its URL from that bean, getBackgroud takes it
 * from the caller, and setUrlForAdapter also center-crops, fades the image in and prefers the
 * first Drawable cached in Constant as its fallback. Theme ids 1 to 4 each map to one fallback
 * image, used both as placeholder while loading and as error image. Any other theme id ignores the
 * URL and loads the default resource. When the bean or URL is null nothing is loaded, so the view
 * keeps whatever it showed.
 */
package com.calratix.smartcitypad.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;

import java.util.List;

public class GlideForBgUtils {
    private static GlideForBgUtils gildeUtils;

    /**
     * Creates the shared instance on first use. The second null check inside the lock stops a
     * thread that waited for the lock from building another instance after the first thread has
     * set the field.
     */
    public static GlideForBgUtils getInstance(){
        if (gildeUtils==null){
            synchronized (GlideForBgUtils.class){
                if (gildeUtils==null){
                    gildeUtils=new GlideForBgUtils();
                }
            }
        }
        return gildeUtils;
    }
    
    public void getBg(Context context,ImageView imageView){
          // Both the bean and its URL must be present; otherwise the method returns without
          // touching the view.
          if (Constant.getDataBean()!=null&&Constant.getDataBean().getBgUrl()!=null){
              // The theme id only picks the fallback. For example, theme 2 loads the bean's URL
              // and shows the second style's image until it arrives or if it fails.
              if (Constant.getDataBean().getThemeId()==1){
                  Glide.with(context).load(Constant.getDataBean().getBgUrl())
                          .error(R.mipmap.fengge1_bg_img)
                          .placeholder(R.mipmap.fengge1_bg_img)
                          .into(imageView);
              }else if (Constant.getDataBean().getThemeId()==2){
                  Glide.with(context).load(Constant.getDataBean().getBgUrl())
                          .error(R.mipmap.fengge2_bg_img)
                          .placeholder(R.mipmap.fengge2_bg_img)
                          .into(imageView);
              }else if (Constant.getDataBean().getThemeId()==3){
                  Glide.with(context).load(Constant.getDataBean().getBgUrl())
                          .error(R.mipmap.fengge3_bg_img)
                          .placeholder(R.mipmap.fengge3_bg_img)
                          .into(imageView);
              }else if (Constant.getDataBean().getThemeId()==4){
                  // Theme 4 takes its fallback from the drawable folder rather than mipmap, unlike
                  // themes 1 to 3.
                  Glide.with(context).load(Constant.getDataBean().getBgUrl())
                          .error(R.drawable.fengge1_bg_img_9)
                          .placeholder(R.drawable.fengge1_bg_img_9)
                          .into(imageView);
              }else {
                  // Reached for any theme id outside 1 to 4. The URL is dropped and only the
                  // default resource is shown, so theme 7 with a valid URL still shows the default
                  // image.
                  Glide.with(context)
                          .load(R.mipmap.fengge1_bg_img)
                          .into(imageView);
              }
          }
    }

    /**
     * Same branching as getBg, but the URL comes from the caller. The bean is still required
     * because it supplies the theme id.
     */
    public void getBackgroud(Context context,String bgUrl,ImageView imageView){
        if (Constant.getDataBean()!=null&&bgUrl!=null){
            if (Constant.getDataBean().getThemeId()==1){
                Glide.with(context).load(bgUrl)
                        .error(R.mipmap.fengge1_bg_img)
                        .placeholder(R.mipmap.fengge1_bg_img)
                        .into(imageView);
            }else if (Constant.getDataBean().getThemeId()==2){
                Glide.with(context).load(bgUrl)
                        .error(R.mipmap.fengge2_bg_img)
                        .placeholder(R.mipmap.fengge2_bg_img)
                        .into(imageView);
            }else if (Constant.getDataBean().getThemeId()==3){
                Glide.with(context).load(bgUrl)
                        .error(R.mipmap.fengge3_bg_img)
                        .placeholder(R.mipmap.fengge3_bg_img)
                        .into(imageView);
            }else if (Constant.getDataBean().getThemeId()==4){
                Glide.with(context).load(bgUrl)
                        .error(R.drawable.fengge1_bg_img_9)
                        .placeholder(R.drawable.fengge1_bg_img_9)
                        .into(imageView);
            }else {
                Glide.with(context)
                        .load(R.mipmap.fengge1_bg_img)
                        .into(imageView);
            }
        }

    }

    public void setUrlForAdapter(Context context, String url, ImageView imageView){
        // Logs the bean, the URL and the cached drawable count, or null when there is no list, to
        // trace why a fallback was chosen.
        Log.e("testaa",Constant.getDataBean()+" " +url+" "+(Constant.getDrawables()==null?null:Constant.getDrawables().size()));
        if (Constant.getDataBean()!=null&&url!=null){
            List<Drawable> drawables=Constant.getDrawables();
            // A non-empty cached list takes precedence over the theme. Its first drawable becomes
            // the placeholder and error image whatever the theme id is.
            if (drawables!=null&&drawables.size()>0){
                Drawable drawable=drawables.get(0);
                // The transition plays the given animation resource when the loaded image replaces
                // the placeholder.
                Glide.with(context).load(url)
                        .error(drawable)
                        .placeholder(drawable)
                        .centerCrop()
                        .transition(GenericTransitionOptions.with(R.anim.popup_fade_enter))
                        .into(imageView);
            }else {
                // With no cached drawables, the fallback falls back to the theme-based choice used
                // by the other two methods, keeping centerCrop and the fade.
                if (Constant.getDataBean().getThemeId()==1){
                    Glide.with(context).load(url)
                            .error(R.mipmap.fengge1_bg_img)
                            .placeholder(R.mipmap.fengge1_bg_img)
                            .centerCrop()
                            .transition(GenericTransitionOptions.with(R.anim.popup_fade_enter))
                            .into(imageView);
                }else if (Constant.getDataBean().getThemeId()==2){
                    Glide.with(context).load(url)
                            .error(R.mipmap.fengge2_bg_img)
                            .placeholder(R.mipmap.fengge2_bg_img)
                            .centerCrop()
                            .transition(GenericTransitionOptions.with(R.anim.popup_fade_enter))
                            .into(imageView);
                }else if (Constant.getDataBean().getThemeId()==3){
                    Glide.with(context).load(url)
                            .error(R.mipmap.fengge3_bg_img)
                            .placeholder(R.mipmap.fengge3_bg_img)
                            .centerCrop()
                            .transition(GenericTransitionOptions.with(R.anim.popup_fade_enter))
                            .into(imageView);
                }else if (Constant.getDataBean().getThemeId()==4){
                    Glide.with(context).load(url)
                            .error(R.drawable.fengge1_bg_img_9)
                            .placeholder(R.drawable.fengge1_bg_img_9)
                            .centerCrop()
                            .transition(GenericTransitionOptions.with(R.anim.popup_fade_enter))
                            .into(imageView);
                }else {
                    // Unknown theme ids load only the default resource, without centerCrop or the
                    // fade transition.
                    Glide.with(context)
                            .load(R.mipmap.fengge1_bg_img)
                            .into(imageView);
                }
            }

        }
    }

}
