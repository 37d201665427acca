/*
 * Shows products as cards with a picture, a name and a price prefixed with "¥". Tapping a card
 * opens a GoodsDialog for that product's id and type. Binding runs inside a try block. Any
 * exception is logged rather than thrown to the RecyclerView. All holders share the adapter's one
 * dialog field.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewProductForBeautifyBean;
import com.calratix.smartcitypad.newbeautifydialog.GoodsDialog;
import com.calratix.smartcitypad.utils.GlideForBgUtils;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.UpRoundImageView;

public class NewGoodsForProductAdapter extends RecyclerArrayAdapter<NewProductForBeautifyBean.DataBean> {

    public NewGoodsForProductAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder<NewProductForBeautifyBean.DataBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(parent);
    }

    /**
     * Shared by every holder. Each tap replaces it with a new dialog, so it holds the most
     * recently opened one.
     */
    private GoodsDialog goodsDialog;

    class GoodsViewHolder extends BaseViewHolder<NewProductForBeautifyBean.DataBean> {

        UpRoundImageView iv_goods = $(R.id.iv_goods);
        ImageView iv_to_add = $(R.id.iv_to_add);
        TextView tx_goods_name = $(R.id.tx_goods_name);
        TextView tx_goods_price = $(R.id.tx_goods_price);
        LinearLayout ll_goods = $(R.id.ll_goods);

        public GoodsViewHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.item_new_goods);

        }

        @Override
        public void setData(final NewProductForBeautifyBean.DataBean data) {
            // An exception thrown while binding, for example by a getter or by the image loader,
            // is logged through Logging.e. The row keeps whatever was set before the failure.
            try {
                // A null record skips all binding, including the click listener.
                if (data != null) {
                    GlideForBgUtils.getInstance().setUrlForAdapter(getContext(), data.getPictureUrl(), iv_goods);
                    tx_goods_name.setText(data.getGoodsName());
                    // The price is passed through StringUtils.twoDecimal and prefixed with the
                    // yuan sign.
                    tx_goods_price.setText("¥" + StringUtils.twoDecimal(data.getPrice()));
                    ll_goods.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            // The listener captures the final data parameter, so the dialog is
                            // opened with the goods id and type of the record bound when the
                            // listener was attached.
                            goodsDialog = new GoodsDialog(getContext(), data.getGoodsId(), data.getGoodsType());
                            if (!goodsDialog.isShowing()) {
                                goodsDialog.show();
                            }
                        }
                    });

                }
            } catch (Exception e) {
                Logging.e(e.toString());
            }
        }
    }

}
