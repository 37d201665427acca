/*
 * Shows one performance tile per staff member, with the user name and their performance amount.
 * Rows with a positive amount get a blue background, white text and a hidden icon. Other rows show
 * the icon on a different background, with an orange name and dark amount text. Tapping a tile
 * passes the user id to the optional goToDialog callback held on the adapter.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ServiceHeadAccountBean;

public class ServiceConsumeAccountAdapter extends RecyclerArrayAdapter<ServiceHeadAccountBean.DataBean.DataListBean> {

    /**
     * Public, and also reachable through the getter and setter. When it is null, taps on a tile
     * are ignored.
     */
    public goToDialog toDialog;
    public ServiceConsumeAccountAdapter(Context context) {
        super(context);
    }
    public goToDialog getToDialog() {
        return toDialog;
    }

    public void setToDialog(goToDialog toDialog) {
        this.toDialog = toDialog;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceConsumeAccountViewHolder(parent);
    }
    public class ServiceConsumeAccountViewHolder extends BaseViewHolder<ServiceHeadAccountBean.DataBean.DataListBean> {
        TextView tv_name=$(R.id.tv_name);
        TextView tv_xh=$(R.id.tv_xh);
        RelativeLayout rl_xh=$(R.id.rl_xh);
        ImageView iv=$(R.id.iv);
        public ServiceConsumeAccountViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_account_consume);
        }

        @Override
        public void setData(final ServiceHeadAccountBean.DataBean.DataListBean data) {
            tv_name.setText(data.getUserName());
            tv_xh.setText("业绩"+":"+data.getAchPay()+"元");
            // Both branches set the icon visibility, the background and both text colours. A
            // recycled holder therefore carries no styling over from the row it showed before. A
            // getAchPay() of 0 fails the > 0 test and takes the else branch, so the icon shows and
            // the name turns orange.
            if(data.getAchPay()>0){
                iv.setVisibility(View.GONE);
                rl_xh.setBackgroundResource(R.mipmap.blue_xhyj_bg);
                tv_name.setTextColor(Color.parseColor("#FFFFFF"));
                tv_xh.setTextColor(Color.parseColor("#FFFFFF"));
            }else{
                iv.setVisibility(View.VISIBLE);
                rl_xh.setBackgroundResource(R.mipmap.bg_xj_xh_fu_2x);
                tv_name.setTextColor(Color.parseColor("#FE7458"));
                tv_xh.setTextColor(Color.parseColor("#333333"));
            }
            // A new listener is attached on every bind and captures this row's data, so a recycled
            // holder reports the user id of the row it now shows.
            rl_xh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(toDialog!=null){
                        toDialog.goToDialog(data.getUserId());
                    }
                }
            });
        }
    }

    public interface goToDialog{
        void goToDialog(int userId);
    }
}
