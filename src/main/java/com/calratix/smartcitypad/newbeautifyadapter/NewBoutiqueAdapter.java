/*
 * Shows boutique pictures in a list view, loading each item's picture URL with Glide and showing a
 * background view only on the item whose position equals selectId. Calling setId moves that
 * highlight and redraws the whole list.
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
import com.calratix.smartcitypad.entity.BoutiqueBean;

import java.util.List;

public class NewBoutiqueAdapter extends ListBaseAdapter<BoutiqueBean.DataBean>
{
    public NewBoutiqueAdapter(Context mContext, List list)
    {
        super(mContext, list);
    }


    @Override
    public View initView(int position, View convertView)
    {

        ViewHolder holder;
        // Views are inflated and looked up once per new row; recycled rows reuse the holder stored
        // in the view's tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_boutique, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.iv_fa);
            holder.tv_bg = convertView.findViewById(R.id.tv_bg);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(mContext).load(list.get(position).getPictureUrl()).into(holder.imageView);

        if (selectId == position)
        {
            holder.tv_bg.setVisibility(View.VISIBLE);
        } else
        {
            holder.tv_bg.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }



    class ViewHolder
    {
        ImageView imageView;
        TextView tv_bg;
    }

    /**
     * Defaults to 0, so the first item is highlighted until setId is called; an id matching no
     * position, such as -1, highlights none.
     */
    private int selectId;

    public void setId(int id)
    {
        this.selectId = id;
        this.notifyDataSetChanged();
    }

}
