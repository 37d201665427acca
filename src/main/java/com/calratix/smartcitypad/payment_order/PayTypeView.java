/*
 * Lets the user pick how an order is paid and, for mixed payment, split the amount across
 * channels. A four-column grid lists the pay types and a click marks one as chosen. Choosing the
 * mixed type (3) reveals a three-column grid of amount inputs, one per channel, and a "还差" line
 * showing what is still unpaid. The DataProvider supplies the amount due, and it is told of each
 * type change and of the principal amount entered. Both grids are built in setDefaultValue from
 * memberId and Tag, so setMemberId must come first, and bindData must follow. assembleValue,
 * setPayMoney and getEveryMoeney copy the chosen type and the per-channel amounts into request
 * parameters.
 */
package com.calratix.smartcitypad.payment_order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.util.ToastUitl;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.EditTextJudgeNumberWatcher;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.entity.MemberEffPurchaseListBean;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:支付方式
 */
public class PayTypeView extends BaseViewContainer<PayInfoEntity> {
    /**
     * Does nothing; the content comes from setDefaultValue and bindData.
     */
    @Override
    public void refreshPage(PayInfoEntity entity) {

    }

    private static final long DELAY_TIME = 500;
    private int adapterId;
    /**
     * Set by bindData; the amount watcher reads principal and usableInterest from it to cap the
     * rows of type 0 and 1.
     */
    private PayInfoEntity payInfoEntity;
    /**
     * Given once in the constructor; supplies the amount due and receives type changes and the
     * principal amount.
     */
    private DataProvider dataProvider;
    private Handler handler = new Handler();
    /**
     * Rows for the amount grid, rebuilt by initInputContainer and copied into the adapter; later
     * methods read the adapter's list, not this one.
     */
    private List<InputInfoEntity> inputInfoEntities = new ArrayList<>();
    private InputContainerAdapter inputContainerAdapter;
    private PayTypeAdapter payTypeAdapter;
    /**
     * 支付方式列表
     */
    private RecyclerView payTypeRecyclerView;
    /**
     * Amount inputs, made visible only while mixed payment (type 3) is chosen.
     */
    private RecyclerView inputContainerRecyclerView;
    /**
     * 剩余款项TextView控件
     */
    private TextView remainingTxt;
    /**
     * 间隔线
     */
    private View lineView;

    /**
     * From the constructor; when 0, members also get the voucher option. setPayMoney takes its own
     * Tag parameter, which shadows this field.
     */
    private int Tag;
    /**
     * 图片所需的键值对
     */
    private SparseArrayCompat<Point> imageSize = new SparseArrayCompat<>();

    /**
     * Above 0 means a member: this adds the principal option and principal row and triggers the
     * service-card query in bindData. Both adapters read it when they are built, so it must be set
     * before setDefaultValue.
     */
    private int memberId;
    /**
     * Presale items of purchaseType 1 from the bound order; its size is compared with the whole
     * presale list to decide on the service-card option.
     */
    private List<PayInfoEntity.InfoList> newSizeList;

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    /**
     * 构造函数
     */
    public PayTypeView(Context context, PayTypeView.DataProvider dataProvider, int Tag) {
        super(context);
        this.dataProvider = dataProvider;
        this.Tag = Tag;
    }

    /**
     * 初始化控件
     */
    public void setDefaultValue() {
        // Created here, so bindData cannot run before setDefaultValue.
        newSizeList = new ArrayList<>();
        // Icon sizes are filled before the adapters are created, since both read imageSize when
        // binding rows.
        insertSize();
        payTypeRecyclerView = (RecyclerView) rootView.findViewById(R.id.pay_order_recycler_pay_type);
        lineView = rootView.findViewById(R.id.pay_order_view_line);
        inputContainerRecyclerView = (RecyclerView) rootView.findViewById(R.id.pay_order_recycler_input_container);
        remainingTxt = (TextView) rootView.findViewById(R.id.pay_order_txt_remaining);
        initPayType();
        initInputContainer();
    }

    /**
     * 初始化各支付方式的金额输入列表
     */
    private void initInputContainer() {
        // Clearing first keeps rows from doubling if this runs again.
        inputInfoEntities.clear();
        // The principal row exists only for members and is then always at index 0, which bjInput
        // and setPrincipalZero read directly.
        if (memberId > 0) {
            inputInfoEntities.add(new PayTypeView.InputInfoEntity(0, "本金支付", R.drawable.pay_type_benjin, "principalPay"));
        }
        // Row types use the same codes as PayTypeEntity, so setPayMoney and getKeyWithType can map
        // a chosen pay type to its row; the last argument is the request parameter name for that
        // channel.
        inputInfoEntities.add(new PayTypeView.InputInfoEntity(5, "支付宝支付", R.drawable.pay_type_zhifubao, "ailiPay"));
        inputInfoEntities.add(new PayTypeView.InputInfoEntity(2, "现金支付", R.drawable.pay_type_xianjin, "cashPay"));
        inputInfoEntities.add(new PayTypeView.InputInfoEntity(4, "微信支付", R.drawable.pay_type_weixin, "weixinPay"));
        inputInfoEntities.add(new PayTypeView.InputInfoEntity(6, "信用卡支付", R.drawable.pay_type_yinlian, "creditPay"));
        inputInfoEntities.add(new PayTypeView.InputInfoEntity(7, "储蓄卡支付", R.drawable.pay_type_yinlian, "depositPay"));

        inputContainerRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        inputContainerAdapter = new PayTypeView.InputContainerAdapter(mContext);
        inputContainerRecyclerView.setAdapter(inputContainerAdapter);
        // Rows are appended to the adapter's own list after setAdapter, and one notify then shows
        // them all.
        inputContainerAdapter.getDatas().addAll(inputInfoEntities);
        inputContainerAdapter.notifyDataSetChanged();

        inputContainerRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = mContext.getResources().getDimensionPixelOffset(R.dimen.z30);
                int adp = parent.getChildAdapterPosition(view);
                // Positions 0–2 form the first row of three and get no top gap. With the principal
                // row there are six rows at positions 0–5, so 3–5 get a top gap and none gets a
                // bottom gap, which needs position 6 or more.
                outRect.top = adp > 2 ? mContext.getResources().getDimensionPixelOffset(R.dimen.z15) : 0;
                outRect.bottom = adp > 5 ? mContext.getResources().getDimensionPixelOffset(R.dimen.z15) : 0;
            }
        });
    }

    /**
     * 初始化支付方式列表
     */
    private void initPayType() {
        //初始化
        payTypeRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The adapter fills its list in its own constructor from memberId and Tag.
        payTypeAdapter = new PayTypeView.PayTypeAdapter(mContext);
        payTypeRecyclerView.setAdapter(payTypeAdapter);

        //设置间距
        payTypeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int adp = parent.getChildAdapterPosition(view);
                // Positions 0–3 are the first row: a larger top gap and no bottom gap. Later rows
                // get a smaller top gap and a larger bottom gap.
                outRect.top = mContext.getResources().getDimensionPixelOffset(adp < 4 ? R.dimen.z30 : R.dimen.z15);
                outRect.bottom = adp < 4 ? 0 : mContext.getResources().getDimensionPixelOffset(R.dimen.z30);
                // Column 0 gets a small left inset and the other columns a wide one; position 5,
                // for example, sits in column 1 and gets z68.
                outRect.left = mContext.getResources().getDimensionPixelOffset(adp % 4 == 0 ? R.dimen.z16 : R.dimen.z68);
                outRect.right = 0;
            }
        });

        //设置监听
        payTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                List<PayTypeEntity> datas = payTypeAdapter.getDatas();
                // Positions outside the list are ignored.
                if (position < datas.size() && position >= 0) {
                    PayTypeEntity payTypeEntity = datas.get(position);
                    for (PayTypeEntity payType : datas) {
                        // Every entry equal to the clicked one is marked and all others are
                        // cleared. equals compares names only.
                        payType.chose = payType.equals(payTypeEntity);
                    }
                    // 3 为混合支付
                    boolean isMuch = payTypeEntity.type == 3;

                    // Redraws every cell so both the old and the new choice change background.
                    payTypeAdapter.notifyDataSetChanged();
                    lineView.setVisibility(isMuch ? View.VISIBLE : View.GONE);
                    remainingTxt.setVisibility(isMuch ? View.VISIBLE : View.GONE);
                    inputContainerRecyclerView.setVisibility(!isMuch ? View.GONE : View.VISIBLE);
                    // On switching to mixed, the remaining text is recomputed from amounts already
                    // entered, and the provider gets the principal amount (0 with no principal row
                    // or an empty one).
                    if (isMuch) {
                        setRemainingMoney();
                        dataProvider.getPriceBj(bjInput());
                    }

                    if (dataProvider != null) {
                        dataProvider.onPayTypeChange(payTypeEntity.type);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Shows amount due minus the sum of all inputs; zero or below shows "0.00", so overpayment
     * never appears. Example: due 100 with inputs 30 and 50 shows 还差 with 20 formatted by
     * MathHelper.decimalFormat.
     */
    public void setRemainingMoney() {
        double remaining = dataProvider.getParentAmount() - getInputPrice();
        remainingTxt.setText(StringUtils.format("还差:%s", remaining <= 0 ? "0.00" : MathHelper.decimalFormat(remaining)));
    }

    /**
     * What is still to pay: the amount due less what the inputs hold, the figure "还差" shows
     * (negative on overpayment).
     */
    public double getShouludPrice() {
        return dataProvider.getParentAmount() - getInputPrice();
    }

    @Override
    protected View createView() {
        // Layout holding both grids, the line and the remaining text; setDefaultValue looks these
        // up by id.
        return View.inflate(mContext, R.layout.view_pay_order_type, null);
    }

    @Override
    public void bindData(PayInfoEntity entity) {
        // Kept for the input watcher's principal and voucher caps.
        payInfoEntity = entity;
        PayTypeEntity choseEntity = getChoseEntity();
        // Rebuilt on each bind so items from an earlier order do not count.
        newSizeList.clear();
        if (entity.presaleInfoList != null) {
            for (PayInfoEntity.InfoList list : entity.presaleInfoList) {
                if (list.purchaseType == 1) {
                    newSizeList.add(list);
                }
            }
        }
        // Only members query their purchases; the service-card option is added later, in the
        // callback.
        if (memberId > 0) {
            getMemberEffPurchaseList(memberId, "", entity);
        }
        // Re-sends the current choice so the provider applies it to the new order; with nothing
        // chosen no call is made.
        if (choseEntity != null) {
            dataProvider.onPayTypeChange(choseEntity.type);
        }
    }

    /**
     * Returns the first chosen entry, or null when none is chosen.
     */
    public PayTypeEntity getChoseEntity() {
        for (PayTypeEntity payTypeEntity : payTypeAdapter.getDatas()) {
            if (payTypeEntity.chose) {
                return payTypeEntity;
            }
        }
        return null;
    }

    /**
     * 把选中的支付方式放入参数,未选择时提示并返回false
     * @return 是否已选择支付方式
     */
    public boolean assembleValue(ApiParameter<String, Object> stringObjectApiParameter) {
        PayTypeEntity payTypeEntity = getChoseEntity();

        if (payTypeEntity == null) {
            ToastUitl.showShort("请选择支付方式");
            return false;
        }
        // Only the type code is added here; the per-channel amounts come from setPayMoney or
        // getEveryMoeney.
        stringObjectApiParameter.add("payType", payTypeEntity.type);
        return true;
    }

    /**
     * 设置选择支付对应keyValue
     *
     * @param stringObjectApiParameter 传递的参数
     * @param intput                   本金支付中区掉剩余的应付款和其他的付了多少
     * @param actualPayStr             实际支付金额
     * @param isCheck true代表可用本金大于实际支付，false 代表本金小于实际支付用完了
     * @param principal                用户的本金
     */
    public void setPayMoney(ApiParameter<String, Object> stringObjectApiParameter, double intput, String actualPayStr, boolean isCheck, double principal, int Tag) {
        // Reads the adapter's rows (this local shadows the field), updates the row matching the
        // chosen type, then writes every row's amount under its key.
        List<InputInfoEntity> inputInfoEntities = inputContainerAdapter.getDatas();
        for (int i = 0; i < inputInfoEntities.size(); i++) {
            // payType must already be in the parameters, as assembleValue adds it; its text is
            // parsed to an int and compared with each row's type.
            if (Integer.parseInt(stringObjectApiParameter.get("payType").toString()) ==
                    inputInfoEntities.get(i).type) {
                // With Tag 0 the matching row gets the actual pay less intput. Example: "100" and
                // intput 20 give 80.
                if (Tag == 0) {
                    inputInfoEntities.get(i).price = Double.parseDouble(actualPayStr) - intput;
                } else {
                    // Otherwise the principal (0) and cash (2) rows keep their amounts. Other rows
                    // get actual pay less intput, and also less principal when isCheck is true.
                    // Example: "100", intput 20, principal 30 give 50 with isCheck and 80 without.
                    if (inputInfoEntities.get(i).type != 0 && inputInfoEntities.get(i).type != 2) {
                        if (isCheck) {//可用本金大于实际支付金额
                            inputInfoEntities.get(i).price = Double.parseDouble(actualPayStr) - intput - principal;
                        } else {//可用本金小于实际付款
                            inputInfoEntities.get(i).price = Double.parseDouble(actualPayStr) - intput;
                        }
                    }
                }
            }
        }
        // Every row is written, with empty rows sent as 0, so each channel key is present.
        for (InputInfoEntity inputInfoEntity : inputInfoEntities) {//把处理过的数据放着里面
            stringObjectApiParameter.add(inputInfoEntity.key, inputInfoEntity.getValue());
        }

    }

    /**
     * 获取所有的价格
     *
     * @param stringObjectApiParameter 传递的参数
     */
    public void getEveryMoeney(ApiParameter<String, Object> stringObjectApiParameter) {
        // The same key/value copy as the end of setPayMoney, with no amount changed.
        for (InputInfoEntity inputInfoEntity : inputContainerAdapter.getDatas()) {
            stringObjectApiParameter.add(inputInfoEntity.key, inputInfoEntity.getValue());
        }
    }

    /**
     * 通过类型获取对应的key
     *
     * @param type 类型
     * @return 对应key
     */
    public String getKeyWithType(int type) {
        // Returns null for types without an input row, such as 1, 3 or 10.
        for (InputInfoEntity inputInfoEntity : inputContainerAdapter.getDatas()) {
            if (type == inputInfoEntity.type) {
                return inputInfoEntity.key;
            }
        }
        return null;
    }

    private void insertSize() {
        // Keyed by pay type; both adapters size icons by the entry's type, and types with no entry
        // here, such as 10, keep the layout's size.
        imageSize.put(0, new Point(mContext.getResources().getDimensionPixelOffset(R.dimen.z31),
                mContext.getResources().getDimensionPixelOffset(R.dimen.z29)));
        imageSize.put(1, new Point(mContext.getResources().getDimensionPixelOffset(R.dimen.z31),
                mContext.getResources().getDimensionPixelOffset(R.dimen.z29)));
        imageSize.put(2, new Point(mContext.getResources().getDimensionPixelOffset(R.dimen.z24),
                mContext.getResources().getDimensionPixelOffset(R.dimen.z30)));
        imageSize.put(3, new Point(mContext.getResources().getDimensionPixelOffset(R.dimen.z28),
                mContext.getResources().getDimensionPixelOffset(R.dimen.z28)));
        imageSize.put(4, new Point(mContext.getResources().getDimensionPixelOffset(R.dimen.z26),
                mContext.getResources().getDimensionPixelOffset(R.dimen.z26)));
        imageSize.put(5, new Point(mContext.getResources().getDimensionPixelOffset(R.dimen.z28),
                mContext.getResources().getDimensionPixelOffset(R.dimen.z28)));
        imageSize.put(6, new Point(mContext.getResources().getDimensionPixelOffset(R.dimen.z45),
                mContext.getResources().getDimensionPixelOffset(R.dimen.z25)));
        imageSize.put(7, new Point(mContext.getResources().getDimensionPixelOffset(R.dimen.z45),
                mContext.getResources().getDimensionPixelOffset(R.dimen.z25)));
    }

    /// 支付方式
    public static class PayTypeEntity {
        /**
         * Code shared with InputInfoEntity.type and sent as payType; 3 is mixed payment and opens
         * the amount grid.
         */
        public int type;
        /**
         * Selection flag drawn as the cell background; the click handler and setReturnPay rewrite
         * it for every entry.
         */
        public boolean chose;
        public String name;
        public int icon;

        public PayTypeEntity(int type, String name, int icon) {
            this.type = type;
            this.name = name;
            this.icon = icon;
        }

        public PayTypeEntity(int type, boolean chose, String name, int icon) {
            this.type = type;
            this.chose = chose;
            this.name = name;
            this.icon = icon;
        }

        /**
         * Equality and hash go by name alone; type and icon are ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PayTypeEntity that = (PayTypeEntity) o;

            return name != null ? name.equals(that.name) : that.name == null;

        }

        @Override
        public int hashCode() {
            return name != null ? name.hashCode() : 0;
        }
    }

    /**
     * 支付方式填写金额等东西
     */
    public static class InputInfoEntity {
        public int type;
        public String name;
        public int icon;
        public String key;
        /**
         * Amount for this channel; null means empty, which getValue turns into 0 and the sum
         * methods skip.
         */
        public Double price;
        /**
         * When true the icon is grayed, a stub view is shown and the field accepts no keyboard
         * input.
         */
        public boolean disableInput;

        /**
         * Unboxes price, giving 0 for null so callers can add or send it directly.
         */
        public double getValue() {
            if (price == null) return 0;
            return price;
        }

        /**
         * Created on the row's first bind and kept on the entity, so later binds attach this same
         * watcher object.
         */
        public TextWatcherCompat watcherCompat;

        public InputInfoEntity(int type, String name, int icon, String key) {
            this.icon = icon;
            this.type = type;
            this.name = name;
            this.key = key;
        }

    }

    /**
     * Members get principal first and preselected, plus the voucher option when Tag is 0.
     * Non-members get cash preselected. The remaining types follow in a fixed order.
     */
    public class PayTypeAdapter extends CommonAdapter<PayTypeEntity> {
        public PayTypeAdapter(Context context) {
            super(context, R.layout.item_pay_type, new ArrayList<PayTypeEntity>());
            if (memberId > 0) {
                getDatas().add(new PayTypeEntity(0, true, "本金支付", R.drawable.pay_type_benjin));
                if (Tag == 0) {
                    getDatas().add(new PayTypeEntity(1, "代金券支付", R.drawable.pay_type_benjin));
                }
            }
            getDatas().add(new PayTypeEntity(2, memberId > 0 ? false : true, "现金支付", R.drawable.pay_type_xianjin));
            getDatas().add(new PayTypeEntity(3, "混合支付", R.drawable.pay_type_fuhe));
            getDatas().add(new PayTypeEntity(4, "微信支付", R.drawable.pay_type_weixin));
            getDatas().add(new PayTypeEntity(5, "支付宝支付", R.drawable.pay_type_zhifubao));
            getDatas().add(new PayTypeEntity(6, "信用卡支付", R.drawable.pay_type_yinlian));
            getDatas().add(new PayTypeEntity(7, "储蓄卡支付", R.drawable.pay_type_yinlian));
        }

        @Override
        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, PayTypeEntity payTypeEntity, int position) {
            holder.setText(R.id.pay_order_type_txt_name, payTypeEntity.name);
            ImageView iconImg = holder.getView(R.id.pay_order_type_img_icon);
            iconImg.setImageResource(payTypeEntity.icon);
            // Icon size comes from imageSize by type; a missing type leaves the layout's size in
            // place.
            Point point = imageSize.get(payTypeEntity.type);
            if (point != null) {
                ViewGroup.LayoutParams layoutParams = iconImg.getLayoutParams();
                layoutParams.width = point.x;
                layoutParams.height = point.y;
                iconImg.setLayoutParams(layoutParams);
            }
            // The background shows whether this entry is chosen.
            holder.getConvertView().setBackgroundResource(payTypeEntity.chose ? R.drawable.pay_type_xuanzhong : R.drawable.pay_type_xuanzhongzhifu);
        }
    }

    public class InputContainerAdapter extends CommonAdapter<InputInfoEntity> {
        public InputContainerAdapter(Context context) {
            super(context, R.layout.item_pay_order_input, new ArrayList<InputInfoEntity>());
        }

        @Override
        protected void convert(final com.zhy.adapter.recyclerview.base.ViewHolder holder, final InputInfoEntity entity, final int position) {
            // Holders are marked not recyclable, so an EditText is not handed to another row while
            // it still carries this row's watcher.
            holder.setIsRecyclable(false);
            holder.setText(R.id.pay_order_input_txt_name, entity.name);
            final ImageView iconImg = holder.getView(R.id.pay_order_input_img_icon);
            // A filter color of 0 (transparent) leaves the icon as drawn.
            iconImg.setColorFilter(entity.disableInput ? Color.parseColor("#999999") : 0);
            iconImg.setImageResource(entity.icon);
            Point point = imageSize.get(entity.type);
            if (point != null) {
                ViewGroup.LayoutParams layoutParams = iconImg.getLayoutParams();
                layoutParams.width = point.x;
                layoutParams.height = point.y;
                iconImg.setLayoutParams(layoutParams);
            }

            final EditText editText = holder.getView(R.id.pay_order_input_edt_price);
            holder.setVisible(R.id.pay_order_input_view_stub, entity.disableInput);
            // Disabled rows get TYPE_NULL, so no keyboard type is requested for them.
            editText.setInputType(!entity.disableInput ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL : InputType.TYPE_NULL);
            editText.setText(entity.price == null ? "" : MathHelper.decimalFormat(entity.price));

            new EditTextJudgeNumberWatcher(editText);
            if (entity.watcherCompat == null) {
                entity.watcherCompat = new TextWatcherCompat() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        String trim = s.toString().trim();
                        // Blank text makes the row empty (null); anything else is parsed by
                        // SafeObject.
                        entity.price = TextUtils.isEmpty(trim) ? null : SafeObject.parseDouble(trim);
                        // Caps the typed amount. With parent 100, other rows summing 70 and
                        // principal 50, typing 40 into the principal row gives min(50, 100, 30) =
                        // 30. The amount drops to 30 and the text is reset to "30.0". That reset
                        // runs this watcher again, which now passes the check and reports the
                        // principal amount.
                        double maxInput = dataProvider.getParentAmount();

                        // Room left for this row once every other row's amount is counted.
                        double remainingInput = maxInput- getOtherPrice(entity);
                        if (entity.price != null) {
                            // 0 为本金，1 为代金券，还受可用额度限制
                            if (entity.type == 0 || entity.type == 1) {
                                maxInput = Math.min(Math.min(entity.type == 0 ? payInfoEntity.principal
                                        : payInfoEntity.usableInterest, maxInput), remainingInput);
                                // Math.max with 0 means that, once no room is left, any positive
                                // amount is too large and is set to 0.0.
                                if (entity.price > Math.max(maxInput, 0)) {
                                    if (maxInput > 0) {
                                        entity.price = maxInput;
                                    } else {
                                        entity.price = 0.0;
                                    }
                                    s.replace(0, s.length(), entity.price + "");
                                    ToastUitl.showShort("输入金额不得大于剩余金额");
                                } else {
                                    // Only an amount within its cap is reported, and the value
                                    // sent is the principal row's, whichever row was edited.
                                    dataProvider.getPriceBj(bjInput());
                                }
                            } else {
                                // Channels other than principal and voucher are limited only by
                                // the room left, not by a balance.
                                maxInput = remainingInput;
                                if (entity.price > Math.max(maxInput, 0)) {
                                    if (maxInput > 0) {
                                        entity.price = maxInput;
                                    } else {
                                        entity.price = 0.0;
                                    }
                                    s.replace(0, s.length(), entity.price + "");
                                    ToastUitl.showShort("输入金额不得大于剩余金额");
                                } else {
                                    dataProvider.getPriceBj(bjInput());
                                }
                            }
                        }
                        // Runs on every edit, including clearing a field, so the remaining text
                        // follows the inputs.
                        setRemainingMoney();
                    }
                };
            }
            editText.addTextChangedListener(entity.watcherCompat);
        }
    }

    /**
     * 数据提供者，实际借口连接者
     */
    public interface DataProvider {
        /**
         * Amount due that the inputs are measured against.
         */
        double getParentAmount();

        /**
         * Receives the chosen type code on each click and on each bindData with a choice.
         */
        void onPayTypeChange(int type);

        /**
         * Receives the principal amount from bjInput when mixed payment is chosen and when an
         * input stays within its cap.
         */
        void getPriceBj(double price);
    }

    /**
     * 获取除当前项外其他输入框的金额;
     *
     * @return 金额
     */
    private double getOtherPrice(InputInfoEntity curEntity) {
        double ret = 0;
        for (InputInfoEntity entity : inputContainerAdapter.getDatas()) {
            // The current row is excluded by matching its type, and empty rows are skipped.
            if (entity.type == curEntity.type || entity.price == null) continue;
            ret += entity.price;
        }
        return ret;
    }

    /**
     * 获取输入的总额度
     *
     * @return 总额度
     */
    public double getInputPrice() {
        // Sums every non-empty row, principal included.
        double ret = 0;
        for (InputInfoEntity entity : inputContainerAdapter.getDatas()) {
            if (entity.price != null)
                ret += entity.price;
        }
        return ret;
    }

    public void clenData() {
        for (InputInfoEntity inputInfoEntity : inputContainerAdapter.getDatas()) {
            // Sets 0.0 rather than null, so after the redraw the fields show a formatted zero
            // instead of staying blank.
            inputInfoEntity.price = 0.0;
        }
        inputContainerAdapter.notifyDataSetChanged();
    }


    /**
     * 本金输入的金额
     */
    public double bjInput() {
        List<InputInfoEntity> datas = inputContainerAdapter.getDatas();
        // Gives 0 when row 0 is not principal (non-members) or is empty; this relies on the
        // principal row always being first.
        return datas.get(0).type != 0 || datas.get(0).price == null ? 0.0 : datas.get(0).price;
    }

    /**
     * 获取第一项输入框的金额
     */
    public double setPrincipalZero() {
        // Reads row 0 whatever its type, 0 when empty; for non-members that is the Alipay row.
        return inputContainerAdapter.getDatas().get(0).getValue();
    }

    /**
     * 设置现金支付的金额
     *
     * @param money 金额
     */
    public void setCashMoney(double money) {
        List<InputInfoEntity> datas = inputContainerAdapter.getDatas();
        // The cash row is found by its type. The money is added to any amount already there, with
        // empty counting as 0.
        for (InputInfoEntity data : datas) {
            // The grid is not redrawn here, so the new amount shows only after the next adapter
            // refresh.
            if (data.type == 2) data.price = data.getValue() + money;
        }
    }

    /**
     * 设置返显支付方式
     *
     * @param payType 支付方式
     */
    public void setReturnPay(int payType) {
        // All flags are cleared first, so only entries with this type end up chosen; an unknown
        // type leaves none chosen.
        List<PayTypeEntity> payTypeEntities = payTypeAdapter.getDatas();
        for (PayTypeEntity payTypeEntity : payTypeEntities) {
            payTypeEntity.chose = false;
        }
        // payType is matched against each entry's type.
        for (PayTypeEntity payTypeEntity : payTypeEntities) {
            if (payTypeEntity.type == payType) payTypeEntity.chose = true;
        }
        // Only the grid is redrawn; unlike a click, this does not change the input area's
        // visibility or notify the provider.
        payTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a progress dialog, requests the member's effective purchases by id, and dismisses the
     * dialog on success or failure.
     */
    private void getMemberEffPurchaseList(int id, final String memberName, final PayInfoEntity entity) {
        Progress.show(mContext);
        MyApiWrapper.getInstance().getMemberEffPurchaseList(id, "").execute(new BeanCallback<MemberEffPurchaseListBean>() {

            @Override
            protected void onSuccess(MemberEffPurchaseListBean data, int id) {
                Progress.dismiss();
                // Needs at least one purchase and every presale item to be of purchaseType 1; an
                // empty presale list also passes, since both sizes are then 0.
                if (data.getData() != null && data.getData().size() > 0) {
                    if (entity.presaleInfoList != null) {
                        if (newSizeList.size() == entity.presaleInfoList.size()) {//长度一样可抵扣服务卡
                            // Appended at the end, so it takes the next grid position.
                            payTypeAdapter.getDatas().add(new PayTypeView.PayTypeEntity(10, "服务卡抵扣", R.drawable.dfw_x));
                            payTypeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
            }
        });
    }

}
