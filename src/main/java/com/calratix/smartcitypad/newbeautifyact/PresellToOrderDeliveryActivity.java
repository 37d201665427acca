/*
 * Runs the screen that delivers a presale order and takes payment for the unpaid part. onCreate
 * calls initView first, which wires the views and builds the PayTypeView, and then initData, which
 * loads the delivery data for presaleId and fills the item list, the amount labels and the pay
 * info. The submit and hang-up buttons both go through getNetData. It checks the payment choice
 * and builds one parameter map with the items and the salesman shares, then hands it to hangUp.
 * hangUp posts the delivery and, on success, broadcasts events and opens a signature pad. The
 * activity finishes when that pad is dismissed. The amount fields stay at their defaults until the
 * load succeeds.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.projectdetail.ViewStubCompatView;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AccountDetailEvent;
import com.calratix.smartcitypad.entity.MenuListBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PresellDeliverInitBean;
import com.calratix.smartcitypad.entity.PresellDeliveryOverEvent;
import com.calratix.smartcitypad.entity.PresellOrderDeliveryToNetBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.SaleNewBean;
import com.calratix.smartcitypad.newbeautifyadapter.PresellPayOrderSaleAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.PresellToOrderDeliveryAdapter;
import com.calratix.smartcitypad.newbeautifydialog.ChargeToTheRoomDialog;
import com.calratix.smartcitypad.newbeautifydialog.PresellDialogSignaturePad;
import com.calratix.smartcitypad.newbeautifydialog.PresellPayOrderSaleListDialog;
import com.calratix.smartcitypad.payment_order.PayInfoEntity;
import com.calratix.smartcitypad.payment_order.PayTypeView;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the sale adapter's CallBack, so the adapter calls toDelete and toChangeName when a
 * salesman row is removed or renamed.
 */
public class PresellToOrderDeliveryActivity extends BaseActivity implements PresellPayOrderSaleAdapter.CallBack {
	private static final String SYMBOL = "¥";
	private EasyRecyclerView rv_pay;
	private TextView tv_sale_name,tv_should_price,tv_should_pay,tv_bj_price,tv_yf_price,tv_sy_price,principalPayment;
	private ContainsEmojiEditText et_zf_remark;
	private ContainsEmojiEditText et_input_money;
	private TextView pay_order_submit_txt,pay_order_hangup_txt;
	private TextView tv_add;
	/**
	 * Read from the "id" intent extra and defaults to 0. Used for the load, the submit and the
	 * signature pad.
	 */
	private int presaleId;
	private NoScrollEasyRecycle rv_sale_list;
	private PresellToOrderDeliveryAdapter presellToOrderDeliveryAdapter;
	private String mobile;
	private String subaccountId;
	private int member_id;
	private double actualPay;
	/**
	 * Filled from the load response. balance is the amount still due; submit sends it as actualpay
	 * and the salesman split divides it.
	 */
	private double imprest;
	private double balance;
	private double principal;
	private PayInfoEntity payInfoEntity;
    private PayTypeView payTypeView;
	private PresellPayOrderSaleAdapter presellPayOrderSaleAdapter;
	/**
	 * Set by the salesman dialog and copied into the next entry that tv_add creates.
	 */
	private String saleId="";
	/**
	 * Backing list for the salesman adapter. Every add or delete rebuilds the adapter from this
	 * list.
	 */
	private List<SaleNewBean> saleNewBeans = new ArrayList<>();
	/**
	 * Rebuilt on each submit as copies of the adapter rows, with their share added.
	 */
	private List<SaleNewBean> saleNewBeanList = new ArrayList<>();
	List<MenuListBean> menuListBeans = new ArrayList<>();
	/**
	 * Cleared and refilled on each submit, so repeated taps never send stale rows.
	 */
	private List<PresellOrderDeliveryToNetBean> presellOrderDeliveryToNetBeans = new ArrayList<>();

	@Override
	public int getLayoutId() {
		return R.layout.acty_presell_pay_delivery;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * Fetches the delivery data for presaleId. Rows are replaced only when the response has a
	 * non-empty list, so an empty list keeps whatever rows were already shown.
	 */
	private void initData() {
        Progress.show(this);
        MyApiWrapper.getInstance().deliverInit(presaleId).execute(new BeanCallback<PresellDeliverInitBean>() {
            @Override
            protected void onSuccess(PresellDeliverInitBean response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
					List<PresellDeliverInitBean.DataBean.PresaleInfosBean> presaleInfos = response.getData().getPresaleInfos();
					if (presaleInfos != null && presaleInfos.size() > 0) {
						presellToOrderDeliveryAdapter.clear();
						presellToOrderDeliveryAdapter.addAll(presaleInfos);
						presellToOrderDeliveryAdapter.notifyDataSetChanged();
					}
					mobile = response.getData().getMobile();
					subaccountId =  response.getData().getSubaccountId();
					actualPay = response.getData().getActualPay();
					imprest = response.getData().getImprest();
					balance = response.getData().getBalance();
					principal = response.getData().getPrincipal();
					tv_bj_price.setText("本金余额："+response.getData().getPrincipal());
					tv_should_price.setText(SYMBOL+response.getData().getActualPay());
					tv_yf_price.setText(SYMBOL+response.getData().getImprest());
					tv_sy_price.setText(SYMBOL+response.getData().getBalance());
					// Shows balance as a raw double string, for example 150.0, before any salesman
					// split is applied.
					et_input_money.setText(balance + "");
					// Called after balance is set because PayTypeView reads the amount through
					// getParentAmount, which returns balance.
					payTypeView.setRemainingMoney();
					tv_should_pay.setText("交付金额：¥"+StringUtils.twoDecimal(response.getData().getBalance()));

					// Holds principal and usable interest for the pay view. The hang-up dialog
					// later reads principal from it.
					payInfoEntity =new PayInfoEntity();
					payInfoEntity.principal =response.getData().getPrincipal();
					payInfoEntity.usableInterest =response.getData().getUsableInterest();
					payTypeView.bindData(payInfoEntity);
				}

            }

            @Override
            protected void onFailure(String errMsg) {
                Progress.dismiss();
            }
        });
    }

	/**
	 * Reads the intent extras and builds every view and listener. onCreate calls it before
	 * initData because initData writes into these views and into payTypeView.
	 */
	private void initView() {
		presaleId = getIntent().getIntExtra("id",0);
		member_id = getIntent().getIntExtra("member_id",0);
		immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF")).fitsSystemWindows(true).init();
		findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				onBackPressed();
			}
		});
		rv_pay = (EasyRecyclerView) findViewById(R.id.rv_pay);
		rv_pay.setLayoutManager(new LinearLayoutManager(this));
		presellToOrderDeliveryAdapter = new PresellToOrderDeliveryAdapter(this);
        rv_pay.setAdapter(presellToOrderDeliveryAdapter);
        et_zf_remark =(ContainsEmojiEditText) findViewById(R.id.et_zf_remark);
		tv_bj_price =(TextView) findViewById(R.id.tv_bj_price);
		tv_should_price =(TextView) findViewById(R.id.tv_should_price);
		tv_yf_price =(TextView) findViewById(R.id.tv_yf_price);
		tv_sy_price =(TextView) findViewById(R.id.tv_sy_price);
		rv_sale_list =(NoScrollEasyRecycle) findViewById(R.id.rv_sale_list);
		tv_should_pay =(TextView) findViewById(R.id.tv_should_pay);
		principalPayment =(TextView) findViewById(R.id.pay_order_txt_principal_payment);
		rv_sale_list.setLayoutManager(new LinearLayoutManager(this));
		presellPayOrderSaleAdapter =new PresellPayOrderSaleAdapter(this);
		rv_sale_list.setAdapter(presellPayOrderSaleAdapter);
		presellPayOrderSaleAdapter.setCallBack(this);
		tv_add =(TextView) findViewById(R.id.tv_add);
	    tv_sale_name =(TextView) findViewById(R.id.tv_sale_name);
	    et_input_money =(ContainsEmojiEditText) findViewById(R.id.et_input_money);
	    pay_order_submit_txt =(TextView) findViewById(R.id.pay_order_submit_txt);
		pay_order_hangup_txt =(TextView) findViewById(R.id.pay_order_hangup_txt);

		GradientDrawable normalGradientDrawable = new GradientDrawable();
		normalGradientDrawable.setColor(Color.parseColor("#7781BB"));
		int with =getResources().getDimensionPixelOffset(R.dimen.z50);
		// The eight values are x/y radius pairs for top-left, top-right, bottom-right and
		// bottom-left. Only the right-hand corners are rounded, by the z50 dimension.
		normalGradientDrawable.setCornerRadii(new float[]{0,0,with,with,with,with,0,0});
		pay_order_submit_txt.setBackground(normalGradientDrawable);
		pay_order_submit_txt.setOnClickListener(new OnNoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				// A full submit uses flag 0 with no hang-up amount.
				getNetData(0,0,false);
			}
		});
		pay_order_hangup_txt.setOnClickListener(new OnNoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				// With nothing left to pay there is nothing to hang up, so the dialog is not
				// opened.
				if (balance==0){
					ToastUitl.showShort("剩余金额为零，无需挂账");
					return;
				}
				ChargeToTheRoomDialog chargeToTheRoomDialog = new ChargeToTheRoomDialog(PresellToOrderDeliveryActivity.this, balance, "" + payInfoEntity.principal, 1, payTypeView);
				chargeToTheRoomDialog.show();
				chargeToTheRoomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Dismissing the dialog clears the pay view's inputs and recomputes the
						// remaining money, whether or not a hang-up was sent.
						payTypeView.clenData();
						payTypeView.setRemainingMoney();
					}
				});
				chargeToTheRoomDialog.setToUp(new ChargeToTheRoomDialog.goToUp() {
					@Override
					public void goUp(double input,boolean isCheck) {
						// A hang-up sends the amount entered in the dialog as x, with flag 1.
						getNetData(input,1,isCheck);
					}
				});

			}
		});
		tv_sale_name.setOnClickListener(new OnNoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				PresellPayOrderSaleListDialog presellPayOrderSaleListDialog = new PresellPayOrderSaleListDialog(PresellToOrderDeliveryActivity.this);
				presellPayOrderSaleListDialog.show();
				presellPayOrderSaleListDialog.setCallback(new PresellPayOrderSaleListDialog.Callback() {
					@Override
					public void OnSelectCZYG(SaleListBean.DataBean salersBean) {
						// The chosen name and id are held here until tv_add turns them into a list
						// entry.
						tv_sale_name.setText(salersBean.getBackUserName());
						saleId = salersBean.getId();
					}
				});
			}
		});
		tv_add.setOnClickListener(new OnNoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
			// Each new entry starts with an empty performance value and carries the whole balance
			// as its total.
			SaleNewBean saleNewBean = new SaleNewBean();
			saleNewBean.setSalesman(tv_sale_name.getText().toString().trim());
			saleNewBean.setSalesmanId(saleId);
			saleNewBean.setSalesmanval("");
			saleNewBean.setTotalMoeny(balance);
			saleNewBeans.add(saleNewBean);
			presellPayOrderSaleAdapter.clear();
			presellPayOrderSaleAdapter.addAll(saleNewBeans);
			presellPayOrderSaleAdapter.notifyDataSetChanged();
			tv_sale_name.setText("");
			// Divides balance by the entry count plus one. For example, a balance of 300 with 2
			// entries gives 100.00.
			et_input_money.setText(StringUtils.twoDecimal((balance / (presellPayOrderSaleAdapter.getAllData().size() + 1))));
			}
	    });

        // The pay view reads the due amount through getParentAmount. A change of pay type rewrites
        // the principal label with the current balance.
        payTypeView = new PayTypeView(this, new PayTypeView.DataProvider() {
            @Override
            public double getParentAmount() {
                return balance;
            }

            @Override
            public void onPayTypeChange(int position) {
                setPrincipalMoney(balance);
            }

            @Override
            public void getPriceBj(double price) {

            }
        },1);
		payTypeView.setMemberId(member_id);
        payTypeView.setDefaultValue();
        ViewStubCompatView stubCompatView = findViewById(R.id.pay_order_stub_pay_type);
        // Places the pay view's root into the stub in the layout.
        stubCompatView.inflate(payTypeView.getRootView());
	}


	/**
	 * Builds and sends the delivery request. flag 0 is a full submit and flag 1 is a hang-up of
	 * amount x. isCheck comes from the hang-up dialog.
	 */
	public void getNetData(double x,int flag,boolean isCheck) {
		ApiParameter<String, Object> params = new ApiParameter<>();
		// When the pay view cannot fill in its values, nothing is sent.
		if (!payTypeView.assembleValue(params))
			return;
		int payType = (int) params.get("payType");
		// This local string of balance, for example "150.0", hides the actualPay field. It is the
		// value checked and sent.
		String actualPay=balance+"";
		PresellOrderDeliveryToNetBean presellOrderDeliveryToNetBean;

		// The funds checks run only for a full submit. Principal payment (type 0) needs a loaded
		// payInfoEntity whose principal covers the balance. Mixed payment (type 3) needs an
		// entered amount of at least the balance.
		if (flag==0&&payType==0){
			if (payInfoEntity == null || payInfoEntity.principal<SafeObject.parseDouble(actualPay)){
				ToastUitl.showShort("本金余额不足!");
				return;
			}
		}else if (flag==0&&payType==3){
			if (payTypeView.getInputPrice()<SafeObject.parseDouble(actualPay)){
				ToastUitl.showShort("支付金额不足!");
				return;
			}
		}



		if (flag==0){
			// The pay view gets 0 as the hang-up amount on submit and x on hang-up, each time with
			// the whole balance and principal.
			payTypeView.setPayMoney(params, 0, actualPay, isCheck, principal, 0);
		}else if (flag==1){
			payTypeView.setPayMoney(params, x, actualPay, isCheck, principal, 1);
		}

		params.add("actualpay", actualPay);
		params.add("presaleFrom", 1);
		params.add("operator", Constant.getUser().getUsername());
		params.add("operatorId", Constant.getUser().getId());
		params.add("remake", et_zf_remark.getText().toString().trim());
		// hangUp carries the flag and hangUpMoney carries x, so the server can tell a hang-up from
		// a full submit.
		params.add("hangUp", flag);
		params.add("hangUpMoney", x);
		params.add("isForce", 0);
		params.add("memberId", member_id);
		params.add("merchantId", Constant.getShopInfo().getMerchantId());
		params.add("shopId", Constant.getShopInfo().getId());
		params.add("id", presaleId);
		params.add("subaccountId", subaccountId);
		params.add("cardPay", 0);



		// Applies only to a hang-up. With isCheck, the whole principal goes as principalPay.
		// Otherwise principalPay is 0 when the type is not mixed and has a non-empty key.
		if (flag==1){
			String keyWithType = payTypeView.getKeyWithType(payType);
			if (isCheck){
				params.add("principalPay", principal);
			}else {
				if (payType!=3&&!TextUtils.isEmpty(keyWithType)){
					params.add("principalPay",0);
				}
			}

		}

		presellOrderDeliveryToNetBeans.clear();
		// Makes one request row per delivery item. The price and retention values are sent as
		// strings.
		for (PresellDeliverInitBean.DataBean.PresaleInfosBean presaleInfosBean: presellToOrderDeliveryAdapter.getAllData()) {
			presellOrderDeliveryToNetBean = new PresellOrderDeliveryToNetBean();
			presellOrderDeliveryToNetBean.setPresaleInfoId(presaleInfosBean.getId());
			presellOrderDeliveryToNetBean.setPurchaseNum(presaleInfosBean.getPurchaseNum());
			presellOrderDeliveryToNetBean.setPurchaseType(presaleInfosBean.getPurchaseType());
			presellOrderDeliveryToNetBean.setActualPay(presaleInfosBean.getTotalPrice()+"");
			presellOrderDeliveryToNetBean.setStoreRetention(presaleInfosBean.getStoreRetention()+"");
			presellOrderDeliveryToNetBean.setStockId(presaleInfosBean.getStockId());
			presellOrderDeliveryToNetBean.setGoodsId(presaleInfosBean.getGoodsId());
			presellOrderDeliveryToNetBeans.add(presellOrderDeliveryToNetBean);
		}
		params.add("presaleInfList", presellOrderDeliveryToNetBeans);

		// 按各销售业绩金额占总额的比例计算业绩占比
		double salesmanval =0;
		// For example, values of 200 and 100 add up to 300, which gives shares of 0.667 and 0.333
		// before MathHelper formats them.
		double AchPercentage;
		saleNewBeanList.clear();
		for (SaleNewBean saleNewBean: presellPayOrderSaleAdapter.getAllData()) {
			salesmanval =salesmanval+Double.parseDouble(saleNewBean.getSalesmanval());
		}
		for (SaleNewBean saleNewBean: presellPayOrderSaleAdapter.getAllData()) {
			// New objects are built so that the sent list stays separate from the adapter's own
			// data.
			SaleNewBean saleNewBeans =new SaleNewBean();
			saleNewBeans.setSalesman(saleNewBean.getSalesman());
			saleNewBeans.setSalesmanId(saleNewBean.getSalesmanId());
			saleNewBeans.setSalesmanval(saleNewBean.getSalesmanval());
			AchPercentage =	Double.parseDouble(saleNewBean.getSalesmanval())/salesmanval;
			saleNewBeans.setAchPercentage(MathHelper.getIntTwoString(AchPercentage));
			saleNewBeanList.add(saleNewBeans);
		}
		params.add("backUserList", saleNewBeanList);
		hangUp(params);
	}

	/**
	 * Returns -1 when no pay type is selected.
	 */
	public int payType() {
		PayTypeView.PayTypeEntity choseEntity = payTypeView.getChoseEntity();
		return choseEntity == null ? -1 : choseEntity.type;
	}

	/**
	 * Any type without a case here, including -1 and 1, leaves the title empty. The label then
	 * shows only ":" followed by the symbol and the amount.
	 */
	private void setPrincipalMoney(double s) {
		int type = payType();
		String title = "";
		switch (type) {
			case 0:
				title = "本金支付";
				break;
			case 2:
				title = "现金支付";
				break;
			case 3:
				title = "混合支付";
				break;
			case 4:
				title = "微信支付";
				break;
			case 5:
				title = "支付宝支付";
				break;
			case 6:
				title = "信用卡支付";
				break;
			case 7:
				title = "储蓄卡支付";
				break;
		}
		principalPayment.setText(title+":"+ SYMBOL+MathHelper.decimalFormat(s));
	}

	/**
	 * Starts the screen with the extras that initView reads, "id" and "member_id".
	 */
	public static void open(Context context,int id,int member_id) {
		Intent intent = new Intent(context, PresellToOrderDeliveryActivity.class);
		intent.putExtra("id",id);
		intent.putExtra("member_id",member_id);
		context.startActivity(intent);
	}

	@Override
	public void toDelete(SaleNewBean saleNewBean) {
		saleNewBeans.remove(saleNewBean);
		presellPayOrderSaleAdapter.clear();
		presellPayOrderSaleAdapter.addAll(saleNewBeans);
		presellPayOrderSaleAdapter.notifyDataSetChanged();
		et_input_money.setText(StringUtils.twoDecimal((balance / (presellPayOrderSaleAdapter.getAllData().size() + 1))));
	}

	@Override
	public void toChangeName(SaleNewBean saleNewBean) {
		// The chosen salesman is written into the same bean the adapter holds, so the next submit
		// picks it up.
		PresellPayOrderSaleListDialog presellPayOrderSaleListDialog = new PresellPayOrderSaleListDialog(PresellToOrderDeliveryActivity.this);
		presellPayOrderSaleListDialog.show();
		presellPayOrderSaleListDialog.setCallback(new PresellPayOrderSaleListDialog.Callback() {
			@Override
			public void OnSelectCZYG(SaleListBean.DataBean salersBean) {
				saleNewBean.setSalesman(salersBean.getBackUserName());
				saleNewBean.setSalesmanId(salersBean.getId());

			}
		});
	}

	/**
	 * 提交预售交付
	 */
	public void hangUp(Map<String, Object> map) {
        // Posts the assembled map. On success it shows a toast and posts an account-detail event
        // for mobile and a delivery-over event. It then opens the signature pad for presaleId. On
        // failure it shows the server message.
        Progress.show(this);
        MyApiWrapper.getInstance().deliverPresale(map).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean response, int id) {
                Progress.dismiss();
                ToastUitl.showShort("交付成功");
                EventBus.getDefault().post(new AccountDetailEvent(1,mobile));
                EventBus.getDefault().post(new PresellDeliveryOverEvent());
                PresellDialogSignaturePad presellDialogSignaturePad =new PresellDialogSignaturePad(PresellToOrderDeliveryActivity.this,presaleId);
				presellDialogSignaturePad.show();
				presellDialogSignaturePad.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The screen closes only after the signature pad is dismissed.
						finish();
					}
				});
            }
            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message.toString());
            }
        });
	}
}
