/*
 * Lists referral records with the member's avatar loaded through GlideUtils, the member name, the
 * referral amount to two decimals and the creation time. A delete icon reports the record id and
 * the row position to DeleteItemClcikListener; removing the row from the list is left to the
 * listener.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.util.GlideUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewZJSListBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewZJSListAdapter extends RecyclerArrayAdapter<NewZJSListBean.DataBean> {

    /**
     * Null until setListener is called; delete taps are ignored while it is null.
     */
    private DeleteItemClcikListener listener;

    public void setListener(DeleteItemClcikListener listener) {
        this.listener = listener;
    }

    public NewZJSListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewZJSListViewHolder(parent);
    }

    class NewZJSListViewHolder extends BaseViewHolder<NewZJSListBean.DataBean> {
        CircleImageView iv_head;
        TextView tv_name;
        TextView tv_jsr;
        TextView tv_money;
        TextView tv_time;
        ImageView iv_delete;

        public NewZJSListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_zjs_list);
            iv_head = $(R.id.iv_head);
            tv_name = $(R.id.tv_name);
            tv_jsr = $(R.id.tv_jsr);
            tv_money = $(R.id.tv_money);
            tv_time = $(R.id.tv_time);
            iv_delete = $(R.id.iv_delete);

        }

        @Override
        public void setData(final NewZJSListBean.DataBean data) {
            // getTMemberInfo must be non-null, since both the avatar and the name read from it.
            GlideUtils.loadImage(getContext(), data.getTMemberInfo().getCardPic(), iv_head);
            tv_name.setText(data.getTMemberInfo().getMemberName());
            // The amount goes through StringUtils.twoDecimal, so it always shows two decimal
            // places after the label.
            tv_money.setText("转介绍金额：" + StringUtils.twoDecimal(data.getReferralMoney()));
            tv_time.setText("办理时间：" + data.getCreateTime());

            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position passed is getLayoutPosition, the RecyclerView position that
                        // counts any header views, unlike the getDataPosition used by the other
                        // adapters here.
                        listener.deleteItem(data.getId(), getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * Gets the record id for the server side and the row position for updating the list.
     */
    public interface DeleteItemClcikListener {

        public void deleteItem(int id,int p);

    }
}
