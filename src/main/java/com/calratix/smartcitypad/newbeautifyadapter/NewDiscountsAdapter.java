/*
 * Backs a ListView-style list of discount pictures through ListBaseAdapter. Glide loads each
 * picture into its row. One position at a time is marked by showing the tv_bg overlay. setId moves
 * that mark and redraws every row.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.FavorableBean;

import java.util.List;

public class NewDiscountsAdapter extends ListBaseAdapter<FavorableBean.DataBean> {

    /**
     * Defaults to 0, so the first item looks selected until setId is called.
     */
    private int selectId;

    public NewDiscountsAdapter(Context mContext, List<FavorableBean.DataBean> list) {
        super(mContext, list);
    }

    @Override
    public View initView(int position, View convertView) {
        ViewHolder holder;
        // The row is inflated once and its views are kept in the tag. Later binds reuse
        // convertView and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_boutique, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.iv_fa);
            holder.tv_bg = convertView.findViewById(R.id.tv_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The picture URL is loaded on every bind, so a recycled row gets the image for its new
        // position.
        Glide.with(mContext).load(list.get(position).getPictureUrl()).into(holder.imageView);
        if (selectId == position) {
            holder.tv_bg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the overlay but keeps its space, so rows keep the same size whether
            // selected or not.
            holder.tv_bg.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setId(int id) {
        this.selectId = id;
        // Every row is redrawn, which clears the overlay on the previously selected row.
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView imageView;
        TextView tv_bg;
    }

}
