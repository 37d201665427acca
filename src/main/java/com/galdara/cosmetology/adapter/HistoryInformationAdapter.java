/*
 * Shows purchase history entries with the EasyRecyclerView array adapter. Each row displays the
 * purchase name, then the actual payment and the unit price, each prefixed with the ¥ sign. It
 * also shows a remark and the consumption time. An empty or null remark is replaced by a fixed
 * placeholder text.
 */
package com.galdara.cosmetology.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.HistoryInfoemationBean;

public class HistoryInformationAdapter extends RecyclerArrayAdapter<HistoryInfoemationBean.ListBean> {
    public HistoryInformationAdapter(Context context) {
        super(context);
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryInformationViewHolder(parent);
    }
    class HistoryInformationViewHolder extends BaseViewHolder<HistoryInfoemationBean.ListBean>{
        TextView tx_name_history,tx_price_new,tx_price_old,txt_remark,tx_time;
        public HistoryInformationViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_history_information);
            tx_name_history=$(R.id.tx_name_history);
            tx_price_new=$(R.id.tx_price_new);
            tx_price_old=$(R.id.tx_price_old);
            txt_remark=$(R.id.txt_remark);
            tx_time=$(R.id.tx_time);
        }

        @Override
        public void setData(HistoryInfoemationBean.ListBean data) {
            // Any exception thrown while filling the fields is caught and dropped, so the row
            // keeps whatever text was already set before the throw.
            try{
                tx_name_history.setText(data.getPurchaseName());
                // Prices are shown as returned, with no rounding or formatting; for example, a
                // value of 98.5 becomes "¥ 98.5".
                tx_price_new.setText("¥ "+data.getActualPayment());
                tx_price_old.setText("¥ "+data.getUnitPrice());
                if(TextUtils.isEmpty(data.getRemake())){
                    txt_remark.setText("无");
                }else{
                    txt_remark.setText(data.getRemake());
                }
                tx_time.setText(data.getConsumeTime());
            }catch (Exception e){

            }
        }
    }
}
