/*
 * Runs the member side of a dining checkout popup. A customer is identified by phone plus SMS
 * code, by a scanned 17-character code, or by a keyed code that starts with a check key. The
 * member is then looked up and their accounts and coupons are shown, and a spokesperson code or
 * table reservation can be attached. Each request's callback switches which containers are visible
 * and pushes the chosen account, coupon, spokesperson data or deposit into the host's
 * DateSourceProvider. The host reads the results back through the public getters. A Timer runs the
 * SMS cooldown in the shared time field, and onDestroy stops it.
 */
package com.calratix.smartcitypad.cashier;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.calratix.common.UserManager;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.Md5Utils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.aop.ReportEntity;
import com.calratix.smartcitypad.aop.ReportMoreMessage;
import com.calratix.smartcitypad.cashier.data.BookingInformationEntity;
import com.calratix.smartcitypad.cashier.data.FoodOrderDetailEntity;
import com.calratix.smartcitypad.cashier.data.MemberEntity;
import com.calratix.smartcitypad.cashier.data.OrderDetailDOSEntity;
import com.calratix.smartcitypad.cashier.data.SpokespersonEntity;
import com.calratix.smartcitypad.config.LifeCycleProvider;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.keyboard.KingKeyboard;
import com.calratix.smartcitypad.view.Progress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FoodPaymentDelegate implements LifeCycleProvider {
	/**
	 * Host callbacks. Every account, coupon, spokesperson and deposit change made in the popup is
	 * forwarded here, and the current order is read from here.
	 */
	public final DateSourceProvider dateSourceProvider;
	private final EditText phoneEdit;
	private final TextView phoneConfirmText;
	private final TextView codeConfirmText;
	private final EditText spokespersonEdit;
	private final ViewGroup spokespersonInputContainer;
	private final ViewGroup codeContainer;
	private final ViewGroup phoneContainer;
	private final EditText codeEdit;
	private final ViewGroup keyboardContainer;
	private final KingKeyboard kingKeyboard;
	private final View bottomViewContainer;
	private final RecyclerView memberInfoView;
	private final RecyclerView spokespersonListView;
	private final PaymentMemberHeadAdapter memberHeadAdapter;
	private final RecyclerView reserveListView;
	private final BookingInformationAdapter informationAdapter;
	private final SpockListAdapter spockListAdapter;
	private final EditText reserveInputEdt;
	private final ViewGroup reserveInputContainer;
	private final View loginOutView;
	private final Context mContext;
	/**
	 * Runs the SMS cooldown on its own thread. It is replaced on each start and set to null by
	 * stopTimer.
	 */
	private Timer timer;
	/**
	 * Seconds left in the SMS cooldown, where 60 means no countdown is running. The Timer thread
	 * writes it and the UI thread reads it, so it is volatile.
	 */
	private volatile int time = 60;
	/**
	 * Reservation last tapped in the list. getDepositInfo only hands it out while the reserve box
	 * is checked, so unchecking does not need to clear it.
	 */
	private BookingInformationEntity depositInfo;
	/**
	 * Null until setCalculations is called. The adapter callbacks then answer false for multi-card
	 * payment and 0 for the amount due.
	 */
	private DiningCalculations calculations;
	/** 是否靠档**/
	private boolean reserveCheck;
	/**
	 * Set only when a spokesperson lookup succeeds and cleared by the clean button.
	 * getSpokesmanCouponCode still returns "" while the adapter holds no spokesperson.
	 */
	private String spokesmanCouponCode;



	public void setCalculations(DiningCalculations calculations) {
		this.calculations = calculations;
	}

	/**
	 * Builds one click-report entry tagged with the current order id, or a null id when the host
	 * has no order yet, and posts it through AppViewClickAspect.
	 */
	private void reportEvent(String eventDescribe, String logInfo) {
		FoodOrderDetailEntity orderDetailEntity = dateSourceProvider.getOrderDetailEntity();
		ReportEntity entity = new ReportEntity();
		entity.source = "餐厅收银机";
		entity.pageName = "堂食首页";
		entity.eventNo = 12;
		entity.orderId = orderDetailEntity == null ? null : String.valueOf(orderDetailEntity.id);
		entity.pageCode = "cy_tssy";
		entity.eventDescribe = eventDescribe;
		entity.moreMessage = new ReportMoreMessage();
		entity.moreMessage.logInfo = logInfo;
		AppViewClickAspect.postServer(entity);
	}

	/**
	 * Looks up every view in the popup and wires all listeners once. The context must be an
	 * Activity because the keyboard is built with a cast. Every referenced id must exist, since
	 * the found views are used without null checks.
	 */
	public FoodPaymentDelegate(Context context, View paymentPopDialog, DateSourceProvider dateSourceProvider) {
		mContext = context;
		this.dateSourceProvider = dateSourceProvider;
		keyboardContainer = paymentPopDialog.findViewById(R.id.pay_member_info_keyboard_container);
		spokespersonInputContainer = paymentPopDialog.findViewById(R.id.spokespersonInputContainer);
		reserveListView = paymentPopDialog.findViewById(R.id.reserveListView);
		reserveInputEdt = paymentPopDialog.findViewById(R.id.reserveInputEdt);
		reserveInputContainer = paymentPopDialog.findViewById(R.id.reserveInputContainer);
		codeConfirmText = paymentPopDialog.findViewById(R.id.codeConfirmText);
		codeContainer = paymentPopDialog.findViewById(R.id.codeContainer);
		codeEdit = paymentPopDialog.findViewById(R.id.inputCodeEdt);
		phoneEdit = paymentPopDialog.findViewById(R.id.input_phone_edt);
		bottomViewContainer = paymentPopDialog.findViewById(R.id.paymentBottomView);
		phoneConfirmText = paymentPopDialog.findViewById(R.id.phoneConfirmText);
		spokespersonEdit = paymentPopDialog.findViewById(R.id.spokespersonInput);
		phoneContainer = paymentPopDialog.findViewById(R.id.phoneContainer);
		memberInfoView = paymentPopDialog.findViewById(R.id.memberInfoView);
		spokespersonListView = paymentPopDialog.findViewById(R.id.spokespersonListView);
		// Vertical scrolling is turned off for this list and for the member and reservation lists,
		// so none of them scroll on their own.
		spokespersonListView.setLayoutManager(new LinearLayoutManager(context) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		// An empty or blank spokesperson code only shows a toast and sends no request.
		paymentPopDialog.findViewById(R.id.spokespersonVerify).setOnClickListener(v -> {
			String code = spokespersonEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUitl.showShort("请输入代言人码!");
				return;
			}
			querySpokespersonInfo(code);
		});
		// The custom keyboard is sized to one third of the screen width; for example, 1920 px
		// gives 640 px.
		ViewGroup.LayoutParams layoutParams = keyboardContainer.getLayoutParams();
		layoutParams.width = ScreenUtils.widthPixels(context) / 3;
		keyboardContainer.setLayoutParams(layoutParams);

		// 创建键盘
		kingKeyboard = new KingKeyboard((Activity) context, keyboardContainer, 1);
		// The keyboard types into the phone field, and its done key starts the keyed-code login
		// below.
		kingKeyboard.register(phoneEdit, 4101);
		// Done key: the code is validated as ENTER input. The report carries only an MD5 of the
		// raw text, not the text itself. The progress dialog is shown here and is dismissed by
		// requestMemberInfo's callback.
		kingKeyboard.setOnKeyDoneListener(new KingKeyboard.OnKeyListener() {
			@Override
			public void onKey(View editText, int primaryCode) {
				String phone = phoneEdit.getText().toString().trim();
				checkSendCode(InputPhoneType.ENTER, new Function<String>() {
					@Override
					public void run(String phone) {
						Progress.show(mContext);
						queryMemberInfo(phone, InputPhoneType.ENTER);
					}
				},"点击了结账-顾客登录-口令登录","口令内容:" + Md5Utils.encrypt(phone));


			}
		});
		// The keyboard container is clickable only while the keyboard is shown.
		kingKeyboard.setViewVisibleChangeListener(new Function<Boolean>() {
			@Override
			public void run(Boolean aBoolean) {
				keyboardContainer.setClickable(aBoolean);
			}
		});
		//代言人优惠
		spockListAdapter = new SpockListAdapter(context);
		spokespersonListView.setAdapter(spockListAdapter);
		spokespersonListView.setVisibility(View.GONE);
		bottomViewContainer.setVisibility(View.GONE);
		memberInfoView.setLayoutManager(new LinearLayoutManager(context) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		memberHeadAdapter = new PaymentMemberHeadAdapter(context);
		// Forwards the member adapter's account, coupon and multi-card changes to the host. It
		// answers the adapter's price questions from calculations and the host.
		memberHeadAdapter.setOnPaymentMemberHeadListener(new PaymentMemberHeadAdapter.OnPaymentMemberHeadListener() {
			@Override
			public void onAccountChange(MemberEntity.AccountEntity account) {
				dateSourceProvider.onAccountChange(account);
			}

			@Override
			public void onCouponChange(MemberEntity.CouponEntity coupon) {
				dateSourceProvider.onCouponChange(coupon);
			}

			@Override
			public void onMultiCardPaymentChange(List<MemberEntity.AccountEntity> selectAccount, MemberEntity.AccountEntity currentAccount, boolean enableMultiCardPayment) {
				dateSourceProvider.onMultiCardPaymentChange(selectAccount, currentAccount, enableMultiCardPayment);
			}

			// Multi-card payment is offered only when one account's principal cannot cover the
			// amount due. For example, a principal of 50 against 80 due gives true. It gives false
			// when no account is selected or calculations is unset.
			@Override
			public boolean enableMultiCardPayment() {
				MemberEntity.AccountEntity account = getMemberAccount();
				if (account == null) {
					return false;
				}
				if (calculations == null) {
					return false;
				}
				double shouldPrice = calculations.getShouldPrice();
				return account.principal < shouldPrice;
			}

			@Override
			public double getShouldPayPrice(boolean ignoreCoupon) {
				// Returns 0 until setCalculations has been called.
				if (calculations == null) {
					return 0d;
				}
				return calculations.getShouldPrice(ignoreCoupon);
			}

			@Override
			public double getMemberDeductionPrice() {
				return dateSourceProvider.getMemberDeductionPrice();
			}

			@Override
			public void jumpStoreProducts(int merchantId, int memberId) {
				dateSourceProvider.jumpStoreProducts(merchantId, memberId);
			}


		});
		memberInfoView.setAdapter(memberHeadAdapter);
		memberInfoView.setVisibility(View.GONE);

		// Scanner input arrives as an editor action. Only non-blank text with no key event or a
		// key-down event, and an IME_NULL or IME_ACTION_NEXT action, goes on to the SCAN check.
		// Every other case is only reported.
		phoneEdit.setOnEditorActionListener((v, actionId, event) -> {
			String trim = v.getText().toString().trim();
			if (TextUtils.isEmpty(trim) || (event != null && event.getAction() != KeyEvent.ACTION_DOWN)) {
				reportEvent("点击了结账-顾客登录-扫码枪扫码异常","扫码枪结果:"+trim+", "+(event!=null? event.getAction() : "null")+" "+actionId);
			} else {
				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_NEXT) {
					checkSendCode(InputPhoneType.SCAN, new Function<String>() {
						@Override
						public void run(String phone) {
							Progress.show(mContext);
							queryMemberInfo(phone, InputPhoneType.SCAN);
						}
					},"点击了结账-顾客登录-扫码枪扫码","扫码枪结果:"+trim+", "+(event!=null? event.getAction() : "null")+" "+actionId);
				} else {
					reportEvent("点击了结账-顾客登录-扫码枪扫码异常","扫码枪结果:"+trim+", "+(event!=null? event.getAction() : "null")+" "+actionId);
				}
			}
			// Every branch hides the custom keyboard and returns true, so the action is always
			// consumed.
			kingKeyboard.hide();
			return true;
		});
		// Sends an SMS only when time is 60, that is, when no cooldown is running. The null event
		// makes checkSendCode log nothing, because sendSmsByPhone logs the request itself.
		phoneConfirmText.setOnClickListener(v -> {
			checkSendCode(InputPhoneType.NONE, new Function<String>() {
				@Override
				public void run(String phone) {
					if (time == 60) {
						sendSmsByPhone(phone);
					}
				}
			},null,null);

		});
		//预订信息查询
		reserveListView.setLayoutManager(new LinearLayoutManager(context) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		informationAdapter = new BookingInformationAdapter(context);
		// A tapped reservation is kept locally and passed to the host at once.
		informationAdapter.setOnClickListener(depositInfo -> {
			this.depositInfo = depositInfo;
			dateSourceProvider.onDepositInfoChange(depositInfo);
		});
		reserveListView.setAdapter(informationAdapter);

		// Code login needs both a phone and a code. Each missing field is toasted and reported,
		// and the soft keyboard is hidden before the request.
		codeConfirmText.setOnClickListener(v -> {
			String phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUitl.showShort("手机号不能为空!");
				reportEvent("点击了结账-顾客登录-验证码登录","手机号不能为空");
				return;
			}
			String code = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				ToastUitl.showShort("验证码不能为空!");
				reportEvent("点击了结账-顾客登录-验证码登录","验证码不能为空: 手机号:"+phone);
				return;
			}
			ViewUtils.hideSoftInput(codeConfirmText);
			verifyCode(phone, code);
		});
		loginOutView = paymentPopDialog.findViewById(R.id.paymentLoginOut);
		// Logout clears the phone field, restores the login containers and then drops the
		// adapter's member.
		loginOutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneEdit.setText("");
				showLoginView();
				memberHeadAdapter.setMemberEntity(null);
			}
		});
		paymentPopDialog.findViewById(R.id.paymentMemberCheckout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateSourceProvider.onMemberPay();
			}
		});
		paymentPopDialog.findViewById(R.id.spokespersonClean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spokespersonEdit.setText("");
				spokesmanCouponCode = null;
				cleanSpokesperson();
			}
		});
		// Emptying the field by any means resets the spokesperson. So the clean button's
		// setText("") already triggers cleanSpokesperson once before its own explicit call.
		spokespersonEdit.addTextChangedListener(new TextWatcherCompat() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s.toString().trim())) {
					cleanSpokesperson();
				}
			}
		});
		paymentPopDialog.findViewById(R.id.reserveQueryText).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String trim = reserveInputEdt.getText().toString().trim();
				if (TextUtils.isEmpty(trim)) {
					ToastUitl.showShort("请输入桌台/顾客姓名/手机号码!");
					return;
				}
				queryReserve(trim);
			}
		});
		CheckBox reserveCheckBox = paymentPopDialog.findViewById(R.id.reserveBox);
		// Checking the box shows the reservation search and list. Unchecking hides them, tells the
		// host there is no deposit and clears the adapter's selection.
		reserveCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			reserveCheck = isChecked;
			if (isChecked) {
				reserveInputContainer.setVisibility(View.VISIBLE);
				reserveListView.setVisibility(View.VISIBLE);
			} else {
				reserveListView.setVisibility(View.GONE);
				reserveInputContainer.setVisibility(View.GONE);
				dateSourceProvider.onDepositInfoChange(null);
				informationAdapter.updateSelect(false);
			}
		});
	}

	/**
	 * Checks that a "ddHHmm" stamp is at most two minutes old and not in the future. Both the
	 * stamp and the current time go through the same pattern, so only day, hour and minute are
	 * compared. Text that cannot be parsed gives false.
	 */
	private boolean checkTime(String orderTime) {
		SimpleDateFormat format = new SimpleDateFormat("ddHHmm", Locale.getDefault());
		long orderMillis;
		long nowMillis;
		try {
			orderMillis = format.parse(orderTime).getTime();
			nowMillis = format.parse(format.format(new Date())).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		// Example: stamp "151030" and now "151031" differ by 60000 ms, giving true. A stamp of
		// "151027" differs by 240000 ms, which is over 120000, giving false.
		if (nowMillis < orderMillis) {
			return false;
		}
		if(nowMillis-orderMillis>2*60*1000){
			return false;
		}
		return true;
	}

	/**
	 * Searches reservations by the free text against table, name or phone. Each success replaces
	 * the adapter's list.
	 */
	private void queryReserve(String text) {
		Progress.show(mContext);
		HttpManager.buildPostRequest("miniappOrder/table/scFoodTableReservation/pageList",
				"miniappOrder/table/scFoodTableReservation/pageList", new ApiParameter().add("allLike", text)
						.add("reservationStatus", 0)
						.add("shopId", Constant.getShopInfo().getId()))
                .execute(new SubscriberNetCallBack<List<BookingInformationEntity>>() {
					@Override
					protected void onSuccess(List<BookingInformationEntity> bookingInformationEntities, int id) {
						Progress.dismiss();
						informationAdapter.setNewData(bookingInformationEntities);
					}

					@Override
					protected void onFailure(String errorInfo) {
						Progress.dismiss();
						ToastUitl.showShort(errorInfo);
					}
				});
	}

	/**
	 * Undoes a spokesperson lookup: restores both confirm buttons, empties the spokesperson list
	 * for the current order, tells the host there is no spokesperson and returns to the login
	 * layout.
	 */
	private void cleanSpokesperson() {
		phoneConfirmText.setVisibility(View.VISIBLE);
		codeConfirmText.setVisibility(View.VISIBLE);
		spockListAdapter.setNewData(dateSourceProvider.getOrderDetailEntity(), null);
		dateSourceProvider.onSpokespersonChange(null);
		showLoginView();
	}

	/**
	 * Success stores the code and shows the spokesperson list. The adapter gets the first result
	 * or null, while the host receives the raw list, which may be null.
	 */
	private void querySpokespersonInfo(String code) {
		Progress.show(mContext);
		HttpManager.buildPostRequest("shop/scMemberSpokesmanCoupon/findRecipientGiveByCode",
				"shop/scMemberSpokesmanCoupon/findRecipientGiveByCode", new ApiParameter().add("code", code)
						.add("merchantId", Constant.getShopInfo().getMerchantId()))
				.execute(new SubscriberNetCallBack<List<SpokespersonEntity>>() {
					@Override
					protected void onSuccess(List<SpokespersonEntity> spokespersonEntities, int id) {
						Progress.dismiss();
						spokesmanCouponCode = code;
						List<SpokespersonEntity> entities = SafeObject.getList(spokespersonEntities);
						showSpokespersonView();
						SpokespersonEntity spokespersonEntity = entities.isEmpty() ? null : entities.get(0);
						spockListAdapter.setNewData(dateSourceProvider.getOrderDetailEntity(), spokespersonEntity);
						dateSourceProvider.onSpokespersonChange(spokespersonEntities);
					}

					@Override
					protected void onFailure(String errorInfo) {
						Progress.dismiss();
						ToastUitl.showShort(errorInfo);
					}
				});

	}

	/**
	 * Login layout: the input rows are visible, while the member block, bottom bar and
	 * spokesperson list are hidden and the member adapter's data is cleared.
	 */
	private void showLoginView() {
		spokespersonInputContainer.setVisibility(View.VISIBLE);
		codeContainer.setVisibility(View.VISIBLE);
		phoneContainer.setVisibility(View.VISIBLE);
		bottomViewContainer.setVisibility(View.GONE);
		memberHeadAdapter.clanData();
		memberInfoView.setVisibility(View.GONE);
		spokespersonListView.setVisibility(View.GONE);
	}

	/**
	 * Logs in by SMS code. On success the progress dialog stays up, because queryMemberInfo's
	 * callback is the one that dismisses it.
	 */
	private void verifyCode(final String phone, String code) {
		reportEvent("点击了结账-顾客登录-验证码登录","手机号:"+phone);
		Progress.show(mContext);
		HttpManager.buildPostRequest("airClass/airClassCodeLogin", "airClass/airClassCodeLogin",
				new ApiParameter().add("shopId", Constant.getShopInfo().getId())
						.add("authCode", code)
						.add("phone", phone))
				.execute(new SubscriberNetCallBack<Object>() {
					@Override
					protected void onSuccess(Object entity, int id) {
						queryMemberInfo(phone, InputPhoneType.NONE);
					}

					@Override
					protected void onFailure(String errorInfo) {
						Progress.dismiss();
						ToastUitl.showShort(errorInfo);
					}
				});
	}


	/**
	 * Fetches one member by phone or by memberId, whichever the caller supplies. Both callbacks
	 * dismiss the progress dialog that the callers showed.
	 */
	private void requestMemberInfo(final String phone, Integer memberId, final InputPhoneType inputType) {
		HttpManager.buildPostRequest("foodMember/getMemberInfoByQrcode", "foodMember/getMemberInfoByQrcode",
				new ApiParameter().add("page", 1)
						.add("rows", 1)
						.add("shopId", Constant.getShopInfo().getId())
						.add("merchantId", Constant.getShopInfo().getMerchantId())
						.add("memberId", memberId)
						.add("mobile", phone))
                .execute(new SubscriberNetCallBack<List<MemberEntity>>() {
					@Override
					protected void onSuccess(List<MemberEntity> entity, int id) {
						Progress.dismiss();
						List<MemberEntity> memberEntities = SafeObject.getList(entity);
						// An empty result or a member with no accounts clears the host's account
						// and multi-card state. Only an empty result also wipes scanned or keyed
						// text from the phone field.
						if (memberEntities.isEmpty()) {
							ToastUitl.showShort("您还不是本店会员!");
							if (inputType == InputPhoneType.SCAN || inputType == InputPhoneType.ENTER) {
								phoneEdit.setText("");
							}
							dateSourceProvider.onAccountChange(null);
							dateSourceProvider.onMultiCardPaymentChange(null, null, false);
						} else {
							List<MemberEntity.AccountEntity> accounts = SafeObject.getList(memberEntities.get(0).accountList);
							if (accounts.isEmpty()) {
								ToastUitl.showShort("您还不是本店会员!");
								dateSourceProvider.onAccountChange(null);
								dateSourceProvider.onMultiCardPaymentChange(null, null, false);
							} else {
								// entity.get(0) is the same element checked above, since the list
								// is known to be non-empty here.
								showMemberView(entity.get(0));
							}
						}
					}

					@Override
					protected void onFailure(String errorInfo) {
						Progress.dismiss();
						if (inputType == InputPhoneType.SCAN || inputType == InputPhoneType.ENTER) {
							phoneEdit.setText("");
						}
						ToastUitl.showShort(errorInfo);
					}
				});

	}

	/**
	 * Phone-only lookup. The callers show the progress dialog before calling it.
	 */
	private void queryMemberInfo(final String phone, final InputPhoneType inputType) {
		requestMemberInfo(phone, null, inputType);
	}

	/**
	 * INVISIBLE keeps the confirm buttons' space in the layout while a spokesperson is shown, and
	 * the member block is replaced by the spokesperson list.
	 */
	private void showSpokespersonView() {
		codeConfirmText.setVisibility(View.INVISIBLE);
		phoneConfirmText.setVisibility(View.INVISIBLE);
		memberInfoView.setVisibility(View.GONE);
		spokespersonListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Member layout: the input rows are hidden and the member block and bottom bar are shown. The
	 * entity is set before setNewItem, so the adapter rebuilds from the new member.
	 */
	private void showMemberView(MemberEntity memberEntity) {
		phoneContainer.setVisibility(View.GONE);
		codeContainer.setVisibility(View.GONE);
		spokespersonInputContainer.setVisibility(View.GONE);
		bottomViewContainer.setVisibility(View.VISIBLE);
		memberInfoView.setVisibility(View.VISIBLE);
		memberHeadAdapter.setMemberEntity(memberEntity);
		memberHeadAdapter.setNewItem();
	}

	/**
	 * Validates the phone field for the given input type and passes the phone number extracted
	 * from it to onNext. Every failure toasts, reports and stops, so onNext runs only on valid
	 * input.
	 */
	private void checkSendCode(InputPhoneType inputPhoneType, final Function<String> onNext, String event,String describe) {
		final String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUitl.showShort("请输入手机号!");
			String loginType = "";
			if(inputPhoneType == InputPhoneType.NONE){
				loginType = "获取验证码";
			}else if(inputPhoneType == InputPhoneType.ENTER){
				loginType = "口令登录";
			}else if(inputPhoneType == InputPhoneType.SCAN){
				loginType = "扫码枪扫码";
			}

			reportEvent("点击了结账-顾客登录-"+loginType, "手机号不能为空");
			return;
		}
		// The SMS path accepts exactly 11 characters.
		if (inputPhoneType == InputPhoneType.NONE && phone.length() != 11) {
			ToastUitl.showShort("手机号格式错误!");
			reportEvent("点击了结账-顾客登录-获取验证码","手机号格式错误: 手机号:"+phone);
			return;
		}
		String phones = phone;
		// A scan must be 17 characters: a 6-character ddHHmm stamp followed by an 11-character
		// phone. A bad length or a stale stamp clears the field.
		if (inputPhoneType == InputPhoneType.SCAN) {
			if (phones.length() != 17) {
				phoneEdit.setText("");
				ToastUitl.showShort("扫码格式错误!");
				reportEvent(event,"扫码格式错误: "+describe);
				return;
			}
			if (!checkTime(phone.substring(0, 6))) {
				phoneEdit.setText("");
				ToastUitl.showShort("二维码过期,请刷新!");
				reportEvent(event,"二维码过期,请刷新: "+describe);
				return;
			}
			phones = phone.substring(phone.length() - 11);
		}
		// Keyed input is the check key, then a 6-character stamp, then an 11-character phone. With
		// a 3-character key the total must be 20, the stamp is read from indexes 3 to 8 and the
		// phone is the last 11.
		if (inputPhoneType == InputPhoneType.ENTER) {
			UserManager instance = UserManager.getInstance();
			String checkKey = instance.getCheckKey();
			if (phones.length() != 17 + checkKey.length()) {
				ToastUitl.showShort("格式错误!");
				reportEvent(event,"格式错误: "+describe);
				return;
			}
			if (!TextUtils.isEmpty(checkKey)) {
				if (!phones.startsWith(checkKey)) {
					ToastUitl.showShort("格式错误!");
					reportEvent(event,"格式错误: "+describe);
					return;
				}
			}
			int length = checkKey.length();

			if (!checkTime(phones.substring(length, length + 6))) {
				ToastUitl.showShort("格式错误,时间已过期");
				reportEvent(event,"格式错误,时间已过期: "+describe);
				return;
			}
			phones = phones.substring(phones.length() - 11);
		}
		// Moves the cursor to the code field, ready for the SMS code.
		if (inputPhoneType == InputPhoneType.NONE) {
			codeEdit.requestFocus();
		}
		// Success is reported only when the caller supplied an event name.
		if(!TextUtils.isEmpty(event)){
			reportEvent(event,describe);
		}
		onNext.run(phones);
	}

	/**
	 * Requests an SMS code. The cooldown starts only after the server accepts the request.
	 */
	private void sendSmsByPhone(String phone) {
		reportEvent("点击了结账-顾客登录-获取验证码","手机号:"+phone);
		Progress.show(mContext);
		HttpManager.buildPostRequest("airClass/sendAirClassAuthCode", "airClass/sendAirClassAuthCode",
				new ApiParameter().add("phone", phone))
                .execute(new SubscriberNetCallBack<Object>() {
					@Override
					protected void onSuccess(Object entity, int id) {
						Progress.dismiss();
						startCountDown();
					}

					@Override
					protected void onFailure(String errorInfo) {
						Progress.dismiss();
						ToastUitl.showShort(errorInfo);
					}
				});
	}

	/**
	 * Any running timer is stopped first, so only one countdown ticks at a time. The first tick
	 * runs immediately, so the button shows 59s at once and re-enables after about 60 seconds.
	 */
	private void startCountDown() {
		stopTimer();
		phoneConfirmText.setEnabled(false);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				time--;
				// At zero the timer stops and time goes back to 60, which lets phoneConfirmText
				// send again. UI changes are posted because this runs on the Timer thread.
				if (time <= 0) {
					stopTimer();
					time = 60;
					phoneConfirmText.post(new Runnable() {
						@Override
						public void run() {
							phoneConfirmText.setText("获取验证码");
							phoneConfirmText.setEnabled(true);
						}
					});
				} else {
					phoneConfirmText.post(() -> phoneConfirmText.setText(time + "s"));
				}
			}
		}, 0, 1000);
	}

	/**
	 * Safe to call repeatedly, because the reference is set to null after cancel.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onDestroy() {
		if (kingKeyboard != null) {
			kingKeyboard.onDestroy();
		}
		stopTimer();
		HttpManager.cancel("airClass/sendAirClassAuthCode");
		HttpManager.cancel("airClass/airClassCodeLogin");
		HttpManager.cancel("foodMember/getMemberInfoByQrcode");
		HttpManager.cancel("shop/scMemberSpokesmanCoupon/findRecipientGiveByCode");
	}

	public SpokespersonEntity getSpokesmanCoupon() {
		return spockListAdapter.getSpokespersonEntity();
	}

	/**
	 * Returns "" whenever the adapter holds no spokesperson, even if a code was stored.
	 */
	public String getSpokesmanCouponCode() {
		return getSpokesmanCoupon() == null ? "" : spokesmanCouponCode;
	}

	/**
	 * The beneficiary rate is stored times 100. For example, 85 gives 0.85 before formatting, and
	 * no spokesperson or a rate of 0 or less gives "1".
	 */
	public String getSpokesmanCouponOrderDiscount() {
		SpokespersonEntity spockEntity = getSpokesmanCoupon();
		if (spockEntity == null || spockEntity.beneficiary <= 0) {
			return "1";
		}
		//代言人领取人受惠比例扩大了100倍
		return MathHelper.decimalFormat(spockEntity.beneficiary / 100.D);

	}

	/**
	 * Builds one form for each selected spokesperson item of type 1. Each form holds its matching
	 * order line and a capped quantity. No spokesperson or no selected item gives an empty list.
	 */
	public List<Map<String, Object>> getSpokesmanCouponForms(final FoodOrderDetailEntity foodOrderDetailEntity) {
		SpokespersonEntity spockListEntity = getSpokesmanCoupon();
		if (spockListEntity == null) {
			return new ArrayList<>();
		}
		List<SpokespersonEntity.SpockListEntity> spockEntities = CollectionCompat.filter(spockListAdapter.getDatas(),
				entity -> entity.type == 1 && entity.select);
		if (spockEntities.isEmpty()) {
			return new ArrayList<>();
		}
		return CollectionCompat.map(spockEntities, entity -> {
			Map<String, Object> form = new HashMap<>();
			form.put("preferenceType", 1);
			OrderDetailDOSEntity orderDetail = CollectionCompat.find(foodOrderDetailEntity.orderDetailDOS,
					detail -> detail.goodsSpecId == entity.stockId);
			// Uses detailId 0 when no order line has the item's spec id.
			form.put("detailId", orderDetail == null ? 0 : orderDetail.detailId);
			form.put("preferenceNum", findNumber(foodOrderDetailEntity, entity));
			return form;
		});
	}

	/**
	 * The quantity is the item's number capped by the matching line's sellNum. For example, number
	 * 3 against sellNum 2 gives 2. With no matching line the number is used unchanged.
	 */
	private int findNumber(final FoodOrderDetailEntity foodOrderDetailEntity, SpokespersonEntity.SpockListEntity entity) {
		final OrderDetailDOSEntity orderDetailDOSE = CollectionCompat.find(foodOrderDetailEntity.orderDetailDOS,
				detail -> detail.goodsSpecId == entity.stockId);
		if (orderDetailDOSE == null) {
			return entity.number;
		}
		return Math.min(entity.number, orderDetailDOSE.sellNum);
	}

	public BookingInformationEntity getDepositInfo() {
		if (!reserveCheck) {
			//未靠档
			return null;
		}
		return depositInfo;
	}

	/**
	 * Account, coupon and member state lives in memberHeadAdapter, and these getters only delegate
	 * to it.
	 */
	public MemberEntity.AccountEntity getMemberAccount() {
		return memberHeadAdapter.getMemberAccount();
	}

	public MemberEntity.CouponEntity getCouponEntity() {
		return memberHeadAdapter.getCouponEntity();
	}

	public void setEnableMultiCardPayment(boolean enableMultiCardPayment) {
		memberHeadAdapter.setEnableMultiCardPayment(enableMultiCardPayment);
	}

	/**
	 * Returns the raw field text. After a scan or keyed login this is the whole code, not the
	 * extracted 11-character phone.
	 */
	public String getPhone() {
		return phoneEdit.getText().toString().trim();
	}

	public MemberEntity getMemberEntity() {
		return memberHeadAdapter.getMemberEntity();
	}

	public List<MemberEntity.AccountEntity> getSelectAccount() {
		return memberHeadAdapter.getMemberAccounts();
	}

	/**
	 * Implemented by the host screen. It supplies the current order and the member deduction, and
	 * receives every selection change and the member pay click.
	 */
	public interface DateSourceProvider {
		void onMultiCardPaymentChange(List<MemberEntity.AccountEntity> selectAccount, MemberEntity.AccountEntity currentAccount, boolean enableMultiCardPayment);

		FoodOrderDetailEntity getOrderDetailEntity();

		void onAccountChange(MemberEntity.AccountEntity account);

		void onCouponChange(MemberEntity.CouponEntity coupon);

		void onSpokespersonChange(List<SpokespersonEntity> data);

		void onDepositInfoChange(BookingInformationEntity depositInfo);

		//页面跳转
		void jumpStoreProducts(int merchantId, int memberId);

		double getMemberDeductionPrice();

		void onMemberPay();
	}

	/**
	 * Loads a known member by id without a phone. The logout button is hidden, so this member
	 * cannot be switched from the popup.
	 */
	public void updateByMember(int memberId){
		loginOutView.setVisibility(View.GONE);

		requestMemberInfo(null, memberId, InputPhoneType.NONE);

	}

	@Override
	public void onCreate(Object bundle) {

	}

	@Override
	public void stopAll() {

	}

}
