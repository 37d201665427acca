/*
 * Shows photo thumbnails from Shopshow.DataBean URLs and opens PhotoActivity when one is tapped.
 * Each bind loads the image with Glide through GlideRoundTransform and rebuilds the adapter's full
 * URL list. The viewer therefore receives every photo together with the tapped index.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.GlideRoundTransform;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.PhotoActivity;
import com.calratix.smartcitypad.entity.Shopshow;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class PhotographSeeAdapter extends RecyclerArrayAdapter<Shopshow.DataBean> {
    public PhotographSeeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotographViewHolder(parent);
    }

    class PhotographViewHolder extends BaseViewHolder<Shopshow.DataBean> {
        ImageView imageView = $(R.id.iv_item);

        public PhotographViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_see_photo);
        }

        @Override
        public void setData(final Shopshow.DataBean data) {
            Glide.with(getContext()).load(data.getUrl()).transform(new GlideRoundTransform(getContext(), 8)).into(imageView);
            // Rebuilt on each bind and captured by the listener, so it reflects the adapter data
            // as of this row's last bind. With three items bound, it holds their three URLs in
            // adapter order.
            final List<String> strings = new ArrayList<>();
            List<Shopshow.DataBean> dataBeanList = getAllData();
            for (Shopshow.DataBean bean : dataBeanList) {
                strings.add(bean.getUrl());
            }
            imageView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Intent intent = new Intent(getContext(), PhotoActivity.class);
                    // getDataPosition() is read at tap time, so the index lines up with the
                    // ordering of the "list" extra.
                    intent.putExtra("position", getDataPosition());
                    // The cast holds because strings was created as an ArrayList.
                    intent.putStringArrayListExtra("list", (ArrayList<String>) strings);
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
