/*
 * Binds order rows for a RecyclerView: each row shows the order id, the actual amount paid, a
 * label for the order type and for the pay type, the operator, the consume time and a view icon.
 * Tapping the icon passes the row's bean to the toSeeDetail listener registered through
 * setSeeDetail, if one is set. Binding runs inside one try block, so a failure is logged rather
 * than thrown to the RecyclerView.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewArriveMoreShopBean;

public class NewArriveMoreAdapter extends RecyclerArrayAdapter<NewArriveMoreShopBean.DataBean>
{
    public NewArriveMoreAdapter(Context context)
    {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new NewArriveMoreViewHolder(parent);
    }

    class NewArriveMoreViewHolder extends BaseViewHolder<NewArriveMoreShopBean.DataBean>
    {
        TextView tv_id = $(R.id.tv_id);
        TextView tv_money = $(R.id.tv_money);
        ImageView iv_see = $(R.id.iv_see);
        TextView tv_ddfs = $(R.id.tv_ddfs);
        TextView tv_zffs = $(R.id.tv_zffs);
        TextView tv_xdyg = $(R.id.tv_xdyg);
        TextView tv_xfsj = $(R.id.tv_xfsj);

        public NewArriveMoreViewHolder(ViewGroup parent)
        {
            super(parent, R.layout.item_arrive_shop_more);
        }

        @Override
        public void setData(final NewArriveMoreShopBean.DataBean data)
        {
            // If any step throws, the fields after it in this row are not set and keep whatever an
            // earlier bind left in the recycled views; only the exception text goes to Logging.
            try
            {
                // Appending an empty string turns the id into a CharSequence, so the number itself
                // is shown as text.
                tv_id.setText(data.getId() + "");
                tv_money.setText(StringUtils.twoDecimal(data.getActualPay()));
                // Order types 1 to 6 each have their own label; every other value, for example 0
                // or 7, falls to the final else and shows the mixed label, so tv_ddfs never keeps
                // a label from a previously bound order.
                if (data.getOrderType() == 1)
                {
                    tv_ddfs.setText("充值");
                } else if (data.getOrderType() == 2)
                {
                    tv_ddfs.setText("销售");

                } else if (data.getOrderType() == 3)
                {
                    tv_ddfs.setText("服务");

                } else if (data.getOrderType() == 4)
                {
                    tv_ddfs.setText("预售");


                } else if (data.getOrderType() == 5)
                {
                    tv_ddfs.setText("退款");

                } else if (data.getOrderType() == 6)
                {
                    tv_ddfs.setText("销账");

                } else
                {
                    tv_ddfs.setText("混合");

                }

                // Pay types 0 to 12 each set a label. Any other value clears tv_zffs, so a recycled
                // row shows no earlier label.
                switch (data.getPayType())
                {

                    case 0:
                        tv_zffs.setText("本金支付");
                        break;

                    case 1:
                        tv_zffs.setText("代金券支付");
                        break;

                    case 2:
                        tv_zffs.setText("现金支付");
                        break;

                    case 3:
                        tv_zffs.setText("混合支付");
                        break;

                    case 4:
                        tv_zffs.setText("微信支付");
                        break;

                    case 5:
                        tv_zffs.setText("支付宝支付");
                        break;

                    case 6:
                        tv_zffs.setText("信用卡支付");
                        break;
                    case 7:
                        tv_zffs.setText("储蓄卡支付");
                        break;
                    case 8:
                        tv_zffs.setText("收钱吧");
                        break;
                    case 9:
                        tv_zffs.setText("云店线上支付");
                        break;
                    case 10:
                        tv_zffs.setText("优惠券");
                        break;

                    case 11:
                        tv_zffs.setText("挂账");
                        break;
                    case 12:
                        tv_zffs.setText("商圈铁卡支付");
                        break;
                    default:
                        tv_zffs.setText("");
                        break;

                }

                // Operator and consume time are shown exactly as the bean returns them, with no
                // formatting.
                tv_xdyg.setText(data.getOperator());
                tv_xfsj.setText(data.getConsumeTime());

                // The listener captures this bind's data, so each rebind replaces it and a tap
                // reports the bean last bound to this row; seeDetail is read at tap time, so it
                // may be set after binding.
                iv_see.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (seeDetail != null)
                        {
                            seeDetail.goToSeeDeatai(data);
                        }
                    }
                });
            } catch (Exception e)
            {
                Logging.e(e.toString());
            }
        }
    }

    public interface toSeeDetail
    {
        void goToSeeDeatai(NewArriveMoreShopBean.DataBean bean);
    }

    /**
     * Null until setSeeDetail is called; while null, taps on the view icon do nothing.
     */
    toSeeDetail seeDetail;

    public void setSeeDetail(toSeeDetail seeDetail)
    {
        this.seeDetail = seeDetail;
    }
}
