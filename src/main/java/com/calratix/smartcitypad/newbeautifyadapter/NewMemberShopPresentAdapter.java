/*
 * Shows each gift item's name, price and editable quantity, and writes valid quantity edits back
 * into that item. Each item keeps one text watcher of its own. The watcher is created on the
 * item's first bind and stored on the item, so later binds reuse it instead of making a new one.
 * Holders are marked non-recyclable, so a row view stays paired with the item whose watcher it
 * carries.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.entity.MemberAccountBean;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

public class NewMemberShopPresentAdapter extends RecyclerArrayAdapter<MemberAccountBean.DataBean.GiveGoodsBean> {

    public NewMemberShopPresentAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberShopPresenViewHolder(parent);
    }


    public class MemberShopPresenViewHolder extends BaseViewHolder<MemberAccountBean.DataBean.GiveGoodsBean> {

        TextView tv_zssp = $(R.id.tv_zssp);
        TextView tv_price = $(R.id.tv_price);
        ContainsEmojiEditText ev_count = $(R.id.ev_count);

        public MemberShopPresenViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_present_shop);

        }

        @Override
        public void setData(final MemberAccountBean.DataBean.GiveGoodsBean data) {

            // A recycled view would still carry the previous item's watcher and push its edits
            // into the wrong item. Opting out of recycling keeps each view tied to one item.
            setIsRecyclable(false);

            tv_zssp.setText(data.getGoods_name());
            tv_price.setText(data.getGoods_price());
            // The text is set before the watcher is attached on this pass.
            ev_count.setText(data.getGoods_num());
            TextWatcher textWatcher = data.getTextWatcher();
            if (textWatcher == null) {
                textWatcher = new TextWatcherCompat() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // Input that isn't an integer, such as an empty box or "-", throws
                            // here and is ignored, so the item keeps its last valid count. A valid
                            // entry is stored in normalized form: for example, "007" is saved as
                            // "7".
                            int goodsNum = Integer.parseInt(s.toString());
                            data.setGoods_num(goodsNum+"");
                        }catch (Exception e) {

                        }
                    }
                };
                data.setTextWatcher(textWatcher);
            }
            // The same cached watcher object is added each time this holder is bound.
            ev_count.addTextChangedListener(textWatcher);

        }
    }
}
