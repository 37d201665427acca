/*
 * Binds each introducer entity to a row of name, mobile number and birthday through the shared
 * RecyclerAdapter base. Name and mobile are shown as given, while an empty or null birthday is
 * shown as "-".
 */
package com.galdara.cosmetology.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.IntroducerEntity;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;

public class IntroducerAdapter extends RecyclerAdapter<IntroducerEntity> {

    public IntroducerAdapter(Context context) {
        super(context, R.layout.item_introducer_view);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, IntroducerEntity introducerEntity, int position) {
        holder.setText(R.id.introducer_name, introducerEntity.memberName);
        holder.setText(R.id.introducer_mobile, introducerEntity.mobile);
        holder.setText(R.id.introducer_birthday, TextUtils.isEmpty(introducerEntity.birthday) ? "-" : introducerEntity.birthday);
    }
}
