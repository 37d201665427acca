/*
 * Lists members by name and phone in a RecyclerView. The selected row is drawn black with white
 * text, and the other rows use a dialog background with black text. selectId starts at -1, so no
 * row is highlighted until setSelectId is called. A row tap passes its data position to
 * OnClickLeftAccount; the adapter never changes the selection itself, so the listener decides
 * whether to call setSelectId.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.MembersEntity;

public class NewAccountLeftAdapter extends RecyclerArrayAdapter<MembersEntity.DataBean> {
    public NewAccountLeftAdapter(Context context) {
        super(context);
    }

    OnClickLeftAccount onClickLeftAccount;

    public void setOnClickLeftAccount(OnClickLeftAccount onClickLeftAccount) {
        this.onClickLeftAccount = onClickLeftAccount;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new accountLeftViewHolder(parent);
    }

    /**
     * A value that matches no data position, such as -1, clears the highlight. Every row is
     * rebound, so the old selection is restyled as well.
     */
    public void setSelectId(int selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    private int selectId = -1;

    class accountLeftViewHolder extends BaseViewHolder<MembersEntity.DataBean> {
        public accountLeftViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_account_left);
        }

        RelativeLayout rl = $(R.id.rl);
        TextView tx_item_name_left = $(R.id.tx_item_name_left);
        TextView tx_item_tell = $(R.id.tx_item_tell);
        ImageView iv = $(R.id.iv);

        @Override
        public void setData(MembersEntity.DataBean data) {
            tx_item_name_left.setText(data.getMemberName());
            tx_item_tell.setText(data.getMobile());
            // The background and both text colours are set in each branch, so a recycled holder
            // never keeps the other row's style.
            if (selectId == getDataPosition()) {
                rl.setBackgroundColor(getContext().getResources().getColor(R.color.black));
                tx_item_tell.setTextColor(getContext().getResources().getColor(R.color.white));
                tx_item_name_left.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                rl.setBackground(getContext().getResources().getDrawable(R.drawable.bg_mydialog));
                tx_item_tell.setTextColor(getContext().getResources().getColor(R.color.black));
                tx_item_name_left.setTextColor(getContext().getResources().getColor(R.color.black));
            }
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickLeftAccount != null) {
                        // getDataPosition is read when the tap happens, so the position stays
                        // correct if rows move after binding.
                        onClickLeftAccount.OnClickToLeft(getDataPosition());
                    }
                }
            });
        }
    }


    public interface OnClickLeftAccount {
        void OnClickToLeft(int leftDataPosition);
    }
}
