/*
 * Renders each picture category as a text row. The row at the selected index gets a different text
 * colour from the rest, and an extra image shows only on rows of the add type. The selection is
 * one index held by the adapter, and changing it redraws every row.
 */
package com.galdara.cosmetology.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.PictureCategory;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;

public class CategoryPicAdapter extends RecyclerAdapter<PictureCategory> {

    /**
     * Starts at 0, so the first row is drawn as selected before setSelectPos is ever called.
     */
    private int mSelectPos = 0;

    public CategoryPicAdapter(Context context) {
        super(context, R.layout.cosmetology_album_category_item);
    }

    @Override
    public void convertViewHolder(RvViewHolder holder, PictureCategory pictureCategory, int position) {
        TextView textView = holder.getView(R.id.text);
        if (mSelectPos == position) {
            textView.setTextColor(Color.parseColor("#3B8DE2"));
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
        }
        holder.setText(R.id.text, pictureCategory.getVideoTypeName());
        holder.setVisible(R.id.image, pictureCategory.type == PictureCategory.ITEM_TYPE_ADD);
    }

    public void setSelectPos(int selectPos) {
        this.mSelectPos = selectPos;
        notifyDataSetChanged();
    }
}
