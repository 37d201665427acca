/*
 * Shows a form for registering a new customer, checks the entered name and phone against the
 * server as the user types, and posts the registration. The shopId, merchantId and shopName
 * arguments are read in onViewCreated and sent with the requests. Text watchers post delayed
 * checks to one Handler, and their results set the status labels; onDestroy clears that Handler.
 * Submitting validates the fields locally, then memberRegister sends them. On success it clears
 * the form and opens a dialog whose choices go to the host through NewMarketAddCustomerLister,
 * either as a built URL or as a back request.
 */
package com.calratix.smartcitypad.newmarket;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.Config;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewMarketCanRegisteredEntity;
import com.calratix.smartcitypad.entity.NewMarketRegisteredSuccessEntity;
import com.calratix.smartcitypad.entity.NewMarketSalesManEntity;
import com.calratix.smartcitypad.newmarketdialog.NewMarketAddCustomerSuccessDialog;
import com.calratix.smartcitypad.view.Progress;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description : 新市场添加顾客Fragment
 */

public class NewMarketAddCustomerFragment extends BaseFragment {

    private RadioGroup rg_gender;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_card_number;
    private TextView tv_birthday;
    private TextView tv_worker;
    private EditText et_remark;
    private TextView tv_name_status;
    private TextView tv_phone_status;
    private TextView tv_card_number_status;
    private TextView tv_sure;
    private TextView tv_cancel;
    private RadioGroup rg_time;
    /**
     * Read from the arguments in onViewCreated and sent in the salesman list and register
     * requests.
     */
    private String shopId;
    /**
     * Read once when the fragment is constructed. The dialog callbacks prefix their URLs with it
     * and also send it, minus its last character, as backWebRoot.
     */
    private String host = Config.getHtmlUrl();
    private String merchantId;
    private String shopName;
    /**
     * The chosen birthday as yyyy-MM-dd, or empty when none is picked. It seeds the picker, is
     * sent as birthday, and is reset to empty after a successful register.
     */
    private String selectTime = "";
    /**
     * Set from the gender group just before memberRegister: 1 when rb_man is checked, otherwise 0.
     */
    private int gender = 0;
    private int isNameRegistered;
    private int isPhoneRegistered;
    private int isCardNumberRegistered;
    private int time = 0;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the fragment. Every delayed field check is posted here.
     */
    private Handler handler = new Handler();
    /**
     * An optional host callback. Every use checks it for null, so without one the cancel and
     * dialog choices do nothing.
     */
    private NewMarketAddCustomerLister lister;

    public void setLister(NewMarketAddCustomerLister lister) {
        this.lister = lister;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.act_new_market_add_customer, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token matches everything, so every pending delayed check is dropped and none runs
        // against this fragment's labels after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here. A missing key yields null, which is then put into
        // the requests as it is.
        shopId = getArguments().getString("shopId");
        merchantId = getArguments().getString("merchantId");
        shopName = getArguments().getString("shopName");
        // initView must run before viewClick, because the listeners are attached to the views it
        // looks up.
        initView(view);
        viewClick();
        // Runs after the ids are read, because the request carries merchantId and shopId.
        loadSalesmanList();
    }

    private void initView(View view) {
        rg_gender = (RadioGroup) view.findViewById(R.id.rg_gender);
        rg_time = (RadioGroup) view.findViewById(R.id.rg_time);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_card_number = (EditText) view.findViewById(R.id.et_card_number);
        et_remark = (EditText) view.findViewById(R.id.et_remark);
        tv_birthday = (TextView) view.findViewById(R.id.tv_birthday);
        tv_worker = (TextView) view.findViewById(R.id.tv_worker);
        tv_name_status = (TextView) view.findViewById(R.id.tv_name_status);
        tv_phone_status = (TextView) view.findViewById(R.id.tv_phone_status);
        tv_card_number_status = (TextView) view.findViewById(R.id.tv_card_number_status);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
    }

    private void viewClick() {
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure. Example: phone
                // "1380013800" (10 characters) toasts the format error. An empty card field
                // passes, but a 17-character card fails the 18-length check.
                if (et_name.getText().toString().trim().equals("")) {
                    ToastUitl.showShort("请输入顾客姓名");
                } else if (et_phone.getText().toString().trim().equals("")) {
                    ToastUitl.showShort("请输入手机号码");
                } else if (et_phone.getText().toString().trim().length() != 11) {
                    ToastUitl.showShort("手机格式不正确");
                } else if (!et_card_number.getText().toString().trim().equals("") && et_card_number.getText().toString().trim().length() != 18) {
                    ToastUitl.showShort("您输入的身份证长度或格式错误");
                } else {
                    // Any other state, including no button checked, gives 0.
                    if (rg_gender.getCheckedRadioButtonId() == R.id.rb_man) {
                        gender = 1;
                    } else {
                        gender = 0;
                    }
                    memberRegister();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lister != null) {
                    lister.onBack();
                }
            }
        });
        tv_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The current moment is both the picker's latest selectable date and, when
                    // nothing has been picked yet, the source of its initial selection.
                    Calendar endDate = getEndTime();
                    TimeSelectorHelper.Builder builder = new TimeSelectorHelper.Builder(context)
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {

                                @Override
                                public void onTimeSelect(Date date, View v) {//选中回调
                                    // Stored as yyyy-MM-dd so the same pattern can parse it back
                                    // when the picker reopens.
                                    selectTime = DateUtils.formatDate("yyyy-MM-dd", date);
                                    tv_birthday.setText(selectTime);
                                }
                            })
                            .setEndDate(endDate)
                            .setMode(TimeSelectorHelper.MODE.YMD);
                    // After a prior pick the picker reopens on that date. Otherwise the current
                    // date's Date.toString() text is what gets passed for parsing.
                    builder.setSelectedDate(TimeSelectorHelper.getCalendarByDate(selectTime.equals("") ? endDate.getTime().toString() : selectTime, "yyyy-MM-dd"));

                    builder.build().showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_worker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each keystroke posts its own check one second later, and none is cancelled
                // before onDestroy.
                // Typing five characters fires five checks. Each check reads s when it runs, not
                // the text at its own keystroke.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Empty or whitespace-only text hides the name status instead of querying
                        // the server.
                        if (!s.toString().trim().equals("")) {
                            findMembernameRregistered(s.toString().trim());
                        } else {
                            tv_name_status.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 1000);
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // This uses the same one-second delay as the name watcher. An empty
                // field or fewer than 11 characters is flagged locally. 11 or more characters go
                // to the server check, although submit demands exactly 11.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (s.toString().trim().equals("")) {
                            // Each branch sets visibility, colour and text in full, since an
                            // earlier check may have left the label green or hidden.
                            tv_phone_status.setVisibility(View.VISIBLE);
                            tv_phone_status.setTextColor(getResources().getColor(R.color.red));
                            tv_phone_status.setText("不能为空!");
                        } else if (s.toString().trim().length() < 11) {
                            tv_phone_status.setVisibility(View.VISIBLE);
                            tv_phone_status.setTextColor(getResources().getColor(R.color.red));
                            tv_phone_status.setText("手机格式不正确!");
                        } else {
                            findMobilEregistered(s.toString().trim());
                        }
                    }
                }, 1000);
            }
        });
        et_card_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Checked one second after each change, like the other fields. Any trimmed length
                // other than 18 shows the error, an empty field included, and exactly 18 hides it.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (s.toString().trim().length() != 18) {
                            tv_card_number_status.setVisibility(View.VISIBLE);
                            tv_card_number_status.setTextColor(getResources().getColor(R.color.red));
                            tv_card_number_status.setText("您输入的身份证长度或格式错误!");
                        } else {
                            tv_card_number_status.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Returned as the picker's end date, so no birthday after the current moment can be chosen.
     */
    private Calendar getEndTime() {
        Calendar endDate = Calendar.getInstance();
        // Calendar.getInstance already holds the current time; this sets it again from the system
        // clock.
        endDate.setTimeInMillis(System.currentTimeMillis());
        return endDate;
    }

    /**
     * Called only after the submit checks pass and gender is set. Sends the trimmed form values
     * plus the operator's id and username from the logged-in user. identityCard and birthday may
     * be empty strings, and businessId is always the string "0".
     */
    private void memberRegister() {
        Map request = new HashMap();
        request.put("merchantId", merchantId);
        request.put("shopId", shopId);
        request.put("shopName", shopName);
        request.put("memberName", et_name.getText().toString().trim());
        request.put("mobile", et_phone.getText().toString().trim());
        request.put("identityCard", et_card_number.getText().toString().trim());
        request.put("operatorId", BaseCommonConstant.getUser().getId());
        request.put("operator", BaseCommonConstant.getUser().getUsername());
        request.put("businessId", "0");
        request.put("remark", et_remark.getText().toString().trim());
        // Sent as an int, unlike the string-valued entries.
        request.put("gender", gender);
        request.put("birthday", selectTime);
        HttpManager.buildPostRequest("memberCard/memberRegister", "memberCard/memberRegister",
                request).execute(new SubscriberNetCallBack<NewMarketRegisteredSuccessEntity>() {
            @Override
            protected void onSuccess(NewMarketRegisteredSuccessEntity settlementEntity, int id) {
                // A null entity leaves the form untouched and shows no dialog.
                if (settlementEntity != null) {
                    // Clearing the fields triggers their watchers. One second later the name label
                    // hides, the phone label shows the empty-field error, and the card label shows
                    // the length error. Gender and the gender buttons keep their state.
                    et_name.setText("");
                    et_card_number.setText("");
                    et_phone.setText("");
                    et_remark.setText("");
                    tv_birthday.setText("");
                    selectTime = "";
                    NewMarketAddCustomerSuccessDialog dialog = new NewMarketAddCustomerSuccessDialog(
                            getContext());
                    dialog.setListener(new NewMarketAddCustomerSuccessDialog.NewMarketAddCustomerSuccessListener() {

                        @Override
                        public void onNextClick() {
                            if (lister != null) {
                                String url = host + "newdynastySettlement/index.html?backUserName=" +
                                        Uri.encode(BaseCommonConstant.getUser().getUsername()) + "&merchantId=" +
                                        BaseCommonConstant.getUser().getMerchantId() + "&backUserId=" +
                                        BaseCommonConstant.getUser().getId() +
                                        "&shopId=" + Constant.getShopInfo().getId() + "&platform=pad" +
                                        "&backWebRoot=" + host.substring(0, host.length() - 1) + "#fullPlatform/" +
                                        settlementEntity.memberId;
                                lister.onGoActivity(url);
                            }
                        }

                        @Override
                        public void onNextOneClick() {
                            if (lister != null) {
                                // Builds the same query as onNextClick; only the hash route
                                // differs, pointing to membersPackage for the new member.
                                String url = host + "newdynastySettlement/index.html?backUserName=" +
                                        Uri.encode(BaseCommonConstant.getUser().getUsername()) + "&merchantId=" +
                                        BaseCommonConstant.getUser().getMerchantId() + "&backUserId=" +
                                        BaseCommonConstant.getUser().getId() +
                                        "&shopId=" + Constant.getShopInfo().getId() + "&platform=pad" +
                                        "&backWebRoot=" + host.substring(0, host.length() - 1) + "#home/membersPackage/" +
                                        settlementEntity.memberId;
                                lister.onGoActivity(url);
                            }
                        }

                        @Override
                        public void onNoThanks() {
                            // Declining closes the form through the same onBack path as the cancel
                            // button.
                            if (lister != null) {
                                lister.onBack();
                            }
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            protected void onFailure(String message) {
                // Dismisses the progress indicator and toasts the server message; the form keeps
                // its values.
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });

    }

    /**
     * Asks the server whether a member with this name exists under the fragment's merchantId.
     * isRegistered 0 shows a green can-register label, 1 shows a red label asking for a note after
     * the name, any other value hides it, and a null response changes nothing. Each response
     * overwrites the label, so the one that arrives last decides what is shown.
     */
    private void findMembernameRregistered(String name) {
        Map request = new HashMap();
        request.put("merchantId", merchantId);
        request.put("memberName", name);
        HttpManager.buildPostRequest("memberCard/findMembernameRregistered", "memberCard/findMembernameRregistered",
                request).execute(new SubscriberNetCallBack<NewMarketCanRegisteredEntity>() {
            @Override
            protected void onSuccess(NewMarketCanRegisteredEntity canRegisteredEntity, int id) {
                if (canRegisteredEntity != null) {
                    if (canRegisteredEntity.isRegistered == 0) {
                        tv_name_status.setVisibility(View.VISIBLE);
                        tv_name_status.setText("可以注册!");
                        tv_name_status.setTextColor(getResources().getColor(R.color.green59BCAF));
                    } else if (canRegisteredEntity.isRegistered == 1) {
                        tv_name_status.setVisibility(View.VISIBLE);
                        tv_name_status.setText("已有同名顾客，不允许录入，请在名字后加备注说明!");
                        tv_name_status.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_name_status.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Follows the same flow as the name check, keyed by mobile: 0 marks the number free, 1 marks
     * it as already registered, and other values hide the label. It is reached only for trimmed
     * input of 11 or more characters.
     */
    private void findMobilEregistered(String phone) {
        Map request = new HashMap();
        request.put("merchantId", merchantId);
        request.put("mobile", phone);
        HttpManager.buildPostRequest("memberCard/findMobilEregistered", "memberCard/findMobilEregistered",
                request).execute(new SubscriberNetCallBack<NewMarketCanRegisteredEntity>() {
            @Override
            protected void onSuccess(NewMarketCanRegisteredEntity canRegisteredEntity, int id) {
                if (canRegisteredEntity != null) {
                    if (canRegisteredEntity.isRegistered == 0) {
                        tv_phone_status.setVisibility(View.VISIBLE);
                        tv_phone_status.setText("可以注册!");
                        tv_phone_status.setTextColor(getResources().getColor(R.color.green59BCAF));
                    } else if (canRegisteredEntity.isRegistered == 1) {
                        tv_phone_status.setVisibility(View.VISIBLE);
                        tv_phone_status.setText("该号码已注册!");
                        tv_phone_status.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_phone_status.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Requests the salesman list for this shop with an empty salesman filter and shopType 1. A
     * failure only toasts the message and does not touch the progress indicator.
     */
    private void loadSalesmanList() {
        Map request = new HashMap();
        request.put("merchantId", merchantId);
        request.put("shopId", shopId);
        request.put("salesman", "");
        request.put("shopType", 1);
        HttpManager.buildPostRequest("memberCard/salesmanList", "memberCard/salesmanList",
                request).execute(new SubscriberNetCallBack<List<NewMarketSalesManEntity>>() {
            @Override
            protected void onSuccess(List<NewMarketSalesManEntity> salesManList, int id) {
                if (salesManList != null) {
                    if (salesManList.isEmpty()) {
                    } else {
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Unlike the requests above, this takes merchantId from the logged-in user and shopId from
     * Constant's shop info instead of the fragment arguments.
     */
    private void businessList() {
        Map request = new HashMap();
        request.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        request.put("shopId", Constant.getShopInfo().getId());
        HttpManager.buildPostRequest("memberCard/businessList", "memberCard/businessList",
                request).execute(new SubscriberNetCallBack<List<NewMarketSalesManEntity>>() {
            @Override
            protected void onSuccess(List<NewMarketSalesManEntity> salesManList, int id) {
                if (salesManList != null) {
                    if (salesManList.isEmpty()) {
                    } else {

                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Posts the same merchant and shop pair as businessList, but to getPayNameInfo. A failure
     * toasts the message.
     */
    private void getPayNameInfo() {
        Map request = new HashMap();
        request.put("merchantId", BaseCommonConstant.getUser().getMerchantId());
        request.put("shopId", Constant.getShopInfo().getId());
        HttpManager.buildPostRequest("memberCard/getPayNameInfo", "memberCard/getPayNameInfo",
                request).execute(new SubscriberNetCallBack<List<NewMarketSalesManEntity>>() {
            @Override
            protected void onSuccess(List<NewMarketSalesManEntity> salesManList, int id) {
                if (salesManList != null) {
                    if (salesManList.isEmpty()) {
                    } else {

                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Implemented by the host. onBack is called by the cancel button and by the dialog's decline
     * choice. onGoActivity receives a URL built from the registration result.
     */
    public interface NewMarketAddCustomerLister {
        void onBack();

        void onGoActivity(String url);
    }
}
