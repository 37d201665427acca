/*
 * Shows statement entries as rows with a name, an icon and a price/count label built with
 * SpanUtils. A tap on either the detail text or anywhere on the row reports the row's data
 * position to callBack.toseeYdDetail, and the receiver looks up the item itself. The callback is
 * optional; without it, taps do nothing.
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
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMdBean;

public class NewYdYsAdapter extends RecyclerArrayAdapter<NewMdBean> {

    /**
     * Null until setCallBack is called; every tap handler checks for null before using it.
     */
    callBack callBack;

    public NewYdYsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewYdYsViewHolder(parent);
    }

    public class NewYdYsViewHolder extends BaseViewHolder<NewMdBean> {
        TextView tv_1;
        ImageView iv;

        TextView tv_cz_detail;
        TextView tv_cz_price;

        RelativeLayout rl_all;

        public NewYdYsViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_statement_bl);
            tv_1 = $(R.id.tv_1);
            iv = $(R.id.iv);
            tv_cz_detail = $(R.id.tv_cz_detail);
            tv_cz_price = $(R.id.tv_cz_price);
            rl_all = $(R.id.rl_all);
        }

        @Override
        public void setData(NewMdBean data) {
            tv_1.setText(data.getName());
            // getIcon is used directly as a drawable resource id.
            iv.setImageResource(data.getIcon());

            // The label is the formatted price, a slash and the count, with font sizes taken from
            // the z20 and z30 dimensions placed after the slash and count segments.
            tv_cz_price.setText(new SpanUtils()
                    .append(BusinessActiveUtils.formatPrice(data.getPrice(), 20, 10))
                    .append("/")
                    .setFontSize(getContext().getResources().getDimensionPixelSize(R.dimen.z20))
                    .append(data.getCount() + "")
                    .setFontSize(getContext().getResources().getDimensionPixelSize(R.dimen.z30))
                    .create());

            // The detail text and the whole row report the same position, read at tap time through
            // getDataPosition.
            tv_cz_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.toseeYdDetail(getDataPosition());
                    }
                }
            });

            rl_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.toseeYdDetail(getDataPosition());
                    }
                }
            });
        }
    }

    /**
     * Receives only the data position, not the bean; the implementer resolves the item.
     */
    public interface callBack {
        void toseeYdDetail(int p);
    }

    /**
     * Replaces any earlier callback; passing null disables both tap targets.
     */
    public void setCallBack(NewYdYsAdapter.callBack callBack) {
        this.callBack = callBack;
    }
}
