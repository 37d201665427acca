/*
 * Binds a checkout screen's list of pending purchase rows to three row layouts, picked by each
 * row's purchase type: service packages, promotion bundles, and every other goods or service row.
 * Each holder shows the row's prices and quantity and derives per-unit prices from the stored
 * totals. It writes quantity buttons and price or waiter edits straight back into the row bean,
 * then calls calculateMoney() on the hosting PayTicarActivity so the screen's totals are
 * recomputed. The canChange flag, set through setCanChange, decides at bind time whether the price
 * and waiter fields can be edited. The host context must be a PayTicarActivity, because every edit
 * path casts getContext() to that class.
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

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.util.CheckNull;
import com.galdara.cosmetology.util.ToastUitl;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SupportTextView;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.entity.CheckoutInitNewBean;
import com.calratix.smartcitypad.newbeautifyact.PayTicarActivity;
import com.calratix.smartcitypad.payment_order.CustomerInputEditText;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

public class PayTicarAdapter extends RecyclerArrayAdapter<CheckoutInitNewBean.DataBean.PresaleInfoListBean> {

    /**
     * View-type ids returned by getViewType and switched on in OnCreateViewHolder; they only need
     * to be distinct from each other.
     */
    private static final int SERVICEPACK=0;
   private static final int OTher=1;
   private static final int PROMOTION=2;
   private boolean canChange;
   /**
    * Maps a row's purchaseType code to the label shown in the "other" row layout; the keys filled
    * below are 0 to 5 and 7.
    */
   private SparseArrayCompat<String> purchaseType=new SparseArrayCompat<>();
    public PayTicarAdapter(Context context) {
        super(context);
        /* 消费类型 0：卡内商品 1：购买卡项 2：卡内服务 3：套餐 4：耗卡服务 5:礼包
    7留店商品  8:卡内促销商品*/
        purchaseType.put(0,"商品");
        purchaseType.put(1,"购买服务");
        purchaseType.put(2,"服务卡");
        purchaseType.put(3,"套餐");
        purchaseType.put(4,"耗卡服务");
        purchaseType.put(5,"套盒");
        // Keys 6 and 8 are never put, so purchaseType.get returns null for those codes.
        purchaseType.put(7,"留店商品");
    }

    /**
     * Purchase type 3 selects the service-package layout, type 8 the promotion layout, and every
     * other code the general layout.
     */
    @Override
    public int getViewType(int position) {
        if (getItem(position).getPurchaseType()==3){
            return SERVICEPACK;
        }else if (getItem(position).getPurchaseType()!=3&& getItem(position).getPurchaseType()!=8){
            return OTher;
        }else if (getItem(position).getPurchaseType()==8){
            return PROMOTION;
        }
        return OTher;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type outside the three constants also falls through to the general holder after
        // the switch.
        switch (viewType){
            case SERVICEPACK:
                return new PayTicarServicePackHolder(parent);

            case PROMOTION:
                return new PayTicarPromotionHolder(parent);
            case OTher:
                return new PayTicarOtherHolder(parent);
        }
        return new PayTicarOtherHolder(parent);


    }

    /**
     * 创建单个子套餐
     *
     * @param packageContainer  子项要添加的容器
     * @param infoList           子套餐数据
     */
    private void createItem(LinearLayout packageContainer, CheckoutInitNewBean.DataBean.PresaleInfoListBean infoList,boolean canClick,boolean showClick) {
        //向套餐容器添加套餐子项
        List<CheckoutInitNewBean.DataBean.PresaleInfoListBean.PackageDetailListBean> detailList = infoList.getPackageDetailList();
        // An empty detail list adds no child views, so the package container stays empty.
        if (!CheckNull.isEmpty(detailList)) {
            for (CheckoutInitNewBean.DataBean.PresaleInfoListBean.PackageDetailListBean detailEntity : detailList) {
                // Adds one inflated child per package detail, in list order, so the children line
                // up with getPackageDetailList().
                packageContainer.addView(createItemView(getContext(), detailEntity, infoList,
                        canClick,showClick));
            }
        }
    }


        /**
         * 创建具体子项视图
         *
         * @param mContext     上下文
         * @param detailEntity 具体子项实体类
         */
        private View createItemView(Context mContext,
                final CheckoutInitNewBean.DataBean.PresaleInfoListBean.PackageDetailListBean detailEntity,
                final CheckoutInitNewBean.DataBean.PresaleInfoListBean infoList,
                final boolean canClick, final  boolean showClick) {
            // Inflated without a parent view; the caller attaches the returned view to the package
            // container.
            View item = View.inflate(mContext, R.layout.pay_order_package_item, null);
            bindValue(item, detailEntity, infoList, canClick,showClick);
            return item;
        }

    /**
     * 绑定数据
     *
     * @param root         具体子项布局
     * @param detailEntity 具体子项实体类
     */
    private void bindValue(View root, final CheckoutInitNewBean.DataBean.PresaleInfoListBean.PackageDetailListBean detailEntity, final CheckoutInitNewBean.DataBean.PresaleInfoListBean infoList,
                           final boolean canClick,final  boolean showClick) {
        TextView txtType = (TextView) root.findViewById(R.id.item_package_txt_type); // 卡项类型
        // A detail type of 0 is labelled "服务" and any other value "商品"; the package holder's stock
        // check treats those non-zero details as stocked goods.
        txtType.setText(detailEntity.getType() == 0 ? "服务" : "商品");
        TextView txtNumber = (TextView) root.findViewById(R.id.item_package_txt_number); // 卡项数量
        txtNumber.setText(StringUtils.format("x%s", detailEntity.getServiceCardNumber()));
        TextView txtName = (TextView) root.findViewById(R.id.item_package_txt_name); // 卡项名称
        txtName.setText(detailEntity.getPackNumber());
    }


        /**
         * Read only when a row is bound, so rows already on screen keep their old enabled state
         * until they are bound again.
         */
        public void setCanChange(Boolean data) {
            this.canChange = data;
        }

    /**
     * 计算单项业绩，按业绩比例计算时按优惠价与原价的比例折算
     */
    public double countSingleMoney(CheckoutInitNewBean.DataBean.PresaleInfoListBean data) {
        // With performanceCalc "1", the service performance is scaled by the
        // discounted-to-original price ratio; any other value returns it unchanged. A null
        // performanceCalc throws a NullPointerException here.
        if (data.getPerformanceCalc().equals("1")) {
            double actPrice = data.getActPrice();
            double orgPrice = data.getOrgPrice();
            // Guards the division below; a zero original price yields 0.0, which is the value of
            // orgPrice in this branch.
            if (orgPrice == 0.0) {
                return orgPrice;
            }
            // Example: performance 100, actPrice 80, orgPrice 100 gives 100 * 0.8 = 80.
            return data.getServicePerformance() * (actPrice / orgPrice);
        }
        return data.getServicePerformance();
    }

    /**
     * Row for purchase type 3: shows the package's contents, an editable total price, and
     * plus/minus buttons that scale both the original and the actual price with the count.
     */
    public class PayTicarServicePackHolder extends BaseViewHolder<CheckoutInitNewBean.DataBean.PresaleInfoListBean>{
       /**
        * These $(...) lookups run as field initializers, which Java executes after the super
        * constructor has inflated the layout, so the views already exist.
        */
       private  SupportTextView pay_order_item_package_name=$(R.id.pay_order_item_package_name);
       private SupportTextView pay_order_item_package_type=$(R.id.pay_order_item_package_type);
       private SupportTextView pay_order_item_package_txt_less=$(R.id.pay_order_item_package_txt_less);
       private SupportTextView pay_order_item_txt_package_number=$(R.id.pay_order_item_txt_package_number);
       private SupportTextView pay_order_item_package_txt_add= $(R.id.pay_order_item_package_txt_add);
       private SupportTextView pay_order_item_package_txt_org_price=$(R.id.pay_order_item_package_txt_org_price);
         private LinearLayout pay_order_item_package_container=$(R.id.pay_order_item_package_container);
         private ContainsEmojiEditText pay_order_item_package_price=$(R.id.pay_order_item_package_price);
        public PayTicarServicePackHolder(ViewGroup parent) {
            super(parent, R.layout.item_pay_order_package_tk);


        }

        @Override
        public void setData(final CheckoutInitNewBean.DataBean.PresaleInfoListBean data) {
            // A recycled holder keeps the children of the row it showed before; clearing first
            // stops one package's contents from piling up under another's.
            pay_order_item_package_container.removeAllViews();
            PayTicarAdapter.this.createItem(pay_order_item_package_container,data,false,false);
            pay_order_item_package_txt_org_price.setText(MathHelper.decimalFormat(data.getOrgPrice()));
            // Integer addition happens before string concatenation, so data position 0 shows as "1
            // " followed by the name.
            pay_order_item_package_name.setText(getDataPosition()+1+" "+data.getPurchaseName());
            pay_order_item_txt_package_number.setText(String.valueOf(data.getPurchaseNum()));
            pay_order_item_package_price.setText(""+data.getActPrice());
            // Per-unit prices are recomputed from the current totals on every bind. For example,
            // actPrice 90 with purchaseNum 3 gives remberPrice 30, so the plus button later sets 4
            // × 30 = 120.
            data.setSingleOrgPrice(data.getOrgPrice() / data.getPurchaseNum());
            data.setSingleActprice(data.getActPrice() / data.getPurchaseNum());
            data.setRemberPrice(data.getActPrice() / data.getPurchaseNum());

            // The watcher is cached on the bean, so each later bind of the same row reuses one
            // watcher object instead of creating a new one.
            TextWatcher textWatcher = data.getTextWatcher();
            if (textWatcher == null) {
                textWatcher = new TextWatcherCompat() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // Empty text is ignored, and text that Double.parseDouble rejects
                            // (such as ".") is swallowed by the catch, so the bean keeps its last
                            // valid price.
                            if (!s.toString().isEmpty()) {
                                double actPrice = Double.parseDouble(s.toString().trim());
                                // isModify is 1 when the typed price differs from the stored one
                                // and 0 when it matches; the stored price is overwritten in both
                                // cases.
                                if (actPrice != data.getActPrice()) {
                                    data.setIsModify(1);
                                }else {
                                    data.setIsModify(0);
                                }
                                data.setActPrice(actPrice);
                                ((PayTicarActivity)getContext()).calculateMoney();
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                data.setTextWatcher(textWatcher);
            }
            // The text was set above, before this row's watcher is attached, so filling the field
            // on bind does not call calculateMoney through this watcher.
            pay_order_item_package_price.setEnabled(canChange);
            pay_order_item_package_price.addTextChangedListener(textWatcher);
            pay_order_item_package_txt_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current count is read back from the number label, which every change
                    // below rewrites from an int, so it parses as an integer.
                    String trim = pay_order_item_txt_package_number.getText().toString().trim();
                    int count = Integer.parseInt(trim);
                    int nextNumber = count+1;
                    //判断套餐内商品库存是否足够
                    for (CheckoutInitNewBean.DataBean.PresaleInfoListBean.PackageDetailListBean detailEntity : data.getPackageDetailList()) {
                        // Only details labelled as goods that reduce stock and have stock tracking
                        // on are checked. For example, a shopStockBalance of 2 with a current
                        // count of 2 gives nextNumber 3, which shows the toast and leaves the
                        // count unchanged.
                        if (detailEntity.getType() != 0 &&
                                detailEntity.getReduceStock() == 1 &&
                                detailEntity.getOpenStock() == 1) {
                            if (nextNumber>detailEntity.getShopStockBalance()){
                                ToastUitl.showShort("购买数量需小于套餐内商品库存");
                                return;
                            }
                        }
                    }

                    // The label, both prices and the bean are all updated before calculateMoney,
                    // so the activity reads the new count and totals.
                    pay_order_item_txt_package_number.setText(count+1+"");
                    pay_order_item_package_txt_org_price.setText(StringUtils.twoDecimal(data.getSingleOrgPrice() * nextNumber));
                    // Setting this text also fires the price watcher, which stores the two-decimal
                    // value; the setActPrice two lines down then replaces it with the exact
                    // product.
                    pay_order_item_package_price.setText(StringUtils.twoDecimal(data.getRemberPrice() * nextNumber));
                    data.setOrgPrice(nextNumber * data.getSingleOrgPrice());
                    data.setActPrice(nextNumber * data.getRemberPrice());
                    data.setPurchaseNum(nextNumber);
                    ((PayTicarActivity)getContext()).calculateMoney();
                }
            });
            pay_order_item_package_txt_less.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String trim = pay_order_item_txt_package_number.getText().toString().trim();
                    int count = Integer.parseInt(trim);
                    // The count never drops below 1; pressing minus at 1 does nothing.
                    if (count==1){
                        return;
                    }
                    int next_count=count-1;
                    pay_order_item_txt_package_number.setText(next_count+"");
                    pay_order_item_package_txt_org_price.setText(StringUtils.twoDecimal(data.getSingleOrgPrice() * next_count));
                    pay_order_item_package_price.setText(StringUtils.twoDecimal(data.getRemberPrice() * next_count));
                    data.setOrgPrice(next_count * data.getSingleOrgPrice());
                    data.setActPrice(next_count * data.getRemberPrice());
                    data.setPurchaseNum(next_count);
                    ((PayTicarActivity)getContext()).calculateMoney();
                }
            });
        }
    }

    /**
     * Row for every purchase type except 3 and 8. Depending on the type it shows an editable or
     * fixed price, a charge-price field, a list of waiters with editable performance, a selection
     * icon, and quantity buttons.
     */
    public class  PayTicarOtherHolder extends BaseViewHolder<CheckoutInitNewBean.DataBean.PresaleInfoListBean>{

         SupportTextView  pay_order_item_goods_name=$(R.id.pay_order_item_goods_name);
          SupportTextView pay_order_item_goods_type=$(R.id.pay_order_item_goods_type);
          SupportTextView pay_order_item_goods_txt_less=$(R.id.pay_order_item_goods_txt_less);
          SupportTextView pay_order_item_txt_goods_number=$(R.id.pay_order_item_txt_goods_number);
           SupportTextView pay_order_item_goods_txt_add=$(R.id.pay_order_item_goods_txt_add);
          SupportTextView pay_order_item_txt_org_price=$(R.id.pay_order_item_txt_org_price);
          SupportTextView pay_order_item_txt_goods_price=$(R.id.pay_order_item_txt_goods_price);
          ContainsEmojiEditText pay_order_item_edt_goods_price;
          ContainsEmojiEditText pay_order_item_txt_charge_price;
          RecyclerView rv_waiterList;
          RelativeLayout rl_select;
          SupportTextView pay_order_item_txt_charge_title;
         ImageView iv_select;
        /**
         * The remaining views are looked up after super() has inflated the general row layout.
         */
        public PayTicarOtherHolder(ViewGroup parent) {
            super(parent, R.layout.item_pay_order_goods_tk);
            pay_order_item_goods_txt_add=$(R.id.pay_order_item_goods_txt_add);
            pay_order_item_edt_goods_price=$(R.id.pay_order_item_edt_goods_price);
            pay_order_item_txt_charge_price=$(R.id.pay_order_item_txt_charge_price);
            rv_waiterList=$(R.id.rv_waiterList);
            rl_select=$(R.id.rl_select);
            pay_order_item_txt_charge_title=$(R.id.pay_order_item_txt_charge_title);
            iv_select=$(R.id.iv_select);
        }



        @Override
        public void setData(final CheckoutInitNewBean.DataBean.PresaleInfoListBean data) {
            pay_order_item_goods_name.setText(getDataPosition()+1+" "+data.getPurchaseName());
            // Uses the purchaseType map; codes with no entry there give a null label.
            pay_order_item_goods_type.setText(purchaseType.get(data.getPurchaseType()));
            pay_order_item_txt_goods_number.setText(String.valueOf(data.getPurchaseNum()));
            pay_order_item_txt_org_price.setText(MathHelper.decimalFormat(data.getOrgPrice()));
            // Same per-unit derivation as the package row. For example, orgPrice 50 with
            // purchaseNum 2 gives singleOrgPrice 25.
            data.setSingleOrgPrice(data.getOrgPrice() / data.getPurchaseNum());
            data.setSingleActprice(data.getActPrice() / data.getPurchaseNum());
            data.setRemberPrice(data.getActPrice() / data.getPurchaseNum());

            // Types 4 and 7 show fixed text in place of the editable price. Type 4 shows the name
            // with "1次" plus an editable charge price, and type 7 shows "0.00" with the charge
            // field hidden.
            if (data.getPurchaseType()==4||data.getPurchaseType()==7){
                pay_order_item_txt_goods_price.setVisibility(View.VISIBLE);
                pay_order_item_edt_goods_price.setVisibility(View.GONE);
                pay_order_item_txt_goods_price.setText(data.getPurchaseType() == 4 ? data.getPurchaseName() + " : 1次" : data.getPurchaseType() == 7 ? "0.00" : data.getActPrice() + "");
                //耗卡服务，需要输入耗卡价格
                pay_order_item_txt_charge_price.setText(data.getActPrice() + "");
                if (data.getPurchaseType() == 4) {
                    pay_order_item_txt_charge_title.setVisibility(View.VISIBLE);
                    pay_order_item_txt_charge_price.setVisibility(View.VISIBLE);
                } else if (data.getPurchaseType() == 7) {
                    pay_order_item_txt_charge_title.setVisibility(View.GONE);
                    pay_order_item_txt_charge_price.setVisibility(View.GONE);
                }
            }else {
                pay_order_item_txt_goods_price.setVisibility(View.GONE);
                pay_order_item_edt_goods_price.setVisibility(View.VISIBLE);
                pay_order_item_txt_charge_title.setVisibility(View.GONE);
                pay_order_item_txt_charge_price.setVisibility(View.GONE);
                //其它类型商品和服务
                pay_order_item_edt_goods_price.setText(data.getActPrice() + "");
            }
            // Types 1 and 4 list the row's waiters so each one's service performance can be
            // edited; all other types hide the list.
            if (data.getPurchaseType() == 1 || data.getPurchaseType()==4) {
                rv_waiterList.setVisibility(View.VISIBLE);
                rv_waiterList.setLayoutManager(new LinearLayoutManager(getContext()));
                // A new adapter is built on every bind, filled from the bean's waiterList, so the
                // list always reflects the row now bound.
                CommonAdapter<CheckoutInitNewBean.DataBean.PresaleInfoListBean.WaiterBean> waiterAdapter = new CommonAdapter<CheckoutInitNewBean.DataBean.PresaleInfoListBean.WaiterBean>(getContext(), R.layout.item_waiter_list, new ArrayList<>()) {
                    @Override
                    protected void convert(ViewHolder holder, final CheckoutInitNewBean.DataBean.PresaleInfoListBean.WaiterBean waiterBean, int position) {
                        holder.setText(R.id.tv_name, waiterBean.waiterName);
                        holder.setText(R.id.et_price, MathHelper.decimalFormat(waiterBean.servicePerformance));
                        CustomerInputEditText editText = holder.getView(R.id.et_price);
                        editText.setEnabled(canChange);
                        editText.addTextChangedListener(new TextWatcherCompat() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Writes the edited amount into the shared WaiterBean after
                                // formatting it through MathHelper.decimalFormat, then triggers a
                                // recalculation. Unlike the price watchers, this listener has no
                                // try/catch around the parse.
                                waiterBean.servicePerformance = Double.parseDouble(MathHelper.decimalFormat(s.toString().trim()));
                                ((PayTicarActivity)PayTicarOtherHolder.this.getContext()).calculateMoney();
                            }
                        });
                    }
                };
                // The adapter's own list receives the same WaiterBean objects, so edits made in
                // the list update the bean's waiterList entries.
                waiterAdapter.getDatas().addAll(data.waiterList);
                rv_waiterList.setAdapter(waiterAdapter);


            } else {
                rv_waiterList.setVisibility(View.GONE);
            }
            // Same cached watcher pattern as the package row: empty or unparsable text is ignored,
            // and isModify records whether the typed price differs from the stored one.
            TextWatcher textWatcher = data.getTextWatcher();
            if (textWatcher == null) {
                textWatcher = new TextWatcherCompat() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            if (!s.toString().isEmpty()) {
                                double actPrice = Double.parseDouble(s.toString().trim());
                                if (actPrice != data.getActPrice()) {
                                    data.setIsModify(1);
                                }else {
                                    data.setIsModify(0);
                                }
                                data.setActPrice(actPrice);
                                ((PayTicarActivity)getContext()).calculateMoney();
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                data.setTextWatcher(textWatcher);
            }
            pay_order_item_edt_goods_price.setEnabled(canChange);
            pay_order_item_edt_goods_price.addTextChangedListener(textWatcher);

            //处理是否抵用
            if (data.getPurchaseType() == 4 && data.getConsumptionCard() == 1) {
                //耗卡服务并且可以抵用，那么可以抵用
                rl_select.setVisibility(View.VISIBLE);

                // The selection row appears only for type 4 rows whose consumptionCard is 1, and
                // its icon reflects the bean's isClick flag. No click handler is set on it here.
                if (data.isClick) {
                    iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
                } else {
                    iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
                }
            } else {
                rl_select.setVisibility(View.GONE);
            }
            // The charge-price watcher is cached separately from the price watcher and sets
            // actPrice without touching isModify.
            TextWatcher charge_textWatcher = data.getChargeWatcher();
            if (charge_textWatcher == null) {
                charge_textWatcher = new TextWatcherCompat() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            if (!s.toString().isEmpty()) {
                                double actPrice = Double.parseDouble(s.toString().trim());
                                data.setActPrice(actPrice);
                                ((PayTicarActivity)getContext()).calculateMoney();
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                data.setChargeWatcher(charge_textWatcher);
            }
            pay_order_item_txt_charge_price.setEnabled(canChange);
            pay_order_item_txt_charge_price.addTextChangedListener(charge_textWatcher);
            // Only types 0 and 2 respond to minus; for other types the click parses the count and
            // returns without changes. The count stops at 1.
            pay_order_item_goods_txt_less.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String trim = pay_order_item_txt_goods_number.getText().toString().trim();
                    int number=Integer.parseInt(trim);
                    if (data.getPurchaseType()==0||data.getPurchaseType()==2){
                        if (number==1){
                            return;
                        }
                        int next_number=number-1;
                        pay_order_item_txt_goods_number.setText(""+next_number);
                        // Both totals are rebuilt from the per-unit prices computed at bind time,
                        // so repeated presses scale linearly instead of compounding.
                        data.setOrgPrice(data.singleOrgPrice * next_number);
                        data.setActPrice(data.getRemberPrice() * next_number);
                        pay_order_item_txt_org_price.setText(StringUtils.twoDecimal(data.getSingleOrgPrice() * next_number));
                        pay_order_item_edt_goods_price.setText(StringUtils.twoDecimal(data.getRemberPrice() * next_number));
                        data.setPurchaseNum(next_number);
                        ((PayTicarActivity)getContext()).calculateMoney();
                    }
                }
            });
            // Only types 0 and 2 respond to plus; type 0 must first pass the stock check below.
            pay_order_item_goods_txt_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String trim = pay_order_item_txt_goods_number.getText().toString().trim();
                    int number=Integer.parseInt(trim);
                    if (data.getPurchaseType()==0||data.getPurchaseType()==2){
                        int next_number=number+1;
                        //根据购买商品的售卖数量判断是否大于库存
                        if (data.getPurchaseType() == 0) {
                            //判断商品库存是否足够
                            List<CheckoutInitNewBean.DataBean.PresaleInfoListBean> allData = getAllData();
                            // Checks every row in the adapter for the same goods and stock record
                            // with stock tracking on, this row included, and compares the new
                            // count with each match's stockBalance. For example, stockBalance 3
                            // with a current count of 3 gives next_number 4, so the toast is shown
                            // and nothing changes.
                            for (CheckoutInitNewBean.DataBean.PresaleInfoListBean beanList : allData) {
                                if (beanList.getPurchaseType() == 0 &&
                                        beanList.goodsId == data.goodsId &&
                                        data.getStockId() == beanList.getStockId() &&
                                        beanList.openStock == 1) {
                                    if (next_number > beanList.getStockBalance()) {
                                        CommToast.showShortMessage("购买数量超过库存");
                                        return;
                                    }
                                }
                            }
                        }


                        // Updates the label, both price fields and the bean before calculateMoney;
                        // the price setText also fires that field's watcher.
                        pay_order_item_txt_goods_number.setText(next_number+"");
                        pay_order_item_edt_goods_price.setText(StringUtils.twoDecimal(data.getRemberPrice() * next_number));
                        pay_order_item_txt_org_price.setText(StringUtils.twoDecimal(data.getSingleOrgPrice() * next_number));
                        data.setActPrice(data.getRemberPrice() * next_number);
                        data.setOrgPrice(data.getSingleOrgPrice() * next_number);
                        data.setPurchaseNum(next_number);
                        ((PayTicarActivity)getContext()).calculateMoney();
                    }
                }
            });

        }

    }

    /**
     * Row for purchase type 8: a read-only promotion bundle priced from originalPrice and
     * actualPay, with no quantity handlers attached in this holder.
     */
    public  class  PayTicarPromotionHolder extends  BaseViewHolder<CheckoutInitNewBean.DataBean.PresaleInfoListBean>{

       private SupportTextView  pay_order_item_package_name=$(R.id.pay_order_item_package_name);
       private SupportTextView pay_order_item_package_type=$(R.id.pay_order_item_package_type);
       private  SupportTextView pay_order_item_package_txt_less=$(R.id.pay_order_item_package_txt_less);
       private SupportTextView pay_order_item_txt_package_number=$(R.id.pay_order_item_txt_package_number);
       private SupportTextView pay_order_item_package_txt_add= $(R.id.pay_order_item_package_txt_add);
       private SupportTextView pay_order_item_package_txt_org_price=$(R.id.pay_order_item_package_txt_org_price);
        private LinearLayout pay_order_item_package_container=$(R.id.pay_order_item_package_container);
        private ContainsEmojiEditText pay_order_item_package_price=$(R.id.pay_order_item_package_price);
        public PayTicarPromotionHolder(ViewGroup parent) {
            super(parent, R.layout.item_pay_order_package_active_tk);


        }

        @Override
        public void setData(CheckoutInitNewBean.DataBean.PresaleInfoListBean data) {
            // Cleared for the same reason as in the package row: a recycled holder still has the
            // previous row's children.
            pay_order_item_package_container.removeAllViews();
            PayTicarAdapter.this.createItem(pay_order_item_package_container,data,false,false);
            // Promotion rows take their prices from originalPrice and actualPay rather than
            // orgPrice and actPrice.
            pay_order_item_package_txt_org_price.setText(MathHelper.decimalFormat(data.getOriginalPrice()));
            pay_order_item_package_name.setText(getDataPosition()+1+" "+data.getPurchaseName());
            pay_order_item_txt_package_number.setText(String.valueOf(data.getPurchaseNum()));
            // The price is never editable here, whatever canChange holds.
            pay_order_item_package_price.setEnabled(false);
            pay_order_item_package_price.setText(""+data.getActualPay());
            pay_order_item_package_type.setText("促销活动");
            // Copies the promotion amounts into orgPrice and actPrice so calculateMoney can read
            // this row through the same fields as the other rows. For example, originalPrice 200
            // with purchaseNum 2 gives singleOrgPrice 100.
            data.setSingleOrgPrice(data.getOriginalPrice() / data.getPurchaseNum());
            data.setSingleActprice(data.getActualPay() / data.getPurchaseNum());
            data.setOrgPrice(data.getOriginalPrice());
            data.setActPrice(data.getActualPay());
        }
    }

}
