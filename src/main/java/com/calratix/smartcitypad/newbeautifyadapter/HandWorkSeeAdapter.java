/*
 * Shows a list of images from ManualInfoBean.DataBean entries and opens PhotoActivity when one is
 * tapped. Each holder loads its row's manualUrl with a rounded-corner transform. During the same
 * bind it collects the URL of every item, so the viewer receives the whole set plus the index of
 * the tapped item.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.GlideRoundTransform;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.PhotoActivity;
import com.calratix.smartcitypad.entity.ManualInfoBean;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class HandWorkSeeAdapter extends RecyclerArrayAdapter<ManualInfoBean.DataBean> {


    public HandWorkSeeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new HandWorkSeeViewHolder(parent);
    }

    class HandWorkSeeViewHolder extends BaseViewHolder<ManualInfoBean.DataBean> {
        ImageView imageView;

        public HandWorkSeeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_see_photo);
            imageView = $(R.id.iv_item);
        }

        @Override
        public void setData(final ManualInfoBean.DataBean data) {


            ((RequestBuilder) Glide.with(getContext()).load(data.getManualUrl()).transform(new GlideRoundTransform(getContext(),8))).into(imageView);
            // The URL list is rebuilt from getAllData() on each bind, so it holds the adapter's
            // contents at bind time; items added later reach the viewer only after this row is
            // bound again.
            List<String> strings = new ArrayList<>();
            for (ManualInfoBean.DataBean bean : getAllData()) {
                strings.add(bean.getManualUrl());
            }
            imageView.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Intent intent = new Intent(getContext(), PhotoActivity.class);
                    // getDataPosition() is read when the tap happens and follows the same order as
                    // the list, so with three items a tap on the second opens the viewer at index
                    // 1.
                    intent.putExtra("position",getDataPosition());
                    intent.putStringArrayListExtra("list", (ArrayList<String>) strings);
                    getContext().startActivity(intent);

                }
            });
        }
    }
}
