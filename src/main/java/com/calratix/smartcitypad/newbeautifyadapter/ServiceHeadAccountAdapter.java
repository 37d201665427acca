/*
 * Shows one tile per waiter with their service headcount. Waiters with a count above zero get a
 * red background, white text and a hidden icon. Others show the icon on a different background,
 * with an orange name and dark count text. Tapping a tile passes the waiter id to the optional
 * goToDialog callback stored on the adapter.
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

public class ServiceHeadAccountAdapter extends RecyclerArrayAdapter<ServiceHeadAccountBean.DataBean.DataListBean> {
    /**
     * Public, and also set through setToDialog. When it is null, taps on a tile do nothing.
     */
    public goToDialog toDialog;
    public ServiceHeadAccountAdapter(Context context) {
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
        return new ServiceHeadAccountViewHolder(parent);
    }

     /**
      * A non-static inner class, so its click handler can read the adapter's toDialog field.
      */
     class ServiceHeadAccountViewHolder extends BaseViewHolder<ServiceHeadAccountBean.DataBean.DataListBean> {
        TextView tv_name=$(R.id.tv_name);
        TextView tv_fwrt=$(R.id.tv_fwrt);
        TextView tv_time=$(R.id.tv_time);
        RelativeLayout rl_rt=$(R.id.rl_rt);
        ImageView iv=$(R.id.iv);
        public ServiceHeadAccountViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_account_head);
        }

        @Override
        public void setData(final ServiceHeadAccountBean.DataBean.DataListBean data) {
            tv_name.setText(data.getWaiterName());
            // With a getServiceCount() of 3, the label reads 服务人头:3人.
            tv_fwrt.setText("服务人头:"+data.getServiceCount()+"人");
            // Each branch sets the icon, the background and both text colours, so nothing carries
            // over when a holder is rebound. A count of 0 takes the else branch.
            if(data.getServiceCount()>0){
                rl_rt.setBackgroundResource(R.mipmap.red_fwrt_bg);
                iv.setVisibility(View.GONE);
                tv_name.setTextColor(Color.parseColor("#FFFFFF"));
                tv_fwrt.setTextColor(Color.parseColor("#FFFFFF"));
            }else{
                iv.setVisibility(View.VISIBLE);
                rl_rt.setBackgroundResource(R.mipmap.bg_xj_xh_fu_2x);
                tv_name.setTextColor(Color.parseColor("#FE7458"));
                tv_fwrt.setTextColor(Color.parseColor("#333333"));
            }
            // The listener is replaced on each bind and captures this row's data, so the waiter id
            // always matches the row being shown.
            rl_rt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(toDialog!=null){
                        toDialog.goToDialog(data.getWaiterId());
                    }
                }
            });
        }
    }

    public interface goToDialog{
        void goToDialog(int waiterId);
    }
}
