/*
 * Binds one row per staff member who shares a service item's performance, works out each member's
 * share of an order amount, and saves the whole list back to the order. setData derives the share,
 * shows it in an editable field, writes every row as JSON into xhRepastOrderInfo and updates it
 * through GreenDaoForXhOrder. A text watcher repeats that save when the user edits the amount.
 * Taps on the circle, the name and the delete icon are passed to a CallBack set through
 * setCallBack.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

public class NoListServiceSaleManReAdapter extends RecyclerArrayAdapter<SaleListBean.DataBean> {

    /**
     * The order whose amounts are split. Its sale-man list is overwritten and stored on every bind
     * and every edit.
     */
    public XhRepastOrderInfo xhRepastOrderInfo;
    /**
     * Selects the amount to split: 1 uses getSingleUesToCard, and any other value uses
     * getSjTotalMoney.
     */
    public int flag;
    /**
     * Shared by every holder of the adapter. When the selected amount is null or empty, the value
     * last computed for any row is what gets shown and stored for this one.
     */
    private double performance;
    public int tag;
public int skToOrder;
    /**
     * Used only when the order's isNotProcedure is not 1, and a change takes effect on the next
     * bind.
     */
    private Boolean canChange = true;
public NoListServiceSaleManReAdapter(Context context, XhRepastOrderInfo xhRepastOrderInfo, int flag, int skToOrder, int tag) {
        super(context);
        this.xhRepastOrderInfo = xhRepastOrderInfo;
        this.flag = flag;
        this.tag = tag;
        this.skToOrder = skToOrder;
    }

    public void setCanChange(Boolean canChange) {
        this.canChange = canChange;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoListServiceSaleManReViewHolder(parent);
    }

    class NoListServiceSaleManReViewHolder extends BaseViewHolder<SaleListBean.DataBean> {
        ContainsEmojiEditText tv_single_money_service = $(R.id.tv_single_money_service);
        TextView tv_name = $(R.id.tv_name);
        TextView tv = $(R.id.tv);
        ImageView iv = $(R.id.iv);
        ImageView iv_delete_sale = $(R.id.iv_delete_sale);
        TextView tv_calcvalue = $(R.id.tv_calcvalue);
        ContainsEmojiEditText tv_fwf;
        /**
         * The watcher attached to this holder's field, kept so it can be detached before the
         * holder is rebound to another row.
         */
        private TextWatcher boundWatcher;


        public NoListServiceSaleManReViewHolder(ViewGroup p) {
            super(p, R.layout.item_nolist_service_saleman);
        }


        @Override
        public void setData(final SaleListBean.DataBean data) {
            // Detach first. Otherwise the old row's watcher would stay on the recycled field, and
            // edits would also write into the previous row's data.
            if (boundWatcher != null) {
                tv_single_money_service.removeTextChangedListener(boundWatcher);
                boundWatcher = null;
            }
            try {

                if (data.isAdapter()) {
                    iv.setImageResource(R.mipmap.xuanzhong_yuan_2x);
                } else {
                    iv.setImageResource(R.mipmap.weixuan_yuan_2x);
                }
                tv_name.setText(data.getBackUserName());

                iv_delete_sale.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            // getDataPosition is read when the tap happens, so the callback gets
                            // the row's current position even after items were inserted or
                            // removed.
                            callBack.getDeletSale(getDataPosition());
                        }
                    }
                });
                tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.getChangeName(getDataPosition(), xhRepastOrderInfo.getGoodsId());
                        }
                    }
                });
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.getCheck(getDataPosition());
                        }
                    }
                });
                // When isNotProcedure is 1, the field is disabled whatever isReduceWaiter is.
                // Otherwise it follows canChange.
                if (xhRepastOrderInfo.getIsNotProcedure() ==1){
                    if (xhRepastOrderInfo.getIsReduceWaiter() ==0){
                        tv_single_money_service.setEnabled(false);
                    }else {
                        tv_single_money_service.setEnabled(false);
                    }
                }else {
                    tv_single_money_service.setEnabled(canChange);
                }
                // Both branches apply the same rules to different totals. With isNotProcedure 1
                // and isReduceWaiter 1, the total is split evenly: "300" over 3 rows gives 100,
                // and the divisor is at least 1 because the bound row is in getAllData(). With
                // isNotProcedure 1 and any other isReduceWaiter, calcValue is divided by 100.0 (40
                // becomes 0.4), passed through MathHelper.getIntTwoString, parsed back and
                // multiplied by the total. Otherwise a non-empty singeUse is used as it stands
                // unless isReduceWaiter is 1, and the even split is the fallback.
                if (flag == 1) {
                    if (xhRepastOrderInfo.getSingleUesToCard()!=null&&!xhRepastOrderInfo.getSingleUesToCard().isEmpty()) {
                        if (xhRepastOrderInfo.getIsNotProcedure() ==1){
                            //****************是否无服务
                            if (xhRepastOrderInfo.getIsReduceWaiter() ==1) {
                                performance = (Double.parseDouble(xhRepastOrderInfo.getSingleUesToCard()) / getAllData().size());
                            }else {
                                performance = Double.parseDouble(MathHelper.getIntTwoString(data.getCalcValue()/100.0))*(Double.parseDouble(xhRepastOrderInfo.getSingleUesToCard()));
                            }
                        }else {
                            if (data.getSingeUse()!=null&&!data.getSingeUse().isEmpty()&&xhRepastOrderInfo.getIsReduceWaiter()!=1) {
                                performance = Double.parseDouble(data.getSingeUse());
                            }else {
                                performance = (Double.parseDouble(xhRepastOrderInfo.getSingleUesToCard()) / getAllData().size());
                            }

                        }

                    }
                    // Set before the watcher is attached below, so this programmatic text does not
                    // trigger a second save.
                    tv_single_money_service.setText(StringUtils.twoDecimal(performance));
                    data.setServicePerformance(performance);
                    if (xhRepastOrderInfo != null) {
                        // Serialises every row, not just this one, so the stored list matches all
                        // the shares computed so far.
                        xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(getAllData()));

                        GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                    }
                } else {
                    if (xhRepastOrderInfo.getSjTotalMoney()!=null&&!xhRepastOrderInfo.getSjTotalMoney().isEmpty()) {
                        if (xhRepastOrderInfo.getIsNotProcedure() ==1){
                            //****************是否无服务
                            if (xhRepastOrderInfo.getIsReduceWaiter() ==1) {
                                performance = (Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney()) / getAllData().size());
                            }else {
                                performance = Double.parseDouble(MathHelper.getIntTwoString(data.getCalcValue()/100.0))*(Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney()));
                            }
                        }else {
                            if (data.getSingeUse()!=null&&!data.getSingeUse().isEmpty()&&xhRepastOrderInfo.getIsReduceWaiter()!=1) {
                                performance = Double.parseDouble(data.getSingeUse());
                            }else {
                                performance = (Double.parseDouble(xhRepastOrderInfo.getSjTotalMoney()) / getAllData().size());
                            }

                        }

                    }
                    tv_single_money_service.setText(StringUtils.twoDecimal(performance));
                    data.setServicePerformance(performance);

                    if (xhRepastOrderInfo != null) {
                        xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(getAllData()));

                        GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                    }
                }

                // The watcher is cached on the row's data, so rebinding the same item reuses one
                // instance instead of creating a new one.
                TextWatcher watcher = data.getWatcher();

                if (watcher == null) {
                    watcher = new TextWatcherCompat() {
                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {

                            try {
                                // Blank input is ignored and keeps the last stored performance.
                                // Text that does not parse as a number throws and is swallowed,
                                // which also leaves the performance unchanged.
                                if (!s.toString().trim().isEmpty()) {
                                    data.setServicePerformance(Double.parseDouble(s.toString().trim()));
                                    if (xhRepastOrderInfo != null) {
                                        xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(getAllData()));

                                        GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                                    }

                                }
                            } catch (Exception e) {
                            }
                        }
                    };
                    data.setWatcher(watcher);
                }

                tv_single_money_service.addTextChangedListener(watcher);
                boundWatcher = watcher;
            } catch (Exception e) {
                // Parse errors in the share calculation end up here and are only logged. Any
                // failure above stops the bind before the watcher is attached.
                Logging.d(e.toString());
            }


        }
    }


    /**
     * Receives the row actions, with positions read from the adapter data at tap time.
     */
    public interface CallBack {
        /**
         * 操作切换指定员工
         */
        void getCheck(int position);

        /**
         *操作删除员工
         */
        void getDeletSale(int position);

        /**
         *操作修改业绩分配员工
         */
        void getChangeName(int position,int goodsId);

    }

    /**
     * Null until setCallBack is called. Every listener checks it, so taps before then do nothing.
     */
    CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
