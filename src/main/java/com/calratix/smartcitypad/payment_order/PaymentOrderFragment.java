/*
 * Runs the checkout screen for one or more pending orders. The order ids and a member id come from
 * the fragment arguments, and a member id of zero or less means a walk-in customer. onViewCreated
 * builds the employee, pay-type and goods helper views, then fetches consumeCheckout/checkoutInit;
 * on success the response becomes mEntity, each item's unit prices are rewritten, and the goods
 * list, voucher box and pay-type view are filled. The fragment is passed to StrategyHelper as its
 * DateSourceprovider, and the displayed totals are read back from that helper. Edits to goods,
 * voucher amount, discount box or pay type all end in setAmountAndOffer. Submitting, hanging up or
 * deducting from service cards each build one parameter map, post it to
 * consumeCheckout/orderCheckoutNew, broadcast PaySuccessEvent and leave through jumpTarget.
 */
package com.calratix.smartcitypad.payment_order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.projectdetail.ViewStubCompatView;
import com.galdara.cosmetology.util.CheckNull;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.GsonUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppFragment;
import com.calratix.smartcitypad.config.CloasePageEvent;
import com.calratix.smartcitypad.config.DrawerActivity;
import com.calratix.smartcitypad.config.Extras;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.SupportTextView;
import com.calratix.smartcitypad.config.TitleSetting;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.PermissonBean;
import com.calratix.smartcitypad.entity.PresaleInfListBean;
import com.calratix.smartcitypad.newbeautifyact.NewMemberDetailActivity;
import com.calratix.smartcitypad.newbeautifydialog.ChargeToTheRoomDialog;
import com.calratix.smartcitypad.newbeautifydialog.NewServiceDeductionDialog;
import com.calratix.smartcitypad.payment_order.calculate.DateSourceprovider;
import com.calratix.smartcitypad.payment_order.calculate.StrategyHelper;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.select_person.SelectPersonEvent;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentOrderFragment extends AppFragment implements DateSourceprovider {

    /**
     * Also passed to SelectPersonView as its page tag; selectUser compares event.fromPage with it,
     * so only person picks started here reach the sales employee view.
     */
    private static final String TAG="SalesEmployeeView";
    private static final String SYMBOL="¥";
    /**
     * Written into the voucher box when the member has no usable voucher balance; getVocuher reads
     * this exact text as a zero voucher.
     */
    private static final String NO_VOCUHER="暂无代金券";

    /**
     * Carries the debounced delayRunnable posted from the voucher box listener.
     */
    private Handler handler=new Handler();
    private SalesEmployeeView salesEmployeeView;
    private PayTypeView payTypeView;
    private GoodListView goodListView;
    private SelectPersonView mSelectPersonView;
    /**
     * Voucher toggle. The voucher text click flips it, a pay type change sets it true only for
     * type 1 with a member, and adding goods can clear it. enableVoucher further requires a
     * member.
     */
    private boolean useVocuher;



    /**
     * Argument key for the order ids; the same value is sent as ids on load and cancel and as
     * presaleIds on settlement.
     */
    public static final String IDS="ids";

    private SupportTextView forceTxt;
    /**
     * Sent as isForce. While true, settlement skips the rule that every service item must be
     * finished. loadData sets it from set11, and forceTxt flips it.
     */
    private boolean forceOrder;

    private SupportTextView errorMsgTxt;
    private SupportTextView voucherPayment;
    private SupportTextView principalPayment;
    private SupportTextView principalTxt,principalTxtTitle;
    private SupportTextView amountTxt;
    private CustomerInputEditText vocuher;
    private CheckBox discountBox;
    private RadioButton arrivalPriceBox;
    private RadioGroup radioGroup;
    private TextView voucherTxt;
    private SupportTextView discountTxt;


    /**
     * Null until checkoutInit succeeds. getVocuher, setErrorMsg, hangUp and the settlement methods
     * check for null; most click handlers and changeVoucher dereference it directly.
     */
    private PayInfoEntity mEntity;
    /**
     * Mirrors the discount check box. enableDiscount only reports it for members whose discount is
     * neither 0 nor 100.
     */
    private boolean discountCheck;
    private PageStatusHelper statusHelper;
    private StrategyHelper strategyHelper;
    /**
     * Written by PayTypeView through getPriceBj and subtracted in setTotalAmount only when the pay
     * type is 3.
     */
    private double bjMoney;   //混合支付中的扣卡金额
    /**
     * setTotalAmount pushes a new performance only when the total differs from this value. It
     * starts at 0.0, so a first total of 0 pushes nothing.
     */
    private double isChange;  //上次设置业绩时的金额

    /**
     * Scratch list reused in loadData while copying each item's package details into its
     * packageDetailList.
     */
    public List<PayInfoEntity.PackDetailEntity> packDetailEntityList = new ArrayList<>();    //套餐卡选项
    /**
     * Hang-up amount computed in the hang-up click handler and handed to ChargeToTheRoomDialog.
     */
    private Double shouldPayPrice;      //挂账金额
    private ChargeToTheRoomDialog chargeToTheRoomDialog;
    private ContainsEmojiEditText et_zf_remark; //订单备注
    private TextView tv_should_pay; //应付金额

    /**
     * The order matters. findViews must come first because every later step touches the views.
     * strategyHelper must exist before initView, whose callbacks query it. initView creates the
     * goods and pay-type views that the load callback and listeners use.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);

        Window window=mActivity.getWindow();
        if (window != null) {
            // Keeps the keyboard closed on entry and resizes the window when it opens, so the
            // voucher box and remark field are not covered.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        strategyHelper =new StrategyHelper(this);

        statusHelper=new PageStatusHelper(mActivity);
        statusHelper.bindView(view);
        statusHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        // After a failed load the page shows an error state; tapping it returns to loading and
        // repeats the same request.
        statusHelper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                statusHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
                loadData();
            }
        });

        setVocuherIcon();
        updateTitle();
        initView(view);
        loadData();
        setForceTxtIcon();
        initListener(view);
        // The group listener is already attached here, but it only recomputes when the voucher is
        // on and data is loaded, so this initial check does nothing beyond selecting the
        // arrival-price option.
        radioGroup.check(arrivalPriceBox.getId());  //一开始进来就选的是到付

        setDrawableSize();
    }

    /**
     * 代金券文字设置
     * @param money
     */
    private void setVocuherMoney(double money){
        voucherPayment.setText("代金券支付:"+SYMBOL+MathHelper.decimalFormat(Double.valueOf(money)));
    }

    /**
     * 本金扣除设置
     * @param money
     */
    private void setPrincipalMoney(double money){
        String principal="";
        switch (payType()){
            case 0:
                principal="本金支付";
                break;
            case  2:
                principal="现金支付";
                break;
            case  3:
                principal="混合支付";
                break;
            case  4:
                principal="微信支付";
                break;
            case  5:
                principal="支付宝支付";
                break;
            case  6:
                principal="信用卡支付";
                break;
            case  7:
                principal="储蓄卡支付";
                break;
            case 10:
                principal="服务卡抵扣";
                break;
        }
        principalPayment.setText(""+principal+":"+SYMBOL+MathHelper.decimalFormat(Double.valueOf(money)));
    }

    /**
     * 设置单选框的大小和间隔
     */
    private void setDrawableSize(){
        Drawable dddraw = this.getResources().getDrawable(R.drawable.bg_pay_order_box_discount);
        if (dddraw!=null){
            dddraw.setBounds(0, 0,ViewUtils.getDimension(R.dimen.z120), ViewUtils.getDimension(R.dimen.z60));
            discountBox.setCompoundDrawables(dddraw, null, null, null);
        }
    }

    /**
     * Assumes the hosting activity is a DrawerActivity; any other host makes this cast throw
     * ClassCastException.
     */
    private DrawerActivity getDrawerActivity() {
        return (DrawerActivity) mActivity;
    }

    /**
     * Builds the three helper views and places them in their stubs. Walk-in customers get the
     * voucher, principal and discount widgets hidden. Members see the voucher container, with
     * principal payment shown by default.
     */
    private void initView(View view){
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.pay_order_voucher_container);
        // The permission request is asynchronous, so its callback reaches goodListView only after
        // the view is created further down.
        getPremissonStatus();
        if(getMemberId() <= 0){
            //散客没有代金券或本金 隐藏对应的view
            voucherTxt.setVisibility(View.GONE);
            vocuher.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            layout.getLayoutParams().height=ViewUtils.getDimension(R.dimen.z150);
            layout.setVisibility(View.GONE);
            principalPayment.setVisibility(View.INVISIBLE);
            voucherPayment.setVisibility(View.INVISIBLE);
            discountBox.setVisibility(View.INVISIBLE);

        }else{
            layout.setVisibility(View.VISIBLE);
            // payTypeView is still null at this point, so showBottomWithPayType only switches the
            // two labels and skips setErrorMsg.
            showBottomWithPayType(0);  //默认为本金支付
        }

        // Locks the drawer closed, so it opens only through openMenu below; the menu width is set
        // for the person picker.
        getDrawerActivity().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getDrawerActivity().setMenuWidth(getResources().getDimensionPixelOffset(R.dimen.z1022));

        int id=getMemberId();

        // The hang-up button shows for any non-zero member id. When it is gone (id 0), the radii
        // below round all four corners of the submit button; otherwise only its right side is
        // rounded, so it joins the hang-up button.
        view.findViewById(R.id.pay_order_hangup_txt).setVisibility(id==0?View.GONE:View.VISIBLE);
        View submitView=view.findViewById(R.id.pay_order_submit_txt);
        et_zf_remark=view.findViewById(R.id.et_zf_remark);
        tv_should_pay=view.findViewById(R.id.tv_should_pay);
        GradientDrawable drawable = new GradientDrawable();
        int color=Color.parseColor("#7781BB");
        drawable.setColor(color);
        int radius=getResources().getDimensionPixelOffset(R.dimen.z50);
        drawable.setCornerRadii(new float[]{
                /*左-上*/id==0?radius:0,id==0?radius:0,
                /*右-上*/radius,radius,
                /*右-下*/radius,radius,
                /*左-下*/id==0?radius:0,id==0?radius:0
        });
        submitView.setBackground(drawable);

        //提成员工
        salesEmployeeView =new SalesEmployeeView(mActivity, new SalesEmployeeView.OnTotalAmountDataSource(){

            @Override
            public double getTotalAmount() {
                if (isVoucher()){
                    return strategyHelper.getTotalAmount()-getVocuher();
                }else {
                    return strategyHelper.getTotalAmount();
                }
            }
        }, new SalesEmployeeView.Controller() {
            // Creates the person picker once and adds it to the drawer menu; later opens only
            // reset its state. The chosen person comes back as a SelectPersonEvent handled in
            // selectUser.
            @Override
            public void openMenu() {
                if (mSelectPersonView == null){
                    mSelectPersonView = new SelectPersonView(mActivity,mDelegation, TAG);
                    mSelectPersonView.setFromPage(TAG);
                    getDrawerActivity().getMenuView().addView(mSelectPersonView.getRootView());
                }else {
                    mSelectPersonView.restState();
                }

                getDrawerActivity().getDrawerLayout().openDrawer(Gravity.END);
            }

        });

        ViewStubCompatView stubCompatView=view.findViewById(R.id.pay_order_stub_user_container);
        stubCompatView.inflate(salesEmployeeView.getRootView());

        //支付方式
        payTypeView =new PayTypeView(mActivity, new PayTypeView.DataProvider(){

            // Amount the pay-type view splits among payment methods: the total minus the voucher
            // when the voucher is on, floored at zero. For example, a total of 80 with a 100
            // voucher gives 0.
            @Override
            public double getParentAmount() {
                double money=strategyHelper.getTotalAmount();
                if(enableVoucher()){
                    money-=getVocuher();
                    if(money<0){
                        money=0;
                    }
                }
                return money;
            }

            // Pay type 1 switches the voucher on for members, and every other type switches it off
            // before the bottom labels are redrawn. Type 10 then opens the service card dialog.
            @Override
            public void onPayTypeChange(int type) {
                useVocuher = type == 1 && getMemberId() > 0;
                changeVoucher();
                showBottomWithPayType(type);
                if (type==10){
                    // id is the member id read above. Confirming the dialog submits at once
                    // through serviceDedution.
                    NewServiceDeductionDialog newServiceDeductionDialog =new NewServiceDeductionDialog(getActivity(), goodListView.getPresaleInfList(),id);
                    newServiceDeductionDialog.show();
                    newServiceDeductionDialog.setCallBack(new NewServiceDeductionDialog.callBack() {
                        @Override
                        public void toPayChange(List<PayInfoEntity.InfoList> toPayList) {
                            serviceDedution(newServiceDeductionDialog);
                        }
                        @Override
                        public void toCancle() {
                            // Cancelling the service card dialog puts the pay-type view back on
                            // type 0 and recomputes the goods and totals.
                            payTypeView.setReturnPay(0);  //取消调回本金支付
                            goodListView.notifyChanged();
                            setAmountAndOffer();
                        }
                    });
                }
            }
            @Override
            public void getPriceBj(double bj) {
                bjMoney = bj;  //混合支付时的扣卡金额
                double totalAmount = strategyHelper.getTotalAmount();
                setTotalAmount(totalAmount);  //混合支付时对应的实际支付
            }
        },0);
        payTypeView.setMemberId(getMemberId());

        //商品列表
        RecyclerView recyclerView = view.findViewById(R.id.pay_order_stub_goods_container);
        // The fragment is handed in as the goods view's data source; the last argument tells it
        // whether the buyer is a member.
        goodListView =new GoodListView(mActivity, mDelegation, recyclerView, this,getMemberId()>0);
        goodListView.setOnNumberChangeListener(new GoodListView.OnNumberChangeListener() {
            // When the voucher balance no longer covers the new total and voucher payment is not
            // the chosen type, the voucher is turned off. changeVoucher then refreshes the box and
            // totals.
            @Override
            public void add(PayInfoEntity.InfoList data) {
                if (mEntity.usableInterest<strategyHelper.getTotalAmount()){
                    //代金券小于总金额时取消使用代金券
                    if (payType() != 1){
                        useVocuher=false;
                    }
                }
                changeVoucher();
            }

            @Override
            public void less(PayInfoEntity.InfoList data) {

            }

            @Override
            public void change(PayInfoEntity.InfoList data) {
                setAmountAndOffer();
                payTypeView.clenData();
                payTypeView.setRemainingMoney();
            }
        });
        // Default selection is applied before the view is inflated into its stub.
        payTypeView.setDefaultValue();

        stubCompatView=view.findViewById(R.id.pay_order_stub_pay_type);
        stubCompatView.inflate(payTypeView.getRootView());
    }

    /**
     * 判断是否开启改价权限
     */
    private void getPremissonStatus() {
      MyApiWrapper.getInstance().hasPermission(Constant.getUser().getId(),"account:priceModify").execute(new BeanCallback<PermissonBean>() {

          @Override
          protected void onSuccess(PermissonBean response, int id) {
              goodListView.setCanChange(response.getData());
          }

          @Override
          protected void onFailure(String type) {
              ToastUitl.showShort(type);
          }
      });
    }

    /**
     *  设置总支付
     */
    private void setAmountAndOffer() {
        double result=strategyHelper.getTotalAmount();

        if (result<0){
            result=0;
        }
        setPrincipalMoney(getRemindPrice(result));
        setTotalAmount(result);
        tv_should_pay.setText("应付金额："+SYMBOL+MathHelper.decimalFormat(Double.valueOf(result)));
        if (isVoucher()){
            double useVoucher=getVocuher();
            if(useVoucher>result){
                useVoucher=result;
                removeWatchAndSetNewString(useVoucher);
            }
            setVocuherMoney(useVoucher);
            if (result-getVocuher()>0){
                // These performance calls run after setTotalAmount, so the voucher-adjusted figure
                // set here replaces the one that method may have pushed.
                salesEmployeeView.setPerformance(result-getVocuher());
            }else {
                salesEmployeeView.setPerformance(0);
            }
        }else {
            salesEmployeeView.setPerformance(result);
        }
        // showBottomWithPayType hides the voucher label for non-voucher types; it is shown again
        // here when a voucher is deducted alongside another pay type.
        if (enableVoucher()&&payType()!=1){
            voucherPayment.setVisibility(View.VISIBLE);
        }
        // For members of shops with a balance limit, a total above the principal triggers the
        // error text and disables the discount.
        if (getMemberId()>0){
            if (mEntity.supportLimitBalance==1){
                if (result>mEntity.principal){
                    setErrorMsg(payType());
                }
            }
        }
    }

    /**
     * Writes the capped voucher amount back into the box using the same decimal formatting as the
     * other amounts.
     */
    private void removeWatchAndSetNewString(double useVoucher) {
        vocuher.setText(MathHelper.decimalFormat(Double.valueOf(useVoucher)));
    }

    /**
     * 剩余待付
     * @param result
     * @return
     */
    private  double getRemindPrice(double result){
        if(!enableVoucher()){
            return result;
        }

        PayTypeView.PayTypeEntity entity= payTypeView.getChoseEntity();

        if(entity==null){
            return result;
        }

        if(entity.type==1){
            return result;
        }

        result-=getVocuher();

        if(result<0){
            result=0;
        }
        return result;
    }

    /**
     * 合计金额布局
     * @param result
     */
    private void setTotalAmount(double result) {
        if (result<0){
            result=0;
        }
        if(payType()==0) {
            if(isVoucher()) {
                double money=getVocuher();
                if((result-getRemindPrice(result))-money>0){
                    amountTxt.setText(SYMBOL + MathHelper.decimalFormat(Double.valueOf(result - getRemindPrice(result) - money)));
                }else{
                    amountTxt.setText(SYMBOL + MathHelper.decimalFormat(0.0));
                }
            }else {
                amountTxt.setText(SYMBOL + MathHelper.decimalFormat(Double.valueOf(result - getRemindPrice(result))));
            }
        }else if (payType()==3){
            if (isVoucher()){
                double money=getVocuher();
                if((money-result)>0){
                    amountTxt.setText(SYMBOL + MathHelper.decimalFormat(0.0));
                }else {
                    amountTxt.setText(SYMBOL + MathHelper.decimalFormat(Double.valueOf(result-money-bjMoney)));
                }
            }else {
                amountTxt.setText(SYMBOL + MathHelper.decimalFormat(Double.valueOf(result-bjMoney)));
            }

        }else if(payType()==1){
            double money=getVocuher();
            if(money-result>0){     //代金券大于本次结算价
                amountTxt.setText(SYMBOL + MathHelper.decimalFormat(Double.valueOf(result-result)));
            }else {
                amountTxt.setText(SYMBOL + MathHelper.decimalFormat(Double.valueOf(result-money)));
            }
        }else {
            if (isVoucher()){
                double money=getVocuher();
                if(result-money>0){
                    amountTxt.setText(SYMBOL + MathHelper.decimalFormat(Double.valueOf(result-money)));
                }else {
                    amountTxt.setText(SYMBOL + MathHelper.decimalFormat(0.0));
                }
            }else {
                amountTxt.setText(SYMBOL + MathHelper.decimalFormat(Double.valueOf(result)));
            }
        }

        // Pushes the raw total as performance only when it changed since the last push.
        // setAmountAndOffer then overwrites it with the voucher-adjusted value.
        if(isChange!=result){
            salesEmployeeView.setPerformance(result);
            isChange=result;
        }
    }


    /**
     * True only for a member whose discount is strictly between the no-discount and free values
     * and whose box is ticked. For example, a discount of 85 with the box checked gives true.
     */
    private boolean enableDiscount(){
        if(getMemberId()<=0){       //若是散客，直接返回false
            return false;
        }
        if(mEntity.discount==0||mEntity.discount==100){     //代表不打折或免单
            return false;
        }
        return discountCheck;
    }
    /**
     * 是否使用代金券
     * @return
     */
    private boolean enableVoucher() {
        if (getMemberId()<=0){
            return false;
        }

        return useVocuher;
    }

    /**
     * Leaves the page; before data loads no mobile number is known and null is passed on.
     */
    public void back(){
        jumpTarget(mEntity==null?null:mEntity.mobile);
    }

    /**
     * Wires every control. It must run after initView, because several handlers use goodListView
     * and payTypeView directly.
     */
    private void initListener(View view) {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching between the arrival-price and other radio options only changes amounts
                // when a voucher is applied, so other changes are ignored.
                if (useVocuher&&mEntity!=null){
                    setAmountAndOffer();
                    goodListView.notifyChanged();
                }
            }
        });

        view.findViewById(R.id.pay_order_submit_img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder();
            }
        });

        // Uses mEntity.mobile directly, so this leave action expects checkoutInit to have
        // succeeded.
        view.findViewById(R.id.pay_order_submit_img_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpTarget(mEntity.mobile);
            }
        });

        discountBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Stores the new state first, because the goods refresh and totals read it back
                // through isDiscount.
                discountCheck=isChecked;
                goodListView.notifyChanged();
                setAmountAndOffer();
            }
        });

        // Debounces voucher edits. Each change cancels the pending run and reposts it 500 ms
        // later, so only the last edit in a burst recomputes the totals.
        vocuher.setTextChangeListener(new CustomerInputEditText.OnTextChangeListener() {
            @Override
            public void onChange(String result) {
                if(delayRunnable!=null){
                    handler.removeCallbacks(delayRunnable);
                }
                handler.postDelayed(delayRunnable,DELAY_TIME);
            }

            @Override
            public void onModify(boolean result) {

            }
        });

        // Ignored while voucher payment is the chosen type. Turning the voucher on when its
        // balance exceeds the total switches the pay type to voucher; for example, a balance of
        // 500 against a total of 300 selects type 1.
        voucherTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType()==1){
                    return;
                }
                useVocuher = !useVocuher;
                if(useVocuher&&mEntity.usableInterest>strategyHelper.getTotalAmount()){
                    payTypeView.setReturnPay(1);
                    showBottomWithPayType(1);
                }
                changeVoucher();
            }
        });

        // Paired with the unregister in onDestroyView; selectUser receives events only while this
        // view exists.
        EventBus.getDefault().register(this);


        view.findViewById(R.id.pay_order_submit_txt).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                submitPay();
            }
        });

        //挂账操作
        view.findViewById(R.id.pay_order_hangup_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType() == 3){
                    //混合支付的挂账金额为应付金额
                    shouldPayPrice = payTypeView.getShouludPrice();
                }else {
                    shouldPayPrice = strategyHelper.getTotalAmount();
                }
                if (payType() == 1){
                    //代金券支付，挂账金额为实际金额扣除代金券
                    if ((shouldPayPrice-mEntity.usableInterest) > 0){
                        shouldPayPrice = shouldPayPrice-mEntity.usableInterest;
                    }else {
                        ToastUitl.showShort("代金券金额充足，无需挂账");
                        return;
                    }
                }
                // The dialog receives the displayed principal text and the pay-type view, and it
                // reports the confirmed amount through goUp.
                chargeToTheRoomDialog = new ChargeToTheRoomDialog(getContext(), shouldPayPrice,principalTxt.getText().toString(),1,payTypeView);
                chargeToTheRoomDialog.show();
                chargeToTheRoomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //挂账窗口清空数据
                        payTypeView.clenData();
                        payTypeView.setRemainingMoney();
                    }
                });
                chargeToTheRoomDialog.setToUp(new ChargeToTheRoomDialog.goToUp() {
                    @Override
                    public void goUp(double nowTotalMoney,boolean inputBJDK) {
                        hangUp(nowTotalMoney,inputBJDK);
                    }
                });
            }
        });

        // Flips the force flag and redraws its check icon; the flag is read only at settlement
        // time.
        forceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceOrder=!forceOrder;
                setForceTxtIcon();
            }
        });


    }

    /**
     * The box gets the smaller of the balance and the total when the voucher is on, for example
     * 150 from a balance of 200 and a total of 150, and the full balance when it is off. The
     * recompute runs 100 ms later on a fresh Handler. The voucher label is hidden immediately when
     * the voucher is off.
     */
    private void changeVoucher() {
        setVocuherIcon();
        if (useVocuher){
            setVoucherTxt(Math.min(mEntity.usableInterest,strategyHelper.getTotalAmount()));
        }else{
            setVoucherTxt(mEntity.usableInterest);
        }
        goodListView.notifyChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setAmountAndOffer();
            }
        },100);
        if(!useVocuher){
            voucherPayment.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Looks up the member by id through memberSearchInitNew and leaves with the first match's
     * mobile. An empty result only closes the progress dialog.
     */
    private void queryMemberInfo(){
        Progress.show(mActivity);
        ApiParameter parameter=new ApiParameter();
        parameter.add("merchantId", Constant.getUser().getMerchantId());
        parameter.add("memberId",getMemberId());
        parameter.add("page", 1);
        parameter.add("rows", 10);
        parameter.add("searchInfo", "");

        getAppDelegation().getRequest("memberCard/memberSearchInitNew",parameter).execute(new SubscriberNetCallBack<ArrayList<MemberInfo>>() {
            @Override
            protected void onSuccess(ArrayList<MemberInfo> result, int id) {
                Progress.dismiss();

                if(!CheckNull.isEmpty(result)){
                    jumpTarget(result.get(0).mobile);
                }
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
                showToast(msg);
            }
        });
    }


    /**
     * Cancels every order in the id list. On success the PaySuccessEvent goes out before leaving,
     * so listeners refresh first.
     */
    private void cancelOrder() {
        Progress.show(mActivity);
        ApiParameter parameter=new ApiParameter();
        parameter.add("ids", getIds());
        parameter.add("shopId", ""+Constant.getShopInfo().getId());
        parameter.add("merchantId", ""+Constant.getUser().getMerchantId());
        parameter.add("operator", Constant.getUser().getUsername());
        parameter.add("operatorId", ""+Constant.getUser().getId());
        getAppDelegation().getRequest("consumeCheckout/cancellationOfOrder",parameter).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object result, int id) {
                Progress.dismiss();
                EventBus.getDefault().post(new PaySuccessEvent());
                back();
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * Posts CloasePageEvent, then opens the checkout counter for walk-ins or the member detail
     * page for members, with the mobile as the input extra (empty when null). The current activity
     * finishes in both cases.
     */
    private void jumpTarget(String item){
        EventBus.getDefault().post(new CloasePageEvent());
        if (getMemberId()<=0){
            RouteUtils.navToCheckoutCounter(mActivity);
        }else {
            Intent intent=new Intent(mActivity, NewMemberDetailActivity.class);
            intent.putExtra("input", item==null?"":item);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    //如果已经有一个相同的Activity在运行，它上面的其他Activity都会被销毁，然后它就显示在最上面了
            startActivity(intent);
        }
        mActivity.finish();
    }

    /**
     * Returns the shown amount text without the currency symbol.
     */
    private String getActualPay(){
        return amountTxt.getText().toString().trim().replace(SYMBOL, "");
    }

    /**
     * 挂账结算
     * InputBJDK使用过支付方式包含本金
     */
    private void hangUp(double nowTotalMoney,boolean InputBJDK){
        if (mEntity == null) {
            showToast("数据异常!");
            return;
        }
        if (nowTotalMoney<=0){
            showToast("未输入挂账金额!");
            return;
        }
        ApiParameter<String, Object> parameter = new ApiParameter();
        payTypeView.assembleValue(parameter);
        String actualPay = strategyHelper.getTotalAmount() + "";
        // Passes the hang-up amount, whether principal was used, and the principal balance parsed
        // from principalTxt, so that label must hold plain numeric text.
        payTypeView.setPayMoney(parameter,nowTotalMoney,actualPay,InputBJDK,Double.parseDouble(principalTxt.getText().toString()),1);
        goodListView.assembleValue(parameter);
        parameter.add("shopId", Constant.getShopInfo().getId());
        parameter.add("hangUp", 1);
        parameter.add("merchantId", Constant.getUser().getMerchantId());
        parameter.add("memberId", getMemberId());
        parameter.add("operatorId", Constant.getUser().getId());
        parameter.add("presaleIds", getIds());
        parameter.add("operator", Constant.getUser().getUsername());
        parameter.add("isForce", forceOrder ? 1 : 0);
        parameter.add("subaccountId",mEntity.subaccountId);
        parameter.add("shouldPay", strategyHelper.getOriginalPrice());
        parameter.add("hangUpMoney",nowTotalMoney);
        parameter.add("orderRemark", et_zf_remark.getText().toString().trim()); //订单备注
        parameter.add("actualPay", actualPay);
        parameter.add("differentiatedVersion", 1);
        // Reads the pay type that assembleValue stored; the cast requires an Integer under that
        // key.
        int payType= (int) parameter.get("payType");
        String mm=payTypeView.getKeyWithType(payType);
        // When the dialog used principal, the full principal balance is sent as principalPay.
        // Otherwise non-mixed types that have a field key send principalPay 0.
        if(InputBJDK){   //混合时输入的是本金
            parameter.add("principalPay",Double.parseDouble(principalTxt.getText().toString()));
        }else {
            if(payType!=3&&!TextUtils.isEmpty(mm)){
                parameter.add("principalPay", 0);
            }
        }
        if (enableVoucher()) {
            // The voucher sent is capped at the total; for example, a 100 voucher on an 80 bill
            // sends 80.
            parameter.add("cardPay", Math.min(getVocuher(), SafeObject.parseDouble(actualPay)));
        }
        if (goodListView.getPresaleInfList()!=null&&goodListView.getPresaleInfList().size()>0){
            List<PayInfoEntity.InfoList> infoLists = goodListView.getPresaleInfList();
            List<PresaleInfListBean> presaleInfListBeans=new ArrayList<>();
            // One bean per goods item. An item whose price was edited (isModify 1) reports
            // actPrice, and others report price. Purchase type 2 gets its service price from
            // countSingleMoney instead of the stored value.
            for (int i = 0; i <=infoLists.size()-1; i++) {
                PresaleInfListBean bean=new PresaleInfListBean();
                bean.setActualPay(infoLists.get(i).isModify==1?infoLists.get(i).actPrice:infoLists.get(i).price);
                bean.setPresaleId(infoLists.get(i).presaleId);
                bean.setPresaleInfoId(infoLists.get(i).presaleInfoId);
                bean.setPurchaseNum(infoLists.get(i).purchaseNum);
                bean.setWaiterList(GsonUtils.objectToJson(infoLists.get(i).waiterList));
                bean.setPurchaseType(infoLists.get(i).purchaseType);
                if (infoLists.get(i).purchaseType==2){
                    bean.setServicePrice(countSingleMoney(infoLists.get(i)));
                } else {
                    bean.setServicePrice(infoLists.get(i).getServicePrice());
                }
                presaleInfListBeans.add(bean);
            }
            parameter.add("presaleInfList",presaleInfListBeans);
        }
        salesEmployeeView.assembleValue(parameter);

        Progress.show(mActivity);
        getAppDelegation().getRequest("consumeCheckout/orderCheckoutNew", parameter).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object result, int id) {
                Progress.dismiss();
                showToast("操作成功!");
                // The dialog is closed only after the server accepts the hang-up; on failure it
                // stays open with the entered amounts.
                chargeToTheRoomDialog.dismiss();
                EventBus.getDefault().post(new PaySuccessEvent());
                back();
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * 执行完服务卡抵扣进行支付，将其计算问服务卡支付
     * @param serviceDeductionDialog
     */
    private void serviceDedution(NewServiceDeductionDialog serviceDeductionDialog) {
        if (mEntity == null) {
            showToast("数据异常!");
            return;
        }
        ApiParameter<String, Object> parameter = new ApiParameter();
        boolean checked=payTypeView.assembleValue(parameter);
        if(!checked){
            return;
        }
        int mPayType= (int) parameter.get("payType");
        String actualPay = strategyHelper.getTotalAmount() + "";
        // Only purchase types 1 and 4 must be finished, meaning makeStatus 2 or 3; other types
        // never block. The loop stops at the first unfinished one, so one waiting service blocks
        // settlement unless forceOrder is set.
        boolean allServiceFinished=true;
        for (PayInfoEntity.InfoList infoListBean : mEntity.presaleInfoList) {
            boolean serviceFinished=false;
            if (infoListBean.makeStatus==2||infoListBean.makeStatus==3){
                serviceFinished=true;
            }
            if (infoListBean.purchaseType==1||infoListBean.purchaseType==4){
                if (!serviceFinished){
                    allServiceFinished=false;
                    break;
                }
            }
        }
        if (!allServiceFinished&&!forceOrder){
            showToast("所有服务需完成后才能结算!");
            return;
        }
        payTypeView.setPayMoney(parameter,0,actualPay,false,0,0);
        goodListView.assembleValue(parameter);
        parameter.add("shopId", Constant.getShopInfo().getId());
        parameter.add("hangUp", 0);
        parameter.add("isForce", forceOrder?1:0);
        parameter.add("merchantId", Constant.getUser().getMerchantId());
        parameter.add("memberId", getMemberId());
        parameter.add("operatorId", Constant.getUser().getId());
        parameter.add("presaleIds", getIds());
        parameter.add("operator", Constant.getUser().getUsername());
        parameter.add("subaccountId",mEntity.subaccountId);
        parameter.add("shouldPay", strategyHelper.getOriginalPrice());
        parameter.add("actualPay", Double.parseDouble(actualPay));
        parameter.add("orderRemark", et_zf_remark.getText().toString().trim()); //订单备注
        parameter.add("differentiatedVersion", 1);

        if (mPayType != 3) {
            String key = payTypeView.getKeyWithType(mPayType);
            if (!TextUtils.isEmpty(key)) {
                parameter.add(key, getRemindPrice(SafeObject.parseDouble(actualPay)));
            }
        }
        if (enableVoucher()) {
            parameter.add("cardPay", Math.min(getVocuher(), SafeObject.parseDouble(actualPay)));
        }
        if (goodListView.getPresaleInfList()!=null&&goodListView.getPresaleInfList().size()>0){
            List<PayInfoEntity.InfoList> infoLists = goodListView.getPresaleInfList();
            List<PresaleInfListBean> presaleInfListBeans=new ArrayList<>();
            for (int i = 0; i <=infoLists.size()-1; i++) {
                PresaleInfListBean bean=new PresaleInfListBean();
                bean.setActualPay(infoLists.get(i).isModify==1?infoLists.get(i).actPrice:infoLists.get(i).price);
                bean.setPresaleId(infoLists.get(i).presaleId);
                bean.setPresaleInfoId(infoLists.get(i).presaleInfoId);
                bean.setPurchaseNum(infoLists.get(i).purchaseNum);
                bean.setWaiterList(GsonUtils.objectToJson(infoLists.get(i).waiterList));
                bean.setIsNotUseServiceCard(1);
                bean.setPurchaseType(infoLists.get(i).purchaseType);
                bean.setConsumeNum(infoLists.get(i).getConsumeNum());
                bean.setConsumeCardId(infoLists.get(i).getConsumeCardId());
                bean.setServicePrice(infoLists.get(i).getServicePrice());
                bean.setPurchaseId(infoLists.get(i).getPurchaseId());
                bean.setConsumptionStatus(1);
                presaleInfListBeans.add(bean);
            }
            parameter.add("presaleInfList",presaleInfListBeans);
        }
        salesEmployeeView.assembleValue(parameter);
        //服务卡抵扣时实收金额和支付方式置0
        parameter.add("payType",0);
        parameter.add("actualPay",0);
        Progress.show(mActivity);
        getAppDelegation().getRequest("consumeCheckout/orderCheckoutNew", parameter).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object result, int id) {
                Progress.dismiss();
                showToast("操作成功!");
                EventBus.getDefault().post(new PaySuccessEvent());
                // The dialog is dismissed only on success; on failure it stays open so the
                // selection can be retried.
                serviceDeductionDialog.dismiss();
                back();
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * 结算支付
     */
    private void submitPay() {
        if (mEntity == null) {
            showToast("数据异常!");
            return;
        }
        ApiParameter<String, Object> parameter = new ApiParameter();
        boolean checked=payTypeView.assembleValue(parameter);
        if(!checked){
            return;
        }
        int mPayType= (int) parameter.get("payType");
        String actualPay = strategyHelper.getTotalAmount() + "";
        //本金支付时校验本金余额
        if (mPayType==0){
            if (enableVoucher()){
                if (mEntity.principal<SafeObject.parseDouble(actualPay)-getVocuher()){
                    showToast("本金余额不足!");
                    return;
                }
            }else if (mEntity.principal<SafeObject.parseDouble(actualPay)){
                showToast("本金余额不足!");
                return;
            }
        }
        // Voucher payment needs the whole total covered by the voucher balance; a partial voucher
        // has to be combined with another type instead.
        if (mPayType==1&&mEntity.usableInterest<SafeObject.parseDouble(actualPay)){
            showToast("代金券余额不足!");
            return;
        }
        //混合支付时校验输入的支付金额
        if (mPayType==3){
            double inputPrice=payTypeView.getInputPrice();
            if (enableVoucher()){
                if (inputPrice<SafeObject.parseDouble(actualPay)-getVocuher()){
                    showToast("支付金额不足!");
                    return;
                }
            }else if (inputPrice<SafeObject.parseDouble(actualPay)){
                showToast("支付金额不足!");
                return;
            }
        }
        boolean allServiceFinished=true;
        for (PayInfoEntity.InfoList infoListBean : mEntity.presaleInfoList) {
            boolean serviceFinished=false;
            if (infoListBean.makeStatus==2||infoListBean.makeStatus==3){
                serviceFinished=true;
            }
            if (infoListBean.purchaseType==1||infoListBean.purchaseType==4){
                if (!serviceFinished){
                    allServiceFinished=false;
                    break;
                }
            }
        }
        if (!allServiceFinished&&!forceOrder){
            showToast("所有服务需完成后才能结算!");
            return;
        }
        payTypeView.setPayMoney(parameter,0,actualPay,false,0,0);
        goodListView.assembleValue(parameter);
        parameter.add("shopId", Constant.getShopInfo().getId());
        parameter.add("hangUp", 0);
        parameter.add("isForce", forceOrder?1:0);
        parameter.add("merchantId", Constant.getUser().getMerchantId());
        parameter.add("memberId", getMemberId());
        parameter.add("operatorId", Constant.getUser().getId());
        parameter.add("presaleIds", getIds());
        parameter.add("operator", Constant.getUser().getUsername());
        parameter.add("subaccountId",mEntity.subaccountId);
        parameter.add("shouldPay", strategyHelper.getOriginalPrice());
        parameter.add("actualPay", Double.parseDouble(actualPay));
        parameter.add("orderRemark", et_zf_remark.getText().toString().trim()); //订单备注
        parameter.add("differentiatedVersion", 1);

        // Each non-mixed type writes the remaining amount under its own field key. For example,
        // type 0 with a 300 total and 100 voucher sends 200. Mixed payment leaves its fields to
        // setPayMoney.
        if (mPayType != 3) {
            String key = payTypeView.getKeyWithType(mPayType);
            if (!TextUtils.isEmpty(key)) {
                parameter.add(key, getRemindPrice(SafeObject.parseDouble(actualPay)));
            }
        }
        if (enableVoucher()) {
            parameter.add("cardPay", Math.min(getVocuher(), SafeObject.parseDouble(actualPay)));
        }
        if (goodListView.getPresaleInfList()!=null&&goodListView.getPresaleInfList().size()>0){
            List<PayInfoEntity.InfoList> infoLists = goodListView.getPresaleInfList();
            List<PresaleInfListBean> presaleInfListBeans=new ArrayList<>();
            for (int i = 0; i <=infoLists.size()-1; i++) {
                PresaleInfListBean bean=new PresaleInfListBean();
                bean.setActualPay(infoLists.get(i).isModify==1?infoLists.get(i).actPrice:infoLists.get(i).price);
                bean.setPresaleId(infoLists.get(i).presaleId);
                bean.setPresaleInfoId(infoLists.get(i).presaleInfoId);
                bean.setPurchaseNum(infoLists.get(i).purchaseNum);
                bean.setWaiterList(GsonUtils.objectToJson(infoLists.get(i).waiterList));
                bean.setPurchaseType(infoLists.get(i).purchaseType);
                // Purchase type 2 computes its service price with countSingleMoney; other types
                // send the stored service price unchanged.
                if (infoLists.get(i).purchaseType==2){
                    bean.setServicePrice(countSingleMoney(infoLists.get(i)));
                } else {
                    bean.setServicePrice(infoLists.get(i).getServicePrice());
                }
                presaleInfListBeans.add(bean);
            }
            parameter.add("presaleInfList",presaleInfListBeans);
        }
        salesEmployeeView.assembleValue(parameter);
        Progress.show(mActivity);
        getAppDelegation().getRequest("consumeCheckout/orderCheckoutNew", parameter).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object result, int id) {
                Progress.dismiss();
                showToast("操作成功!");
                EventBus.getDefault().post(new PaySuccessEvent());
                back();
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
                showToast(msg);
            }
        });
    }

    //单项服务业绩
    public double countSingleMoney(PayInfoEntity.InfoList data) {
        if (data.getPerformanceCalc().equals("1")){    //按实付与原价的比例计算业绩
            double actPrice = data.actPrice;   //实际的金额
            double disc=data.purchaseNum*data.orgPriceUnit;//当前消费的总和(原价金额)
            if (disc==0){
                return disc;
            }else {
                double ratio=actPrice/disc;
                return ratio*data.getServicePerformance();
            }
        }else {
            return data.getServicePerformance();
        }
    }


    @Override
    public void onDestroyView() {
        // Unregisters before the parent tears down the view, matching the register in
        // initListener.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * Draws the force-order check icon at z30 square, checked or unchecked to match forceOrder.
     */
    private void setForceTxtIcon() {
        Drawable drawable = ContextCompat.getDrawable(mActivity, forceOrder?R.drawable.bg_consumer_bill_xuanzhong:R.drawable.bg_consumer_bill_wei);
        if (drawable!=null){
            int dimen=getResources().getDimensionPixelSize(R.dimen.z30);
            drawable.setBounds(0, 0, dimen, dimen);
            forceTxt.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Binds every view field; nothing else in onViewCreated may run before it.
     */
    private void findViews(View view) {
        forceTxt=view.findViewById(R.id.pay_order_force_txt);
        voucherPayment = view.findViewById(R.id.pay_order_txt_voucher_payment);
        principalPayment = view.findViewById(R.id.pay_order_txt_principal_payment);
        principalTxt=view.findViewById(R.id.pay_order_txt_principal);
        principalTxtTitle=view.findViewById(R.id.pay_order_txt_principal_title);
        amountTxt=view.findViewById(R.id.pay_order_amount_txt);
        vocuher=view.findViewById(R.id.pay_order_edt_voucher);
        discountBox=view.findViewById(R.id.pay_order_box_discount);
        arrivalPriceBox=view.findViewById(R.id.pay_order_rb_arrival_price);
        radioGroup=view.findViewById(R.id.pay_order_group_container);
        voucherTxt=view.findViewById(R.id.pay_order_txt_use_voucher);
        discountTxt=view.findViewById(R.id.pay_order_txt_discount_msg);
        errorMsgTxt=view.findViewById(R.id.pay_order_txt_error_msg);
    }

    /**
     * Only a FragmentContainerActivity host has a title bar here; its back arrow goes through
     * back().
     */
    private void updateTitle() {
        if (mActivity instanceof FragmentContainerActivity) {
            TitleSetting setting = ((FragmentContainerActivity) mActivity).getTitleSetting();
            setting.setTitle("支付订单");
            setting.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back();
                }
            });
        }
    }

    /**
     * Read on each call from the arguments; values of zero or less are treated as a walk-in
     * customer throughout.
     */
    private int getMemberId(){
        return Extras.getInt(getArguments(), "member_id");
    }


    private String getIds() {
        return Extras.getString(getArguments(), IDS);
    }
    /**
     * Used only in setDiscountPrice: 0 keeps the original unit price for items with a member
     * price, and any other value uses the member grade price.
     */
    private int getBusinessId() {
        return Extras.getInt(getArguments(), "BUSINESSID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_order, container, false);

        return rootView;
    }





    /**
     * Draws the voucher toggle icon at z30 square to match useVocuher.
     */
    private void setVocuherIcon() {
        Drawable drawable = ContextCompat.getDrawable(mActivity, useVocuher?R.drawable.xsxd_xuianzhong:R.drawable.xsxd_weixuan);
        if (drawable!=null){
            int dimen=getResources().getDimensionPixelSize(R.dimen.z30);
            drawable.setBounds(0, 0, dimen, dimen);
            voucherTxt.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Voucher amount in use. It is 0 before load or when the box shows NO_VOCUHER, and capped at
     * the usable balance. It is the typed value only after the user edits the box; otherwise it is
     * the full balance. For example, with a balance of 200, an edited "150" gives 150 and "250"
     * gives 200.
     */
    private double getVocuher(){
        if (mEntity==null){
            return 0;
        }
        String value=vocuher.getValue().trim();
        if(TextUtils.equals(NO_VOCUHER,value)){
            return 0;
        }

        double money=SafeObject.parseDouble(value);
        if(money>mEntity.usableInterest) {
            return mEntity.usableInterest;
        }

        if (vocuher.isModify()){
            return money;
        }else {
            return mEntity.usableInterest;
        }

    }

    /**
     * The success path fills mEntity and must finish its price rewrites before bindData and
     * setAmountAndOffer, which read the rewritten prices. A failure shows the retryable error
     * page.
     */
    private void loadData() {
        ApiParameter parameter = new ApiParameter();
        parameter.add("memberId", getMemberId());
        parameter.add("ids", getIds());
        getAppDelegation().getRequest("consumeCheckout/checkoutInit",parameter).execute(new SubscriberNetCallBack<PayInfoEntity>() {
            @Override
            protected void onSuccess(PayInfoEntity result, int id) {
                mEntity =result;

                if (!CheckNull.isEmpty(result.presaleInfoList)){
                    setDiscountPrice(result);
                }

                // A non-zero set11 starts the page with forced settlement on and its icon checked.
                if (result.set11==0){
                    forceOrder=false;
                }else {
                    forceOrder=true;
                    setForceTxtIcon();
                }
                // packDetailEntityList is cleared per item, so each item's packageDetailList
                // receives only its own entries. The item's presaleId and presaleInfoId end up as
                // those of its last detail.
                packDetailEntityList.clear();
                if (result.presaleInfoList!=null){
                    for (PayInfoEntity.InfoList list : result.presaleInfoList) {
                        if (list.waiterList!=null){
                            for (PayInfoEntity.InfoList.WaiterBean waiterBean : list.waiterList) {
                                // Keeps each waiter's starting performance so later edits can
                                // refer back to it.
                                waiterBean.remberervicePerformance=waiterBean.servicePerformance;  //记录初始的业绩金额
                            }
                        }
                        // Purchase type 8 items take their original price for every price field,
                        // so they are never discounted.
                        if (list.purchaseType==8){
                            double s=list.getOriginalPrice();
                            list.orgPrice=s;
                            list.price=s;
                            list.actPrice=s;
                            list.orgPriceUnit=s;
                        }
                        // Package items copy their package details into packageDetailList.
                        if (list.getFindPackageDetailList()!=null&&list.getFindPackageDetailList().size()>0){
                            packDetailEntityList.clear();
                            for (PayInfoEntity.FindPackageDetailList item: list.findPackageDetailList){
                                PayInfoEntity.PackDetailEntity packDetailEntity = new PayInfoEntity.PackDetailEntity();
                                packDetailEntity.goodsId=item.goodsId;
                                packDetailEntity.packNumber=item.packNumber;
                                packDetailEntity.type=item.type;
                                packDetailEntity.serviceCardNumber=item.serviceCardNumber;
                                packDetailEntityList.add(packDetailEntity);
                                list.presaleId=item.presaleId;
                                list.presaleInfoId=item.presaleInfoId;
                          }
                            list.packageDetailList.addAll(packDetailEntityList);
                        }
                    }
                }
                statusHelper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                if (getMemberId()<=0){              //散客的时候不显示本金
                    principalTxt.setVisibility(View.INVISIBLE);
                    principalTxtTitle.setVisibility(View.INVISIBLE);
                }else {
                    principalTxt.setText(MathHelper.decimalFormat(Double.valueOf(result.principal)));
                }
                // The discount row is hidden for walk-ins and for discount values 0 or 100.
                // Otherwise the label shows the discount over ten, for example 85 becomes 8.5.
                if(result.discount==0||result.discount==100||getMemberId()<=0){         //这种情况不显示会员折扣栏
                    discountTxt.setVisibility(View.INVISIBLE);
                    discountBox.setVisibility(View.INVISIBLE);
                }else{
                    double totalAmount=strategyHelper.getTotalAmount();    //结算的总金额
                    // Changing the box's state here fires its listener, which updates
                    // discountCheck, refreshes the goods and recomputes the totals.
                    if (mEntity.supportLimitBalance==1&&mEntity.principal<totalAmount){    //开启了限制余额，默认不勾选会员折扣
                        discountBox.setChecked(false);
                    }else {
                        discountBox.setChecked(true);
                    }
                    DecimalFormat df = new DecimalFormat("0.0");
                    discountTxt.setText("会员折扣 ("+df.format(result.discount/10.0) +"折)");
                }
                goodListView.setPayInfoEntity(result);
                goodListView.bindData(result.presaleInfoList);

                vocuher.setHint(MathHelper.decimalFormat(Double.valueOf(result.usableInterest)));
                // A zero balance puts NO_VOCUHER in the box and blocks typing, so getVocuher
                // returns 0 from then on.
                if(result.usableInterest<=0){
                    vocuher.setText(NO_VOCUHER);
                    vocuher.setInputType(InputType.TYPE_NULL);
                }else{
                    setVoucherTxt(result.usableInterest);
                }
                payTypeView.bindData(result);

                // Clears the amount before the first recompute; setAmountAndOffer then writes the
                // real value.
                amountTxt.setText(SYMBOL + MathHelper.decimalFormat(0.0));

                setAmountAndOffer();
                setVocuherMoney(Math.min(result.usableInterest,result.totalPay));
                //根据当前支付方式判断总金额是否与本金相差太多，并提示错误信息，同时本金不够时禁用会员折扣和会员价
                setErrorMsg(payType());
            }

            @Override
            protected void onFailure(String msg) {
                statusHelper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                showToast(msg);
            }
        });
    }

    /**
     * Derives per-unit prices from each item's totals and quantity and copies actPrice into price.
     * Walk-ins and purchase types 4 and 7 keep actPrice divided by quantity. Other member items
     * get the member price or the shop discount as their paid unit price.
     */
    private void setDiscountPrice(PayInfoEntity payInfoEntity) {
        for (PayInfoEntity.InfoList infoListBean : payInfoEntity.presaleInfoList) {
            infoListBean.orgPriceUnit=infoListBean.orgPrice/infoListBean.purchaseNum;
            infoListBean.actPriceUnit=infoListBean.actPrice/infoListBean.purchaseNum;
            infoListBean.price=infoListBean.actPrice;
            if (getMemberId()<=0){
                continue;
            }
            if (infoListBean.purchaseType==4||infoListBean.purchaseType==7){    //4、7类型不重新计算单价
                continue;
            }
            if (infoListBean.hasMemberPrice()){    //是否有会员价
                if (getBusinessId()==0){
                    infoListBean.actPriceUnit=infoListBean.orgPriceUnit;
                }else {
                    infoListBean.actPriceUnit=SafeObject.parseDouble(infoListBean.serviceMemberGradePrice);//预约获取服务的会员价
                }
            }else {    //无会员价 -> 获取折扣
                // A discount only applies when it is strictly between 0 and 100. Each category
                // whose shop flag is not 1 falls back to a multiplier of 1: goods (type 0),
                // consumed services (type 1) and purchased services (type 2 and above).
                boolean isDiscount=payInfoEntity.discount>0&&payInfoEntity.discount<100;    //当折扣等于0或100时就没有折扣计算
                if (isDiscount){
                     double discountNum=MathHelper.decimalFormatOne(payInfoEntity.discount);  //折扣值
                    if (infoListBean.purchaseType==0&&payInfoEntity.supportPurchaseGoods!=1){  //不应用于商品折扣
                        discountNum=1;
                    }
                    if (infoListBean.purchaseType==1&&payInfoEntity.supportConsumeService!=1){  //不应用于消费服务折扣
                        discountNum=1;
                    }
                    if (infoListBean.purchaseType>=2&&payInfoEntity.supportPurchaseService!=1){  //不应用于购买服务折扣
                        discountNum=1;
                    }
                    infoListBean.actPriceUnit=discountNum*infoListBean.orgPriceUnit;
                }else {
                    infoListBean.actPriceUnit=infoListBean.orgPriceUnit;
                }
            }
        }
    }

    /**
     * Shows the given amount in the voucher box, formatted like the other amounts.
     */
    private void setVoucherTxt(double usableInterest) {
        vocuher.setText(MathHelper.decimalFormat(Double.valueOf(usableInterest)));
    }

    /**
     * Quiet period in milliseconds before a voucher edit is applied.
     */
    private static final long DELAY_TIME=500;

    /**
     * Runs only while the voucher is on. A typed amount above the balance is replaced with the
     * balance before the totals are recomputed.
     */
    private Runnable delayRunnable =new Runnable() {
        @Override
        public void run() {
            if (useVocuher) {
                String v=vocuher.getValue();
                if(NO_VOCUHER.contains(v)){
                    return;
                }

                if(SafeObject.parseDouble(v)>mEntity.usableInterest){
                    vocuher.setText(String.valueOf(mEntity.usableInterest));
                }
                setAmountAndOffer();
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectUser(SelectPersonEvent event){
        getDrawerActivity().getDrawerLayout().closeDrawer(Gravity.END);
        if (TextUtils.equals(event.fromPage,TAG)){
            if (salesEmployeeView!=null){
                salesEmployeeView.setUser(event.entity);
            }
        }
    }

    @Override
    public List<PayInfoEntity.InfoList> getInfoList() {
        // Null before load, so the strategy and goods views must allow an empty source.
        return mEntity==null?null: mEntity.presaleInfoList;
    }

    @Override
    public PayInfoEntity getInfoEntity() {
        return mEntity;
    }

    @Override
    public boolean isMember() {
        return getMemberId() > 0;
    }

    @Override
    public double getVoucherPrice() {
        return getVocuher();
    }

    @Override
    public boolean isVoucher() {
        return enableVoucher();
    }

    @Override
    public boolean isDiscount() {
        return enableDiscount();
    }

    @Override
    public boolean arrivalPrice() {
        // True while the arrival-price option is checked; onViewCreated checks it on entry.
        return radioGroup.getCheckedRadioButtonId()==arrivalPriceBox.getId();
    }

    @Override
    public int payType() {
        PayTypeView.PayTypeEntity entity= payTypeView.getChoseEntity();
        return entity!=null?entity.type:-1;
    }

    @Override
    public double getTotalAmount() {
        return strategyHelper.getTotalAmount();
    }

    /**
     * Voucher payment shows only the voucher label, and every other type shows only the principal
     * label. The limit check then reruns once the pay-type view exists.
     */
    private void showBottomWithPayType(int type) {
        voucherPayment.setVisibility(type==1?View.VISIBLE:View.INVISIBLE);
        principalPayment.setVisibility(type==1?View.INVISIBLE:View.VISIBLE);
        if (payTypeView!=null){
            setErrorMsg(payType());
        }
    }

    /**
     * 设置总金额超过本金太多在Errormsg中设置提示
     * @param payType 支付方式
     */
    private void setErrorMsg(int payType){
        if(mEntity==null){
            return;
        }
        if (mEntity.supportLimitBalance==1){
            double totalAmount=strategyHelper.getTotalAmount();    //结算的总金额
            if (payType!=0){    //不是选择本金支付就不显示会员折扣
                errorMsgTxt.setText("非本金支付,不适用折扣及会员价");
                enableDiscountAndMsg(false);
            }else {
                if (mEntity.principal<totalAmount){    //开启了限制余额，默认不勾选会员折扣
                    errorMsgTxt.setText("本金不足,不适用折扣及会员价");
                    enableDiscountAndMsg(false);
                }else {
                    enableDiscountAndMsg(true);
                }
            }
        }
    }

    /**
     * Ticks or unticks the discount box and enables it to match, showing the error text only when
     * disabled. A change of tick state also runs the box listener and recomputes the totals.
     */
    private void enableDiscountAndMsg(boolean isCheck){
        discountBox.setChecked(isCheck);
        errorMsgTxt.setVisibility(isCheck?View.GONE:View.VISIBLE);
        discountBox.setEnabled(isCheck);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        back();
        return true;
    }
}
