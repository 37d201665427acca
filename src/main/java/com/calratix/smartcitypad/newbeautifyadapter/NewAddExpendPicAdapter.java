/*
 * Shows images from a list of string sources as thumbnails loaded through GlideUtils. Each
 * thumbnail has a delete icon whose visibility is set by the tag passed to the constructor.
 * Tapping a thumbnail opens PhotoActivity with the whole list and the tapped position. Tapping the
 * delete icon only reports the position through callBack, so removing the item is left to the
 * listener.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.util.GlideUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.PhotoActivity;

import java.util.ArrayList;

public class NewAddExpendPicAdapter extends RecyclerArrayAdapter<String> {
    /**
     * The tag is fixed for the adapter's lifetime, and there is no setter to change it.
     */
    public NewAddExpendPicAdapter(Context context, int tag) {
        super(context);
        this.tag = tag;
    }

    callBack callBack;
    // tag = 0  显示删除按钮
    // tag = 1  隐藏删除按钮
    int tag;

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewAddExpendPicViewHolder(parent);
    }

    public void setCallBack(NewAddExpendPicAdapter.callBack callBack) {
        this.callBack = callBack;
    }

    public class NewAddExpendPicViewHolder extends BaseViewHolder<String> {
        ImageView iv = $(R.id.iv);
        ImageView iv_detele = $(R.id.iv_detele);

        public NewAddExpendPicViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_new_add_expend);
        }

        @Override
        public void setData(final String data) {
            // Any tag other than 0 or 1 leaves the delete icon as the layout or the recycled row
            // last set it.
            if (tag == 0) {
                iv_detele.setVisibility(View.VISIBLE);
            } else if (tag == 1) {
                iv_detele.setVisibility(View.GONE);
            }
            GlideUtils.loadImage(getContext(), data, iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getContext(), PhotoActivity.class);
                    // The cast selects putExtra's Serializable overload and throws at runtime if
                    // getAllData returns a list that is not an ArrayList.
                    intent.putExtra("list", (ArrayList<String>) getAllData());
                    // The data position, not the adapter position, is sent, so it indexes the list
                    // passed just above.
                    intent.putExtra("position", getDataPosition());
                    getContext().startActivity(intent);
                }
            });
            iv_detele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        // The position is read when the tap happens. After an item is removed, a
                        // bound row reports its updated position once it has been rebound.
                        callBack.toDelectPIC(getDataPosition());
                    }
                }
            });
        }
    }

    public interface callBack {
        //删除图片
        void toDelectPIC(int dataPosition);
    }
}
