/*
 * Shows one album image per row, loaded from the bean's video album URL through GlideUtils.
 * Tapping the image opens ImageShowActivity with the tapped view and the same URL.
 */
package com.galdara.cosmetology.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galdara.cosmetology.ImageShowActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.SeeDetailPlasticBean;
import com.galdara.cosmetology.util.GlideUtils;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;

public class SeeDetailPlasticAdapter extends RecyclerAdapter<SeeDetailPlasticBean> {

    Context context;

    public SeeDetailPlasticAdapter(Context context) {
        super(context, R.layout.item_see_detailplastic);
        this.context = context;
    }


    @Override
    public void convertViewHolder(RvViewHolder holder, final SeeDetailPlasticBean seeDetailPlasticBean, int position) {
        final ImageView imageView = holder.getImageView(R.id.iv_see);
        GlideUtils.loadImage(context, seeDetailPlasticBean.getVideoAlbumUrl(), imageView);
        imageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The context is cast to Activity here, so the adapter must be built with an
                // Activity or the tap throws ClassCastException.
                ImageShowActivity.startImageActivity((Activity) context, imageView, seeDetailPlasticBean.getVideoAlbumUrl());
            }
        });
    }
}
