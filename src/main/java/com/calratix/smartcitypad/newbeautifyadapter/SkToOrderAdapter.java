/*
 * Shows the lines of an order being built, each an XhRepastOrderInfo, using a product layout or a
 * service layout chosen by the item's goodsType. Product rows change their quantity with plus and
 * minus buttons, and service rows edit a nested staff list that is kept as JSON in saleManList.
 * Each change writes the item back through the GreenDao order table and then asks the host
 * IndividualToOrderActivity to recompute totals. The host context must be that activity, because
 * it is cast to it directly. Row deletion is passed to the CallBack given to setCallBack.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.data.db.XhRepastOrderInfoDao;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.newbeautifyact.IndividualToOrderActivity;
import com.calratix.smartcitypad.newbeautifydialog.ServiceManOtherDialog;
import com.calratix.smartcitypad.newbeautifydialog.ServiceManSingleDialog;
import com.calratix.smartcitypad.newbeautifydialog.SureToCancleDialog;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.List;

public class SkToOrderAdapter extends RecyclerArrayAdapter<XhRepastOrderInfo> {
    /**
     * View-type keys only, returned by getViewType and matched in OnCreateViewHolder. goodsType 1
     * maps to key 4, so the two numbers are separate.
     */
    private static final int SHOP = 0;
    private static final int SERVICE = 4;


    /**
     * Read on each bind, for the amount fields and the nested staff adapter. Changing it affects
     * only rows bound afterwards.
     */
    private Boolean canChange = false;

    public SkToOrderAdapter(Context context) {
        super(context);
    }

    /**
     * Any key other than SERVICE, including unexpected ones, gets the product holder.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case SHOP:
                return new SkToOrderShop(parent);
            case SERVICE:
                return new SkToOrderService(parent);
            default:
                return new SkToOrderShop(parent);
        }

    }

    @Override
    public int getViewType(int position) {

        // goodsType 0 is a product, 1 is a service
        if (getItem(position).getGoodsType() == 0) {
            return SHOP;
        } else if (getItem(position).getGoodsType() == 1) {
            return SERVICE;
        }
        // goodsType values other than 0 and 1 also render as products.
        return SHOP;
    }

    /**
     * Doesn't notify the adapter, so rows already on screen keep their old enabled state until
     * they are bound again.
     */
    public void setCanChange(Boolean data) {
        canChange = data;
    }


    /**
     * Holder for product lines. The amount is editable and is saved on every keystroke, and the
     * quantity is stepped with the plus and minus buttons.
     */
    private class SkToOrderShop extends BaseViewHolder<XhRepastOrderInfo> {
        TextView tv_name;
        ContainsEmojiEditText tv_sj_money;
        TextView tv_ys_money;

        ContainsEmojiEditText tv_singe_money;

        TextView tv_type;

        TextView tv_count;


        ImageView iv_delete;
        ImageView iv_jian, iv_jia;
        TextView tv_dcxh;
        ImageView iv_ld;
        TextView tv_ld;


        public SkToOrderShop(ViewGroup parent) {
            super(parent, R.layout.item_xh_toorder_shop);
            tv_name = $(R.id.tv_name);
            tv_sj_money = $(R.id.tv_sj_money);
            tv_ys_money = $(R.id.tv_ys_money);
            tv_singe_money = $(R.id.tv_singe_money);
            tv_type = $(R.id.tv_type);
            tv_count = $(R.id.tv_count);
            iv_delete = $(R.id.iv_delete);
            iv_jian = $(R.id.iv_jian);
            iv_jia = $(R.id.iv_jia);
            tv_dcxh = $(R.id.tv_dcxh);
            iv_ld = $(R.id.iv_ld);
            tv_ld = $(R.id.tv_ld);

        }

        @Override
        public void setData(final XhRepastOrderInfo data) {
            try {

                // Keeps RecyclerView from handing this holder to another position, so the watcher
                // and listeners added below stay tied to this row's item.
                setIsRecyclable(false);
                // canChange stays false, so amounts can't be typed, until a bind after setCanChange
                // has passed the permission answer.
                tv_sj_money.setEnabled(canChange);
                tv_singe_money.setEnabled(canChange);
                // Product rows hide the extra label, icon and unit-price field that the shared
                // layout holds.
                iv_ld.setVisibility(View.GONE);
                tv_ld.setVisibility(View.GONE);
                tv_name.setText(data.getGoodName() + "-" + data.getStockName());
                tv_sj_money.setText(data.getSjTotalMoney());
                // The list total is printed with Double's default formatting and is not rounded.
                // For example, a price of "12.5" and a count of 2 show "25.0".
                tv_ys_money.setText(Double.parseDouble(data.getStockPrice()) * data.getCount() + "");
                tv_dcxh.setVisibility(View.GONE);
                tv_singe_money.setVisibility(View.GONE);

                tv_type.setText("商品");
                tv_count.setText(data.getCount() + "");

                // The watcher is cached on the item, so later binds reuse the same instance
                // instead of creating a new one.
                TextWatcher watcher = data.getWatcher();
                if (watcher == null) {
                    watcher = new TextWatcherCompat() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try {
                                // Empty text leaves the stored total unchanged. Text that doesn't
                                // parse throws, the exception is swallowed below, and the total is
                                // also left unchanged.
                                if (!s.toString().isEmpty()) {

                                    double money = Double.parseDouble(s.toString().trim());
                                    // Compared to the cent. With a unit of 12.5 and count 2,
                                    // "25", "25.0" and "25.00" count as unchanged.
                                    if (StringUtils.twoDecimal(money).equals(StringUtils.twoDecimal(Double.parseDouble(data.getSjMoney()) * data.getCount()))) {
                                        data.setIsChangeMoney(0);
                                    } else {
                                        data.setIsChangeMoney(1);
                                    }
                                    // Stored with Double's string form, so typing "25" saves
                                    // "25.0".
                                    data.setSjTotalMoney(money + "");

                                    ((IndividualToOrderActivity) getContext()).calculateMoney();

                                }
                            } catch (Exception e) {

                            }
                        }
                    };
                    data.setWatcher(watcher);
                }
                tv_sj_money.addTextChangedListener(watcher);

                // The item is removed through the adapter's callback, using this holder's data
                // position. The tap does nothing if no callback is set.
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callBack != null) {
                            callBack.GoToDelete(getDataPosition(), data);
                        }
                    }
                });
                iv_jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the current quantity from the count label, which each successful
                        // tap rewrites.
                        int quantity = Integer.parseInt(tv_count.getText().toString().trim());

                        int count = quantity + 1;
                        XhRepastOrderInfo xhRepastOrderInfoDb;
                        // Only product lines (goodsType 0) change the stored row. For other types
                        // the tap goes straight to the host recompute.
                        if (data.getGoodsType() == 0) {
                            // Finds the persisted row by current shop, goods, stock and type.
                            // unique() expects at most one match.
                            xhRepastOrderInfoDb = GreenDaoForXhOrder.getInstance().getDao().queryBuilder()
                                    .where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                            XhRepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                            XhRepastOrderInfoDao.Properties.StockId.eq(data.getStockId()),
                                            XhRepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType()))
                                    .build().unique();
                            // Stock is enforced only when openStock is 1, for a spec-less item
                            // (stockId 0) or a spec matching the stored row. With stockNum 3 and a
                            // shown count of 3, a tap gives 4, shows a toast and returns without
                            // writing anything.
                            if (data.getGoodsType() == 0 && data.getOpenStock() == 1) {
                                if (data.getStockId() != 0 && data.getStockId() == xhRepastOrderInfoDb.getStockId()) {
                                    if (count > data.getStockNum()) {
                                        CommToast.showShortMessage("购买数量超过库存");
                                        return;
                                    }
                                } else if (data.getStockId() == 0) {
                                    if (count > data.getStockNum()) {
                                        CommToast.showShortMessage("购买数量超过库存");
                                        return;
                                    }
                                }
                            }
                            // The new total is the unit stockPrice times the new count, rounded by
                            // twoDecimal, and it replaces any typed amount. Setting the amount
                            // text below also fires this row's watcher, which copies the value
                            // into the bound item.
                            double pay_fee1 = Double.parseDouble(data.getStockPrice());
                            xhRepastOrderInfoDb.setCount(count);
                            xhRepastOrderInfoDb.setSjTotalMoney(StringUtils.twoDecimal(count * pay_fee1));
                            GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfoDb);
                            tv_count.setText(String.valueOf(count));
                            tv_sj_money.setText(xhRepastOrderInfoDb.getSjTotalMoney());

                        }
                        ((IndividualToOrderActivity)getContext()).calculateMoney();
                        ((IndividualToOrderActivity)getContext()).shopcartCount();
                    }
                });
                iv_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The decrement stops at zero, so 1 becomes 0 and 0 stays 0.
                        int quantity = Integer.parseInt(tv_count.getText().toString());
                        if (quantity - 1 <= 0) {
                            quantity = 0;
                        } else {
                            quantity = quantity - 1;
                        }

                        XhRepastOrderInfo xhRepastOrderInfoDb = GreenDaoForXhOrder.getInstance().getDao().queryBuilder()
                                .where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                        XhRepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                        XhRepastOrderInfoDao.Properties.StockId.eq(data.getStockId()),
                                        XhRepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType()))
                                .build().unique();

                        // At zero the stored row is deleted instead of updated, and every visible
                        // row is rebound. Nothing is written when no stored row matches.
                        if (quantity <= 0) {
                            if (xhRepastOrderInfoDb != null) {
                                GreenDaoForXhOrder.getInstance().getDao().deleteInTx(xhRepastOrderInfoDb);
                                notifyDataSetChanged();
                            }

                        } else {
                            // Same recompute as the plus button, but the unit price is taken from
                            // the stored row.
                            double pay_fee1 = Double.parseDouble(xhRepastOrderInfoDb.getStockPrice());
                            xhRepastOrderInfoDb.setCount(quantity);
                            xhRepastOrderInfoDb.setSjTotalMoney(StringUtils.twoDecimal(quantity * pay_fee1));
                            GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfoDb);
                            tv_count.setText(quantity + "");
                            tv_sj_money.setText(xhRepastOrderInfoDb.getSjTotalMoney());

                        }

                        ((IndividualToOrderActivity)getContext()).calculateMoney();
                        ((IndividualToOrderActivity)getContext()).shopcartCount();

                    }
                });
            } catch (Exception e) {


            }


        }
    }

    /**
     * Holder for service lines. The amount is committed with a button, and the staff who performed
     * the service are listed in a nested adapter.
     */
    private class SkToOrderService extends BaseViewHolder<XhRepastOrderInfo> {

        TextView tv_name;
        ContainsEmojiEditText tv_sj_money;
        TextView tv_ys_money;
        ContainsEmojiEditText tv_xfz;
        NoScrollEasyRecycle ls_service;
        RelativeLayout rl_new_add;
        ImageView iv_delete;
        LinearLayout ll_xfz;
        TextView tv_over;


        public SkToOrderService(ViewGroup parent) {
            super(parent, R.layout.item_sk_service_toorder);
            tv_name = $(R.id.tv_name);
            tv_sj_money = $(R.id.tv_sj_money);
            tv_ys_money = $(R.id.tv_ys_money);
            tv_xfz = $(R.id.tv_xfz);
            ls_service = $(R.id.ls_service);
            rl_new_add = $(R.id.rl_new_add);
            iv_delete = $(R.id.iv_delete);
            ll_xfz = $(R.id.ll_xfz);
            tv_over = $(R.id.tv_over);
        }

        @Override
        public void setData(final XhRepastOrderInfo data) {
            try {
                // When isNotProcedure is 1, the button for adding more staff is hidden.
                if (data.getIsNotProcedure() == 1) {
                    rl_new_add.setVisibility(View.GONE);
                } else {
                    rl_new_add.setVisibility(View.VISIBLE);
                }

                setIsRecyclable(false);
                tv_name.setText(data.getGoodName());
                tv_sj_money.setEnabled(canChange);
                tv_sj_money.setText(data.getSjTotalMoney());
                tv_ys_money.setText(data.getPrice());
                // Service lines always count as 1, so the sjMoney × count comparison below uses
                // the single service price.
                data.setCount(1);
                tv_xfz.setText(data.getConsumer());
                // The consumer-name watcher is cached on the item like the product amount watcher.
                // Blank or whitespace-only text is stored as "", and other text is trimmed.
                TextWatcher xfzWatcher = data.getXfzWatcher();
                if (xfzWatcher == null) {
                    xfzWatcher = new TextWatcherCompat() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try {
                                if (!s.toString().trim().isEmpty()) {
                                    data.setConsumer(s.toString().trim());
                                } else {
                                    data.setConsumer("");
                                }
                            } catch (Exception e) {

                            }
                        }

                    };
                    data.setXfzWatcher(xfzWatcher);
                }
                tv_xfz.addTextChangedListener(xfzWatcher);
                ls_service.setLayoutManager(new LinearLayoutManager(getContext()));

                // Parsed again from the item's JSON on every bind. Each callback below changes
                // this list, writes it back into saleManList and updates the stored row, so the
                // JSON stays the source for the next bind.
                final List<SaleListBean.DataBean> list_service = GsonUtils.jsonToBeanList(data.getSaleManList(), SaleListBean.DataBean.class);
                // The nested adapter receives the item and the same canChange flag, so staff rows
                // follow the same edit permission.
                final NoListServiceSaleManReAdapter list_service_adapter = new NoListServiceSaleManReAdapter(getContext(), data, 0, 1, 0);
                ls_service.setAdapter(list_service_adapter);
                list_service_adapter.setCanChange(canChange);
                list_service_adapter.clear();
                list_service_adapter.addAll(list_service);
                list_service_adapter.notifyDataSetChanged();
                list_service_adapter.setCallBack(new NoListServiceSaleManReAdapter.CallBack() {
                    @Override
                    public void getDeletSale(final int position) {
                        // At least one staff member must remain. Removal runs only when more than
                        // one is listed, and otherwise a toast is shown.
                        if (list_service.size() > 1) {

                            // When isNotProcedure is 1, removal waits for confirmation and then
                            // resets every share. Otherwise the member is removed at once and the
                            // other shares are left as they were.
                            if (data.getIsNotProcedure() == 1) {
                                final SureToCancleDialog toCancleDialog = new SureToCancleDialog(getContext(), 3);
                                toCancleDialog.show();
                                toCancleDialog.setCallBack(new SureToCancleDialog.callBack() {
                                    @Override
                                    public void toCancle() {
                                        // isReduceWaiter is set to 1 whenever the staff list is
                                        // shortened or extended.
                                        data.setIsReduceWaiter(1);
                                        list_service.remove(position);

                                        // split 100 evenly across the remaining staff
                                        Double allNum = 100.00;
                                        // The equal share is formatted by getIntTwoString and
                                        // parsed back. Removing one of three staff leaves 2, and
                                        // each gets 50.
                                        Double CalcValue = Double.parseDouble(MathHelper.getIntTwoString(allNum / list_service.size()));

                                        for (int j = 0; j <= list_service.size() - 1; j++) {
                                            list_service.get(j).setCalcValue(CalcValue);
                                        }
                                        data.setSaleManList(GsonUtils.objectToJson(list_service));
                                        GreenDaoForXhOrder.getInstance().getDao().update(data);
                                        list_service_adapter.notifyDataSetChanged();
                                        // Rebinding the outer row parses saleManList again, so the
                                        // nested list shows the saved state.
                                        notifyDataSetChanged();
                                    }
                                });

                            } else {
                                data.setIsReduceWaiter(1);
                                list_service.remove(position);
                                data.setSaleManList(GsonUtils.objectToJson(list_service));
                                GreenDaoForXhOrder.getInstance().getDao().update(data);
                                list_service_adapter.notifyDataSetChanged();
                                notifyDataSetChanged();
                            }


                        } else {
                            ToastUitl.showShort("亲，不能再删除了");
                        }
                    }

                    @Override
                    public void getCheck(int position) {

                        // Flips the tapped member's isAdapter flag and persists the whole list.
                        if (list_service.get(position).isAdapter()) {
                            list_service.get(position).setAdapter(false);
                        } else {
                            list_service.get(position).setAdapter(true);
                        }
                        data.setSaleManList(GsonUtils.objectToJson(list_service));
                        GreenDaoForXhOrder.getInstance().getDao().update(data);
                        list_service_adapter.notifyDataSetChanged();
                        notifyDataSetChanged();

                    }

                    @Override
                    public void getChangeName(final int position, int goodsId) {
                        // The picked person replaces only the name and id of the entry at that
                        // position. Fields such as calcValue are kept.
                        ServiceManSingleDialog dialog = new ServiceManSingleDialog(getContext(), GreenDaoForXhOrder.getInstance().getList(), 1, goodsId);
                        dialog.show();
                        dialog.setCallback(new ServiceManSingleDialog.Callback() {
                            @Override
                            public void OnSelectSHopMan(SaleListBean.DataBean dataBean) {

                                list_service.get(position).setBackUserName(dataBean.getBackUserName());

                                list_service.get(position).setId(dataBean.getId());
                                data.setSaleManList(GsonUtils.objectToJson(list_service));
                                GreenDaoForXhOrder.getInstance().getDao().update(data);
                                list_service_adapter.notifyDataSetChanged();

                                notifyDataSetChanged();
                                Logging.e(GreenDaoForXhOrder.getInstance().getList().size() + "");
                            }
                        });
                    }
                });

                rl_new_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Staff chosen in this dialog are appended as they are, and existing
                        // shares are not recalculated.
                        final ServiceManOtherDialog serviceManDialog = new ServiceManOtherDialog(getContext(), 1, 1, data, 1, 1, false);
                        serviceManDialog.show();
                        serviceManDialog.setCallback(new ServiceManOtherDialog.Callback() {
                            @Override
                            public void OnSelectSHopMan(List<SaleListBean.DataBean> data1) {

                                data.setIsReduceWaiter(1);
                                list_service.addAll(data1);
                                data.setSaleManList(GsonUtils.objectToJson(list_service));
                                GreenDaoForXhOrder.getInstance().getDao().update(data);
                                list_service_adapter.notifyDataSetChanged();

                                notifyDataSetChanged();
                            }
                        });
                    }
                });

                // Service amounts are committed only when this button is tapped, not per keystroke
                // as on product rows. Text that is not a number, such as empty text or a lone ".",
                // is ignored.
                tv_over.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // With sjMoney "80", typing "80.00" sets isChangeMoney to 0, while "75"
                        // sets it to 1 and stores "75.0".
                        if (DecimalFormatUtil.isNumber(tv_sj_money.getText().toString().trim())) {
                            if (StringUtils.twoDecimal(Double.parseDouble(tv_sj_money.getText().toString().trim())).equals(StringUtils.twoDecimal(Double.parseDouble(data.getSjMoney()) * data.getCount()))) {
                                data.setIsChangeMoney(0);
                            } else {
                                data.setIsChangeMoney(1);
                            }

                            double real = Double.parseDouble(tv_sj_money.getText().toString().trim());
                            data.setSjTotalMoney(real + "");

                            // Rebinding redisplays the amount from the stored total.
                            notifyDataSetChanged();

                            ((IndividualToOrderActivity)getContext()).calculateMoney();
                        }
                    }
                });

                // Deletion goes through the same callback as on product rows.
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callBack != null) {
                            callBack.GoToDelete(getDataPosition(), data);
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception while binding is logged, and the rest of the bind is skipped. The
                // product holder swallows its exceptions without logging.
                Logging.e(e.toString());
            }


        }


    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Stays null until setCallBack is called. Both holders check it before each use.
     */
    CallBack callBack;


    public interface CallBack {
        /**
         * Receives the adapter data position of the tapped row and its item.
         */
        void GoToDelete(int position, XhRepastOrderInfo data);

        void goToZs(int position);

    }

}
