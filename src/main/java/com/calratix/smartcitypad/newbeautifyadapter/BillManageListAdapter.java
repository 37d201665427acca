/*
 * Binds each bill into a card showing member, phone, amount, salesman, shop, time, payment method,
 * an order-type icon and a signature link, and routes taps to the owner through callBack.
 * RecyclerArrayAdapter gets its holder from OnCreateViewHolder, and the holder's setData fills the
 * views for one DataBean. timeCanClick is shared by all rows: it sets the time icon when a row is
 * bound and is checked again when the time area is tapped. The details button opens an order page
 * directly for one kind of order and otherwise asks the owner to show a dialog. Cancel and time
 * edits are always left to the owner.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.PhotoActivity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ConsumeListBean;
import com.calratix.smartcitypad.newbeautifyact.ConsumpionOrderActivity;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单管理适配器
 */

public class BillManageListAdapter extends RecyclerArrayAdapter<ConsumeListBean.DataBean> {
    /**
     * Set by setCallBack. Each tap handler in setData checks it for null, so without it no handler
     * does anything, including the direct page launch.
     */
    callBack callBack;
    /**
     * Read on every bind and every time-row tap. False until timeClick sets it.
     */
    private Boolean timeCanClick = false;

    public BillManageListAdapter(Context context) {
        super(context);


    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillManageListViewHloder(parent);
    }

    /**
     * Only stores the flag. Rows already on screen keep their time icon until they are bound
     * again, but the time tap checks the new value at once.
     */
    public void timeClick(Boolean data) {
        timeCanClick = data;
    }

    public void setCallBack(BillManageListAdapter.callBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Callbacks carry ids from the bound DataBean, except ToCanle, which receives the whole bean.
     */
    public interface callBack {
        void ToShowDialog(String orderId, String memberId, int orderType, String id);

        void ToChangeTime(String time, String id);

        void ToCanle(ConsumeListBean.DataBean data);
    }

    /**
     * The fields below are filled by $ during construction. Java runs these initializers after the
     * super constructor inflates item_bill_manage, so the lookups find the views.
     */
    class BillManageListViewHloder extends BaseViewHolder<ConsumeListBean.DataBean> {

        TextView tv_name = $(R.id.tv_name);//姓名
        TextView tv_zffs = $(R.id.tv_zffs);//支付方式
        TextView tv_saleman = $(R.id.tv_saleman);//营业员
        TextView tv_shop_name = $(R.id.tv_shop_name);//门店名字
        TextView tv_tell = $(R.id.tv_tell);//电话
        TextView tv_money = $(R.id.tv_money);//消费金额
        ImageView iv_canle = $(R.id.iv_canle);//撤销按钮
        ImageView iv_see = $(R.id.iv_see);//查看按钮
        TextView tv_time = $(R.id.tv_time);//时间

        ImageView iv_right = $(R.id.iv_right);//类型
        RelativeLayout rl_time = $(R.id.rl_time);//时间
        TextView tv_signature = $(R.id.tv_signature);//签名
        ImageView iv = $(R.id.iv);//时间


        public BillManageListViewHloder(ViewGroup parent) {
            super(parent, R.layout.item_bill_manage);
        }

        @Override
        public void setData(final ConsumeListBean.DataBean data) {
            // Any exception stops binding silently, and the remaining views keep whatever a
            // recycled holder showed before.
            try {


                // A missing member name falls back to a fixed walk-in label. The phone is shown
                // only when memberId is set and is otherwise cleared, so a recycled row does not
                // keep an old number.
                if (data.getMemberName() != null) {
                    tv_name.setText(data.getMemberName());
                } else {
                    tv_name.setText("散客");
                }
                if (data.getMemberId() != null) {
                    tv_tell.setText(data.getMobile());
                } else {
                    tv_tell.setText("");
                }
                // Together with the next check, the cancel icon ends up visible only when
                // canCancel is not 1 and orderStatus is not 0. For example, canCancel 0 with
                // orderStatus 0 is made visible here and then hidden below.
                if (data.getCanCancel() == 1) {
                    iv_canle.setVisibility(View.INVISIBLE);
                } else {
                    iv_canle.setVisibility(View.VISIBLE);
                }
                if (data.getCanCancel() != 1) {
                    if (data.getOrderStatus() == 0) {
                        iv_canle.setVisibility(View.INVISIBLE);
                    } else {
                        iv_canle.setVisibility(View.VISIBLE);
                    }
                }

                tv_money.setText(StringUtils.twoDecimal(data.getActualPay()));//实际支付金额
                tv_saleman.setText(data.getSalesman());//营业员
                tv_shop_name.setText(data.getShopName());
                tv_time.setText(data.getConsumeTime());

                // INVISIBLE rather than GONE keeps the icon's space, so the time row does not
                // shift when the flag changes.
                if (timeCanClick) {
                    iv.setVisibility(View.VISIBLE);
                } else {
                    iv.setVisibility(View.INVISIBLE);
                }

                iv_see.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callBack != null) {

                            // For memPackage "1" the order opens in ConsumpionOrderActivity, with
                            // a query string of user id, merchant id, shop id and order id
                            // followed by the #/orderDetail route. Every other order goes to
                            // ToShowDialog, with the bean's presale id as the last argument.
                            if (TextUtils.equals(data.getMemPackage(), "1")) {//跳转云店订单详情界面

                                StringBuffer url = new StringBuffer();
                                url.append("?backUserId=").append(Constant.getUser().getId()).append("&merchantId=").append(Constant.getUser().getMerchantId())
                                        .append("&shopId=").append(Constant.getShopInfo().getId() + "").append("&orderId=").append(data.getId()).append("#/orderDetail");
                                ConsumpionOrderActivity.start(getContext(),url.toString());
                            } else {
                                callBack.ToShowDialog(data.getId(), data.getMemberId(), data.getOrderType(), data.getPresaleId());
                            }

                        }
                    }
                });
                rl_time.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {

                        if (callBack != null) {
                            // The flag is read at tap time, so turning it off stops time edits
                            // even on rows bound while it was on.
                            if (timeCanClick) {
                                callBack.ToChangeTime(data.getConsumeTime(), data.getId());
                            }
                        }
                    }
                });
                iv_canle.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (callBack != null) {
                            callBack.ToCanle(data);
                        }
                    }
                });
                // The label treats every value except 0 as having a signature, while the tap
                // handler below is attached only for 1.
                if (data.getIsSignatureUrl() == 0) {
                    tv_signature.setText("暂无签名");
                } else {
                    tv_signature.setText("查看签名");
                }
                // Payment codes 0 to 12 each pick a label; an unlisted code leaves the text from
                // the previous bind.
                switch (data.getPayType()) {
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

                }
                // Only order types 1 to 6 and 23 set an icon; any other type keeps the recycled
                // image.
                switch (data.getOrderType()) {
                    case 1:
                        iv_right.setImageResource(R.mipmap.icon_zd_cz_right2x);
                        break;
                    case 2:
                        iv_right.setImageResource(R.mipmap.icon_zd_xs_right_2x);
                        break;
                    case 3:
                        iv_right.setImageResource(R.mipmap.icon_zd_fw_right_2x);
                        break;
                    case 4:
                        iv_right.setImageResource(R.mipmap.icon_zd_ys_right_2x);
                        break;
                    case 5:
                        iv_right.setImageResource(R.mipmap.tui_kuan_2x);
                        break;
                    case 6:
                        iv_right.setImageResource(R.mipmap.icon_zd_xz_right_2x);
                        break;
                    case 23:
                        iv_right.setImageResource(R.mipmap.icon_zd_hh_right_2x);
                        break;

                }


                // One list is created per bind, captured by the listener and cleared on each tap,
                // so repeated taps never add the URL twice.
                final List<String> list = new ArrayList<>();

                if (data.getIsSignatureUrl() == 1) {
                    tv_signature.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            list.clear();
                            // An empty URL leads to the toast instead. A non-empty URL opens
                            // PhotoActivity at index 0 with tag 1 and a one-item list.
                            if (!data.getSignatureUrl().isEmpty()) {
                                list.add(data.getSignatureUrl());
                            }
                            if (list.size() > 0) {
                                Intent intent = new Intent(getContext(), PhotoActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("tag", 1);
                                intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                                getContext().startActivity(intent);
                            } else {
                                ToastUitl.showShort("暂无签名图片");
                            }

                        }
                    });
                } else {
                    // Holders are recycled, so the listener must be cleared here; otherwise a row
                    // without a signature could open the previous row's image.
                    tv_signature.setOnClickListener(null);
                }

            }catch (Exception e){

            }
        }
    }
}
