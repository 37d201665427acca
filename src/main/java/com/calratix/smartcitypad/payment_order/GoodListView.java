/*
 * Shows the line items of a payment order as a list with three row layouts picked by purchaseType:
 * packages (3), promotion rows (8), and every other item. Price edits, quantity taps and the
 * card-deduction toggle write straight back into the PayInfoEntity.InfoList objects (actPrice,
 * isModify, purchaseNum, consumptionStatus) and then call the OnNumberChangeListener. Quantity
 * increases are checked against stock by adding up units of the same goods already in the list,
 * including goods inside packages. The DateSourceprovider's voucher flag changes how waiter
 * performance is shown and rewritten while rows bind. assembleValue finally turns the bound rows
 * into request parameters.
 */
package com.calratix.smartcitypad.payment_order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.util.CheckNull;
import com.galdara.cosmetology.util.ToastUitl;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppConfigDelegation;
import com.calratix.smartcitypad.config.AppDelegationView;
import com.calratix.smartcitypad.config.EditTextJudgeNumberWatcher;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.payment_order.calculate.DateSourceprovider;
import com.calratix.smartcitypad.payment_order.calculate.UpdatePriceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class GoodListView extends AppDelegationView<ArrayList<PayInfoEntity.InfoList>> {
    private static final String TAG = "GoodListView";
    /**
     * Milliseconds that the listener callbacks wait after a quantity change. The row is marked for
     * rebinding first, and the add/less/change callbacks run 150 ms later through
     * rootView.postDelayed.
     */
    private static final long DELAY_TIME = 150;
    private final RecyclerView recyclerView;
    /**
     * When true, a price field turns red if the price equals orgPriceUnit times purchaseNum, and
     * dark gray otherwise. When false it is always dark gray.
     */
    private final boolean isMember;
    private PayInfoEntity payInfoEntity;

    private GoodListAdapter adapter;
    private OnNumberChangeListener onNumberChangeListener;
    private boolean canChange;
    /**
     * Rebuilt in bindData from the rows whose purchaseType is 1. The voucher branch compares its
     * size with the adapter's row count to decide whether every row is a purchased service.
     */
    private List<PayInfoEntity.InfoList> onlyService;
    private DateSourceprovider mDateSourceprovider;
    private List<PayInfoEntity.InfoList.WaiterBean> waiterList = new ArrayList<>();
    /**
     * Reassigned on every bind of a service row (purchaseType 1 or 4), so it holds the waiter
     * adapter created most recently.
     */
    private CommonAdapter<PayInfoEntity.InfoList.WaiterBean> mAdapter;
    /**
     * Row type labels keyed by purchaseType. Keys 6 and 8 have no entry, so get returns null for
     * them.
     */
    private SparseArrayCompat<String> purchaseType = new SparseArrayCompat<>();

    /**
     * The RecyclerView gets a vertical LinearLayoutManager, a bottom gap only under the last row,
     * and an adapter that starts empty. bindData then fills that adapter.
     */
    public GoodListView(Context context, AppConfigDelegation delegation, RecyclerView recyclerView,DateSourceprovider dateSourceprovider, boolean isMember) {
        super(context, delegation, recyclerView);
        this.recyclerView = recyclerView;
        mDateSourceprovider = dateSourceprovider;
        this.isMember = isMember;
        // Must run before any row binds, because the goods delegate reads its type label from this
        // map.
        insertType();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemCount = state.getItemCount();

                // Only the view at the last adapter position gets the z40 bottom offset. For
                // example, with 5 items the view at position 4 gets the gap and positions 0 to 3
                // get 0.
                outRect.bottom = parent.getChildAdapterPosition(view) == itemCount - 1 ? ViewUtils.getDimension(R.dimen.z40) : 0;
            }
        });
        adapter = new GoodListAdapter(mContext);
        recyclerView.setAdapter(adapter);
    }

    public void setPayInfoEntity(PayInfoEntity payInfoEntity) {
        this.payInfoEntity = payInfoEntity;
    }

    private void insertType() {
        purchaseType.put(0, "商品");
        purchaseType.put(1, "购买服务");
        purchaseType.put(2, "服务卡");
        purchaseType.put(3, "套餐");
        purchaseType.put(4, "耗卡服务");
        purchaseType.put(5, "套盒");
        purchaseType.put(7, "留店商品");
    }

    public void setOnNumberChangeListener(OnNumberChangeListener onNumberChangeListener) {
        this.onNumberChangeListener = onNumberChangeListener;
    }

    /**
     * Only replaces the field. recyclerView keeps the adapter attached in the constructor, while
     * data reads, notify calls and stock counting use the one passed here.
     */
    public void setAdapter(GoodListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void refreshPage(ArrayList<PayInfoEntity.InfoList> entity) {

    }

    @Override
    public void bindData(ArrayList<PayInfoEntity.InfoList> entity) {
        // Rebuilt on every call from this call's list alone. Rows are appended to the adapter's
        // existing data rather than replacing it.
        onlyService = new ArrayList<>();
        // For a null or empty list nothing is added and no notify happens, and onlyService stays
        // empty.
        if (!CheckNull.isEmpty(entity)) {
            for (PayInfoEntity.InfoList i : entity) {
                if (i.purchaseType == 1) {
                    onlyService.add(i);
                }
                ArrayList<PayInfoEntity.PackDetailEntity> packageDetailList = i.packageDetailList;
                if (!CheckNull.isEmpty(packageDetailList)) {
                    Iterator<PayInfoEntity.PackDetailEntity> iterator = packageDetailList.iterator();

                    while (iterator.hasNext()) {
                        PayInfoEntity.PackDetailEntity next = iterator.next();
                        // Each package detail gets a fresh random uuid every time bindData sees
                        // it.
                        next.uuid = UUID.randomUUID().toString();
                    }
                }
            }
            adapter.getDatas().addAll(entity);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createView() {
        return null;
    }


    /**
     * Fills value with a presaleInfList holding one parameter map per row. actualPay is actPrice
     * when the user edited the price (isModify 1) and price otherwise. For example, price 100 with
     * a typed 80 sends 80, but after a plus or minus tap on a goods row isModify is 0 again and
     * 100 is sent. When the list is empty, value is left untouched.
     */
    public void assembleValue(ApiParameter<String, Object> value) {
        List<PayInfoEntity.InfoList> datas = adapter.getDatas();
        if (!CheckNull.isEmpty(datas)) {
            ArrayList<ApiParameter<Object, Object>> objects = new ArrayList<>();
            for (PayInfoEntity.InfoList goods : datas) {
                // Any row with saleType 2 sets the top-level saleType to 1. If no row has it,
                // value's saleType is not written here.
                if (goods.saleType == 2) {
                    value.add("saleType", 1);
                }
                ApiParameter<Object, Object> add = new ApiParameter<>()
                        .add("presaleId", goods.presaleId)
                        .add("presaleInfoId", goods.presaleInfoId)
                        .add("purchaseNum", goods.purchaseNum)
                        .add("actualPay", goods.isModify == 1 ? goods.actPrice : goods.price)
                        .add("consumptionStatus", goods.consumptionStatus);
                objects.add(add);

            }
            value.add("presaleInfList", objects);
        }
    }

    public void changeDataPrice() {
    }

    public void notifyChanged() {
        // RecyclerView throws IllegalStateException if notifyDataSetChanged runs while it is
        // computing a layout. In that case the call is skipped and the rows stay as they are until
        // the next rebind.
        if (!recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setCanChange(Boolean data) {
        canChange = data;
    }

    /**
     * MultiItemTypeAdapter asks each delegate's isForViewType in turn. The three conditions (type
     * 3, type 8, anything else) do not overlap, so every row matches exactly one layout.
     */
    private class GoodListAdapter extends MultiItemTypeAdapter<PayInfoEntity.InfoList> {

        public GoodListAdapter(Context context) {
            super(context, new ArrayList<>());
            addItemViewDelegate(new ItemViewDelegate<PayInfoEntity.InfoList>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_pay_order_package;
                }

                @Override
                public boolean isForViewType(PayInfoEntity.InfoList item, int position) {
                    return item.purchaseType == 3;
                }

                @Override
                public void convert(ViewHolder holder, final PayInfoEntity.InfoList infoList, final int position) {
                    // Called before price and orgPriceUnit are read below, with the same provider
                    // whose voucher and discount flags are passed to createItem.
                    UpdatePriceHelper.update(infoList,mDateSourceprovider);
                    boolean voucher = mDateSourceprovider.isVoucher();
                    boolean discount = mDateSourceprovider.isDiscount();
                    LinearLayout view = (LinearLayout) holder.getView(R.id.pay_order_item_package_container);
                    // Holders are reused, so package detail rows left by an earlier item must be
                    // removed before new ones are added.
                    view.removeAllViews();//防止错位
                    createItem(view, infoList, voucher,discount);
                    holder.setText(R.id.pay_order_item_package_txt_org_price,
                            MathHelper.decimalFormat(infoList.orgPriceUnit * infoList.purchaseNum));
                    holder.setText(R.id.pay_order_item_package_name, position + 1 + " " + infoList.purchaseName);
                    holder.setText(R.id.pay_order_item_txt_package_number, String.valueOf(infoList.purchaseNum));
                    CustomerInputEditText edt = (CustomerInputEditText) holder.getView(R.id.pay_order_item_package_price);
                    edt.setEnabled(canChange);
                    new EditTextJudgeNumberWatcher(edt);
                    // The listener is created only on the first bind and stored on the entity, so
                    // later binds reuse the same instance tied to this infoList. onModify only
                    // ever sets isModify to 1 and never resets it. onChange turns empty text into
                    // 0 and then notifies change.
                    infoList.onTextChangeListener = infoList.onTextChangeListener == null ?
                            new CustomerInputEditText.OnTextChangeListener() {
                                @Override
                                public void onModify(boolean isModify) {
                                    if (isModify) {
                                        infoList.isModify = 1;
                                    }
                                }

                                @Override
                                public void onChange(String txt) {
                                    infoList.actPrice = TextUtils.isEmpty(txt) ? 0 : SafeObject.parseDouble(txt);
                                    if (GoodListView.this.onNumberChangeListener != null) {
                                        onNumberChangeListener.change(infoList);
                                    }
                                }
                            } : infoList.onTextChangeListener;
                    edt.setTextChangeListener(infoList.onTextChangeListener);
                    String format = MathHelper.decimalFormat(infoList.price);
                    if (isMember) {
                        // Compares doubles exactly. With orgPriceUnit 30 and purchaseNum 2, a
                        // price of 60 shows red and a price of 55 shows dark gray.
                        edt.setTextColor(Color.parseColor(infoList.price == infoList.orgPriceUnit * infoList.purchaseNum ? "#FE4849" : "#333333"));
                    } else {
                        edt.setTextColor(Color.parseColor("#333333"));

                    }
                    edt.setText(format);
                    // Only the first row moves its cursor to the end of the formatted price.
                    if (position == 0) {
                        edt.setSelection(format.length());
                    }
                    holder.setOnClickListener(R.id.pay_order_item_package_txt_less, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured at bind time and later used by
                            // notifyItemChanged in the quantity helpers.
                            less(infoList, position);
                        }
                    });
                    holder.setOnClickListener(R.id.pay_order_item_package_txt_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            add(infoList, position);
                        }
                    });
                }
            });
            addItemViewDelegate(new ItemViewDelegate<PayInfoEntity.InfoList>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_pay_order_package_active;
                }

                @Override
                public boolean isForViewType(PayInfoEntity.InfoList item, int position) {
                    return item.purchaseType == 8;
                }

                @Override
                public void convert(ViewHolder holder, final PayInfoEntity.InfoList infoList, final int position) {
                    LinearLayout view = (LinearLayout) holder.getView(R.id.pay_order_item_package_container);
                    view.removeAllViews();//防止错位
                    createItem(view, infoList, false,false);
                    holder.setText(R.id.pay_order_item_package_type, "促销活动");
                    holder.setText(R.id.pay_order_item_package_txt_org_price,
                            MathHelper.decimalFormat(infoList.orgPrice * infoList.purchaseNum));
                    holder.setText(R.id.pay_order_item_package_name, position + 1 + " " + infoList.purchaseName);
                    holder.setText(R.id.pay_order_item_txt_package_number, String.valueOf(infoList.purchaseNum));
                    CustomerInputEditText edt = (CustomerInputEditText) holder.getView(R.id.pay_order_item_package_price);
                    edt.setEnabled(false);
                    String format = MathHelper.decimalFormat(infoList.price);
                    edt.setText(format);
                    if (position == 0) {
                        edt.setSelection(format.length());
                    }
                }
            });
            addItemViewDelegate(new ItemViewDelegate<PayInfoEntity.InfoList>() {
                @Override
                public int getItemViewLayoutId() {
                    return R.layout.item_pay_order_goods;
                }

                @Override
                public boolean isForViewType(PayInfoEntity.InfoList item, int position) {
                    // Catch-all for every purchaseType except 3 and 8, including 0, 1, 2, 4, 5, 7
                    // and any unlisted value.
                    return item.purchaseType != 3 && item.purchaseType != 8;
                }

                @Override
                public void convert(ViewHolder holder, final PayInfoEntity.InfoList infoList, final int position) {
                    holder.setText(R.id.pay_order_item_txt_org_price,
                            MathHelper.decimalFormat(infoList.purchaseNum * infoList.orgPriceUnit));
                    // Runs after the original total is set but before price is read for the price
                    // fields.
                    UpdatePriceHelper.update(infoList,mDateSourceprovider);
                    TextView goods_price = (TextView) holder.getView(R.id.pay_order_item_txt_goods_price);
                    RecyclerView rv_waiterList = holder.getView(R.id.rv_waiterList);
                    CustomerInputEditText goods_price2 = holder.getView(R.id.pay_order_item_edt_goods_price);
                    goods_price2.setEnabled(canChange);

                    // Types 4 and 7 show a read-only price text. All other types show the editable
                    // price field instead.
                    goods_price.setVisibility(infoList.purchaseType == 4 || infoList.purchaseType == 7 ? View.VISIBLE : View.GONE);
                    goods_price2.setVisibility(infoList.purchaseType == 4 || infoList.purchaseType == 7 ? View.GONE : View.VISIBLE);

                    // Only purchased and consumed services show a waiter list. Each bind creates a
                    // new layout manager and waiter adapter for that row.
                    if (infoList.purchaseType == 1 || infoList.purchaseType == 4) {
                        rv_waiterList.setVisibility(View.VISIBLE);
                        rv_waiterList.setLayoutManager(new LinearLayoutManager(mContext));
                        mAdapter = new CommonAdapter<PayInfoEntity.InfoList.WaiterBean>(mContext, R.layout.item_waiter_list, new ArrayList<>()) {
                            @Override
                            protected void convert(ViewHolder holder, final PayInfoEntity.InfoList.WaiterBean waiterInfo, int position) {
                                holder.setText(R.id.tv_name, waiterInfo.waiterName);
                                // 记录的业绩
                                if (mDateSourceprovider.isVoucher()) {
                                    holder.setText(R.id.et_price,
                                            MathHelper.decimalFormat(waiterInfo.newServicePerformance));
                                } else {
                                    holder.setText(R.id.et_price,
                                            MathHelper.decimalFormat(waiterInfo.servicePerformance));
                                }
                                CustomerInputEditText edt = holder.getView(R.id.et_price);
                                edt.setEnabled(canChange);
                                edt.addTextChangedListener(new TextWatcherCompat() {

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        if (mDateSourceprovider.isVoucher()) {
                                            waiterInfo.newServicePerformance = Double.parseDouble(MathHelper.decimalFormat(s.toString().trim()));
                                            waiterInfo.servicePerformance = Double.parseDouble(MathHelper.decimalFormat(s.toString().trim()));
                                        } else {
                                            waiterInfo.servicePerformance = Double.parseDouble(MathHelper.decimalFormat(s.toString().trim()));
                                            waiterInfo.remberervicePerformance = Double.parseDouble(MathHelper.decimalFormat(s.toString().trim()));
                                        }
                                    }
                                });
                            }
                        };
                        // 优惠券抵扣业绩
                        if (mDateSourceprovider.isVoucher()) {
                            // The sizes match only when every row given to bindData is a purchased
                            // service. Then a single waiter loses the voucher price, floored at 0.
                            // For example, 100 with a 30 voucher becomes 70, and with a 120
                            // voucher becomes 0. If the item has several waiters, all of them are
                            // set to 0.
                            if (onlyService.size() == adapter.mDatas.size()) {
                                if (infoList.waiterList.size() == 1) {
                                    for (PayInfoEntity.InfoList.WaiterBean w : infoList.waiterList) {
                                        w.newServicePerformance = (w.servicePerformance - mDateSourceprovider.getVoucherPrice()) > 0 ? w.servicePerformance - mDateSourceprovider.getVoucherPrice() : 0;
                                        w.servicePerformance = (w.servicePerformance - mDateSourceprovider.getVoucherPrice()) > 0 ? w.servicePerformance - mDateSourceprovider.getVoucherPrice() : 0;//实现&记录一起走
                                    }
                                } else {
                                    for (PayInfoEntity.InfoList.WaiterBean w : infoList.waiterList) {
                                        w.newServicePerformance = 0;
                                        w.servicePerformance = 0;
                                    }
                                }
                            } else {
                                // Mixed list: the waiters of every purchased-service row in the
                                // adapter are zeroed, and on all other rows newServicePerformance
                                // copies servicePerformance. This covers all rows, not only the
                                // one being bound.
                                for (PayInfoEntity.InfoList i : adapter.getDatas()) {
                                    if (i.purchaseType == 1) {
                                        for (PayInfoEntity.InfoList.WaiterBean w : i.waiterList) {
                                            w.newServicePerformance = 0;
                                            w.servicePerformance = 0;
                                        }
                                    } else {
                                        for (PayInfoEntity.InfoList.WaiterBean w : i.waiterList) {
                                            w.newServicePerformance = w.servicePerformance;
                                        }
                                    }
                                }
                            }
                        } else {
                            for (PayInfoEntity.InfoList.WaiterBean w : infoList.waiterList) {
                                //关闭优惠券归位
                                w.servicePerformance = w.remberervicePerformance;
                            }
                        }
                        // The waiter objects are the same references as in infoList.waiterList, so
                        // edits in the waiter rows land in the entity that assembleValue and the
                        // listener read.
                        mAdapter.getDatas().addAll(infoList.waiterList);
                        rv_waiterList.setAdapter(mAdapter);
                    } else {
                        rv_waiterList.setVisibility(View.GONE);
                    }
                    new EditTextJudgeNumberWatcher(goods_price2);
                    infoList.onTextChangeListener = infoList.onTextChangeListener == null ?
                            new CustomerInputEditText.OnTextChangeListener() {
                                @Override
                                public void onModify(boolean isModify) {
                                    if (isModify) {
                                        infoList.isModify = 1;
                                    }
                                }

                                @Override
                                public void onChange(String txt) {
                                    infoList.actPrice = TextUtils.isEmpty(txt) ? 0 : SafeObject.parseDouble(txt);
                                    if (GoodListView.this.onNumberChangeListener != null) {
                                        onNumberChangeListener.change(infoList);
                                    }
                                }
                            } : infoList.onTextChangeListener;
                    goods_price2.setTextChangeListener(infoList.onTextChangeListener);
                    String price = MathHelper.decimalFormat(infoList.price);
                    if (isMember) {
                        goods_price2.setTextColor(Color.parseColor(infoList.price == infoList.orgPriceUnit * infoList.purchaseNum ? "#FE4849" : "#333333"));
                    } else {
                        goods_price2.setTextColor(Color.parseColor("#333333"));

                    }
                    goods_price.setText(infoList.purchaseType == 4 ? infoList.purchaseName + " : 1次" : infoList.purchaseType == 7 ? "0.00" : price);
                    goods_price2.setText(price);

                    // The charge title and charge price appear only for card-consuming services
                    // (type 4).
                    holder.setVisible(R.id.pay_order_item_txt_charge_title, infoList.purchaseType == 4);
                    holder.setVisible(R.id.pay_order_item_txt_charge_price, infoList.purchaseType == 4);
                    if (infoList.purchaseType == 4) {//耗卡服务
                        // The deduction selector appears only for type 4 rows with consumptionCard
                        // 1. Its icon follows isClick.
                        if (infoList.consumptionCard == 1) {//是否为次卡服务
                            holder.setVisible(R.id.rl_select, true);
                            if (infoList.isClick) {
                                holder.setImageResource(R.id.iv_select, R.mipmap.xuanzhong_yuan_2x);
                            } else {
                                holder.setImageResource(R.id.iv_select, R.mipmap.weixuan_yuan_2x);
                            }
                        } else {
                            holder.setVisible(R.id.rl_select, false);
                        }
                    } else {
                        holder.setVisible(R.id.rl_select, false);
                    }

                    CustomerInputEditText chargePrice = (CustomerInputEditText) holder.getView(R.id.pay_order_item_txt_charge_price);
                    // The charge field shows actPrice and gets a new listener on each bind, not
                    // one stored on the entity. onChange rounds the text through decimalFormat
                    // before parsing, with empty text becoming 0.
                    chargePrice.setText(MathHelper.decimalFormat(infoList.actPrice));
                    chargePrice.setEnabled(canChange);
                    chargePrice.setTextChangeListener(new CustomerInputEditText.OnTextChangeListener() {
                        @Override
                        public void onModify(boolean isModify) {
                            if (isModify) {
                                infoList.isModify = 1;
                            }
                        }

                        @Override
                        public void onChange(String txt) {
                            infoList.actPrice = Double.parseDouble(MathHelper.decimalFormat(TextUtils.isEmpty(txt) ? 0 : SafeObject.parseDouble(txt)));
                            if (GoodListView.this.onNumberChangeListener != null) {
                                onNumberChangeListener.change(infoList);
                            }
                        }
                    });
                    holder.setText(R.id.pay_order_item_txt_goods_number, String.valueOf(infoList.purchaseNum));
                    holder.setText(R.id.pay_order_item_goods_name, position + 1 + " " + infoList.purchaseName);
                    // Types with no entry in the label map, such as 6, get a null label.
                    holder.setText(R.id.pay_order_item_goods_type, GoodListView.this.purchaseType.get(infoList.purchaseType));
                    holder.setOnClickListener(R.id.pay_order_item_goods_txt_less, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A quantity tap clears isModify, so assembleValue sends price again
                            // instead of the typed actPrice.
                            infoList.isModify = 0;
                            less(infoList, position);
                        }
                    });
                    holder.setOnClickListener(R.id.pay_order_item_goods_txt_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            infoList.isModify = 0;
                            add(infoList, position);
                        }
                    });
                    holder.setOnClickListener(R.id.rl_select, new View.OnClickListener() {//是否扣卡
                        @Override
                        public void onClick(View view) {
                            // Toggles deduction: selecting sets consumptionStatus 2 and
                            // deselecting sets 1, which assembleValue then sends. notifyChanged
                            // redraws every row.
                            if (infoList.isClick) {
                                infoList.setClick(false);
                                infoList.consumptionStatus = 1;
                            } else {
                                infoList.setClick(true);
                                infoList.consumptionStatus = 2;
                            }
                            notifyChanged();
                        }
                    });
                }
            });

        }

    }

    /**
     * Adds one inflated detail row per package detail. A null or empty detail list leaves the
     * container empty.
     */
    private void createItem(LinearLayout container, PayInfoEntity.InfoList information, boolean is_debugger, boolean discount) {
        ArrayList<PayInfoEntity.PackDetailEntity> packageDetailList = information.packageDetailList;
        if (!CheckNull.isEmpty(packageDetailList)) {
            for (PayInfoEntity.PackDetailEntity packageDetailEntity : packageDetailList) {
                View view = createItemView(mContext, packageDetailEntity, information, is_debugger,discount);
                container.addView(view);
            }
        }
    }

    private View createItemView(Context context, PayInfoEntity.PackDetailEntity packageDetailEntity, PayInfoEntity.InfoList packageinformation, boolean is_debugger, boolean discount) {
        View view = View.inflate(context, R.layout.pay_order_package_item, null);
        bindValue(view, packageDetailEntity, packageinformation, is_debugger,discount);
        return view;
    }

    /**
     * Type 0 details are labelled as a service and all others as goods. The count shows "x" before
     * serviceCardNumber, for example x3, and the name field shows packNumber.
     */
    private void bindValue(View view, PayInfoEntity.PackDetailEntity packageDetailEntity, PayInfoEntity.InfoList packageinformation, boolean is_debugger,boolean discount) {
        ((TextView) view.findViewById(R.id.item_package_txt_type)).
                setText(packageDetailEntity.type == 0 ? "服务" : "商品");
        ((TextView) view.findViewById(R.id.item_package_txt_number)).
                setText(StringUtils.format("x%s", packageDetailEntity.serviceCardNumber));
        ((TextView) view.findViewById(R.id.item_package_txt_name)).
                setText(packageDetailEntity.packNumber);
    }

    /**
     * Gate for the plus and minus buttons. Types 1 and 4 show a toast and return false. Every
     * other type may change quantity.
     */
    private boolean updateStock(PayInfoEntity.InfoList good) {
        if (good.purchaseType == 1 || good.purchaseType == 4) {
            ToastUitl.showShort("购买服务或消耗服务不支持修改数量");
            return false;
        }
        return true;
    }

    private void add(final PayInfoEntity.InfoList infoList, final int position) {
        if (updateStock(infoList)) {
            addStockNumber(infoList, position);
        }
    }

    private void less(final PayInfoEntity.InfoList infoList, final int position) {
        if (updateStock(infoList)) {
            lessStockNumber(infoList, position);
        }
    }

    /**
     * Quantity never goes below 1: at 1 the tap does nothing and no callback fires. A decrease is
     * not checked against stock. After the row is marked changed, less and then change are sent
     * 150 ms later.
     */
    private void lessStockNumber(final PayInfoEntity.InfoList infoList, final int position) {
        if (infoList.purchaseNum > 1) {
            infoList.purchaseNum--;
            adapter.notifyItemChanged(position);
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (onNumberChangeListener != null) {
                        onNumberChangeListener.less(infoList);
                        onNumberChangeListener.change(infoList);
                    }
                }
            }, DELAY_TIME);
        }
    }


    /**
     * Service cards (2) never check stock. A package (3) checks if any of its details has
     * reduceStock 1. Every other type checks only when openStock is 1. For type 3,
     * packageDetailList is iterated with no empty check.
     */
    private boolean needCheckStock(PayInfoEntity.InfoList infoList) {
        if (infoList.purchaseType == 2) {
            // 服务卡不处理库存
            return false;
        }
        if (infoList.purchaseType == 3) {
            for (PayInfoEntity.PackDetailEntity i : infoList.packageDetailList) {
                if (i.reduceStock == 1) {
                    return true;
                }
            }
            return false;
        } else {
            return infoList.openStock == 1;
        }
    }

    /**
     * Limit by type: kept-in-store goods (7) use remainNum, packages use shopStockBalance of the
     * detail from findPackageMinStockInfo (0 if there is none), and all others use stockBalance.
     */
    private int findMaxStock(PayInfoEntity.InfoList infoList) {
        //留店商品
        if (infoList.purchaseType == 7) {
            return infoList.remainNum;
        }
        if (infoList.purchaseType == 3) {
            // 套餐特殊处理
            PayInfoEntity.PackDetailEntity info = findPackageMinStockInfo(infoList);
            return info == null ? 0 : info.shopStockBalance;
        } else {
            return infoList.stockBalance;
        }
    }

    /**
     * Without a stock check the quantity rises with no upper limit.
     */
    private void addStockNumber(PayInfoEntity.InfoList infoList, int position) {
        if (needCheckStock(infoList)) {
            if (infoList.purchaseType == 3) {
                checkPackageStock(infoList, position);
            } else {
                checkStock(infoList, position);
            }
        } else {
            infoList.purchaseNum++;
            changeState(infoList, position);
        }
    }

    private void checkStock(PayInfoEntity.InfoList infoList, int position) {
        int goodsStockNumber = findMaxStock(infoList);
        // The count includes this row's own purchaseNum, because this row is in the adapter data
        // and matches itself. For example, with stockBalance 5, this row at 3 and a package row of
        // quantity 2 containing the same goods, the total is 3 + 2 + 1 = 6, which is more than 5,
        // so the out-of-stock toast shows.
        int number = findLocalNumber(infoList.goodsId, infoList.stockId) + 1;//本地数量

        if (number <= goodsStockNumber) {
            infoList.purchaseNum++;
            changeState(infoList, position);
            return;
        }

        ToastUitl.showShort(infoList.purchaseName + " 库存不足!");
    }

    /**
     * Only the detail returned by findPackageMinStockInfo is checked. Its units already in the
     * list plus one must not exceed its shopStockBalance. For example, a package at quantity 2
     * with shopStockBalance 2 gives 3, which is more than 2, so the toast shows. With no goods
     * detail, nothing changes and no message is shown.
     */
    private void checkPackageStock(PayInfoEntity.InfoList infoList, int position) {
        PayInfoEntity.PackDetailEntity info = findPackageMinStockInfo(infoList);

        if (info != null) {
            int localNumber = findLocalNumber(info.goodsId, info.stockId);
            int goodsStockNumber = info.shopStockBalance;

            if (localNumber + 1 <= goodsStockNumber) {
                infoList.purchaseNum++;
                changeState(infoList, position);
                return;
            }
            ToastUitl.showShort(infoList.purchaseName + " 库存不足!");
        }
    }

    /**
     * Collects the goods details (type 1) into a separate list and sorts that copy by
     * PackDetailEntity's natural ordering, so the package's own detail order is left unchanged.
     * Returns the first element, or null when the package has no goods details.
     */
    private PayInfoEntity.PackDetailEntity findPackageMinStockInfo(PayInfoEntity.InfoList infoList) {
        List<PayInfoEntity.PackDetailEntity> goodsDetails = new ArrayList<>();
        for (PayInfoEntity.PackDetailEntity detail : infoList.packageDetailList) {
            if (detail.type == 1) {
                goodsDetails.add(detail);
            }
        }

        if (!CheckNull.isEmpty(goodsDetails)) {
            Collections.sort(goodsDetails);
            return goodsDetails.get(0);
        }
        return null;
    }

    /**
     * Shared success path for increases: marks the row for rebinding, then sends add and change
     * 150 ms later.
     */
    private void changeState(final PayInfoEntity.InfoList infoList, int position) {
        adapter.notifyItemChanged(position);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onNumberChangeListener != null) {
                    onNumberChangeListener.add(infoList);
                    onNumberChangeListener.change(infoList);
                }
            }
        }, DELAY_TIME);
    }

    /**
     * Adds up purchaseNum over the rows that hold the given goods. Goods and kept-in-store rows
     * are matched by id. A package row counts its whole purchaseNum once if any of its goods
     * details match, and the per-package detail quantity is not multiplied in. With no rows the
     * count is 0.
     */
    private int findLocalNumber(int goodsId, Integer stockId) {
        List<PayInfoEntity.InfoList> datas = adapter.getDatas();
        if (CheckNull.isEmpty(datas)) {
            return 0;
        }
        int number = 0;
        for (PayInfoEntity.InfoList row : datas) {
            if (row.purchaseType == 0 || row.purchaseType == 7) {
                if (sameGoods(goodsId, stockId, row)) {
                    number += row.purchaseNum;
                }
            } else if (row.purchaseType == 5) {//套盒
                if (sameGoods(goodsId, stockId, row)) {
                    number += row.purchaseNum;
                }
            } else if (row.purchaseType == 3) {//套餐中包含此商品
                if (containsGoods(row, goodsId, stockId)) {
                    number += row.purchaseNum;
                }
            }
        }

        return number;
    }

    /**
     * Stops at the first matching goods detail, so a package counts once even if several of its
     * details match.
     */
    private boolean containsGoods(PayInfoEntity.InfoList row, int goodsId, Integer stockId) {
        boolean result = false;
        ArrayList<PayInfoEntity.PackDetailEntity> list = row.packageDetailList;
        if (!CheckNull.isEmpty(list)) {
            for (PayInfoEntity.PackDetailEntity detail : list) {
                if (detail.type == 1) {//商品
                    if (sameGoods(goodsId, stockId, detail)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * A null stockId matches any stock of the same goodsId. Otherwise both ids must match, and
     * because Integer.equals is used, a null row.stockId never matches a non-null stockId.
     */
    private boolean sameGoods(int goodsId, Integer stockId, PayInfoEntity.InfoList row) {
        // Only goods (0) and kept-in-store goods (7) rows can match. Every other row type returns
        // false.
        if (row.purchaseType == 0 || row.purchaseType == 7) {//商品、留店商品
            if (stockId == null) {
                return row.goodsId == goodsId;
            } else {
                return row.goodsId == goodsId && stockId.equals(row.stockId);
            }
        } else {
            return false;
        }
    }

    /**
     * Same null-stockId rule as the row version, applied to package details. Only goods details
     * (type 1) can match.
     */
    private boolean sameGoods(int goodsId, Integer stockId, PayInfoEntity.PackDetailEntity detail) {
        if (detail.type == 1) {
            if (stockId == null) {
                return detail.goodsId == goodsId;
            } else {
                return detail.goodsId == goodsId && stockId.equals(detail.stockId);
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the adapter's own list that bindData appends to, so changes to it reach the
     * displayed rows.
     */
    public List getPresaleInfList() {
        if (adapter != null) {
            return adapter.getDatas();
        }
        return new ArrayList();
    }

    /**
     * add follows a successful increase, less follows a decrease, and change follows both as well
     * as every price edit.
     */
    public interface OnNumberChangeListener {
        void add(PayInfoEntity.InfoList infoList);

        void change(PayInfoEntity.InfoList infoList);

        void less(PayInfoEntity.InfoList infoList);
    }
}
