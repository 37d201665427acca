/*
 * Collects what a checkout needs for a list of order lines: a seller account and its password,
 * and, when required, a member and one of that member's consumption accounts. It then submits the
 * order. Sellers come from the constructor list and from getSeller, and members come from
 * getMember. Typing in or focusing the seller and member fields starts a background thread that
 * filters these lists and posts the matches to handler, which copies them into changeList and
 * changeListOne behind the adapters. Picking a member fetches its accounts through getChildAccount
 * and sets memberId and accountId. Confirm validates the fields, resolves the seller's usercode
 * and calls initCheck; a verified seller leads to closeOrder, which groups the lines into four map
 * lists for toClose, whose success opens the order result screen.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.RepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForBeautifyUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.UIUtil;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AllSellerBean;
import com.calratix.smartcitypad.entity.CheckEntity;
import com.calratix.smartcitypad.entity.CloseOrderEntity;
import com.calratix.smartcitypad.entity.MemberChildEntity;
import com.calratix.smartcitypad.entity.MembersEntity;
import com.calratix.smartcitypad.entity.ProductEntity;
import com.calratix.smartcitypad.newbeautifyact.NewToOrderSussActivity;
import com.calratix.smartcitypad.newbeautifyadapter.AllChildAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.AllSellerAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.MemberAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * The dialog's fields double as shared state: click listeners, the filter threads' handler and the
 * network callbacks all read and write the same lists and ids, so the order of those events
 * decides what confirm finally sends.
 */
public class CheckOrderDialog extends Dialog {
    Context context;
    /**
     * Order lines to settle; confirm scans their goods types to decide whether a member is
     * required, and closeOrder turns each one into a request map.
     */
    List<RepastOrderInfo> list;
    private EditText et_usercode, et_password, et_member;
    /**
     * Filtered copy of memberList that memberAdapter displays; its contents are replaced on the
     * main thread by the handler or the member listeners, never by the filter threads, which only
     * build their own found lists.
     */
    List<MembersEntity.DataBean> changeList;
    MemberAdapter memberAdapter;
    private AllSellerAdapter allSellerAdapter;
    private AllChildAdapter accoutChildAdapter; //成员消费账户
    /**
     * Set by a seller list tap so that the next afterTextChanged skips filtering for the name the
     * tap writes into the field.
     */
    private boolean isItemOne = false; //判断是否是item点击
    private ListView lv_name, lv_member;
    private TextView tv_confirm, et_member_use;
    private ImageView iv_close;
    /**
     * Seller list; starts as the list passed to the constructor and is replaced by the getSeller
     * response when that response carries data.
     */
    private List<AllSellerBean.DataBean> data = new ArrayList<>();
    /**
     * Full member list from getMember; stays the empty initial list until that response arrives,
     * and is then replaced rather than merged.
     */
    private List<MembersEntity.DataBean> memberList = new ArrayList<>();
    /**
     * Consumption accounts of the last member picked, refilled by getChildAccount and indexed by
     * the click positions of lv_member_use.
     */
    private List<MemberChildEntity.DataBean> been = new ArrayList<>();
    private LinearLayout rl_member,rl_member_use;
    private RelativeLayout rl_use;
    private LinearLayout ll_content;
    private LinearLayout ll_seller_gone;    //销售人员的列表

    /**
     * Set before a programmatic change of et_member (a member tap, or clearing the field on no
     * match) so its text watcher skips that one change instead of filtering and resetting
     * memberId.
     */
    boolean isItem=false;
    private ListView lv_member_use;
    /**
     * Member sent to toClose; 0 means none chosen, which the typing watcher restores and the
     * exact-match pick in the handler checks for.
     */
    int memberId;

    /**
     * Keeps the order lines, a Tag compared with 1 when the order closes, and the initial seller
     * list; no views are bound until onCreate.
     */
    public CheckOrderDialog(Context context, List<RepastOrderInfo> list, int Tag,List<AllSellerBean.DataBean> dataBeans) {
        super(context, R.style.circle_base_dialog_style);
        getWindow().setGravity(Gravity.CENTER);
        this.context = context;
        this.list = list;
        this.Tag = Tag;
        this.data=dataBeans;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSeller starts its request before the views exist, so initView below works on the
        // constructor's seller list and the response replaces data later; getMember is started
        // only after all listeners are in place.
        setContentView(R.layout.dialog_check_new);
        getSeller();
        initView();
        initData();
    }

    private void initData() {
        getMember();
    }
    /**
     * Chosen consumption account sent to toClose; 0 when none, set by a tap on the account list or
     * by getChildAccount when a member has exactly one account.
     */
    private int accountId;//消费账户

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        ll_seller_gone = findViewById(R.id.ll_seller_gone);
        iv_close = findViewById(R.id.iv_close);
        et_usercode = findViewById(R.id.et_usercode);
        et_password = findViewById(R.id.et_password);
        lv_name = findViewById(R.id.lv_name);
        rl_member = findViewById(R.id.rl_member);
        et_member = findViewById(R.id.et_member);
        rl_member_use = findViewById(R.id.rl_member_use);
        rl_use = findViewById(R.id.rl_use);
        et_member_use = findViewById(R.id.et_member_use);
        lv_member = findViewById(R.id.lv_member);     //选择的会员列表
        tv_confirm = findViewById(R.id.tv_confirm);
        lv_member_use = findViewById(R.id.lv_member_use);   //选择的消费成员账户的列表

        // Reset before the prefill loop; confirm recomputes usercode from the field text, so
        // whatever this loop leaves is only a starting value.
        usercode = "";

        // Prefills the seller field: a seller whose back user name equals the logged-in username
        // wins and stops the loop, and each non-matching entry before it writes the first seller's
        // name and usercode. With sellers [A, B] and logged-in user B, the field ends as B while
        // usercode keeps A's code from the first pass.
        if (data != null && data.size() > 0) {
            for (AllSellerBean.DataBean dataBean : data) {
                if (dataBean.getBackUserName().equals(Constant.getUser().getUsername())) {
                    et_usercode.setText(Constant.getUser().getUsername());
                    break;
                } else {
                    et_usercode.setText(data.get(0).getBackUserName());
                    usercode = data.get(0).getUsercode();
                }
            }
        }
        // The account list opens only once a member name is in the field; a tap with an empty
        // field is ignored.
        rl_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_member.getText().toString().trim())) {
                    return;
                }
                lv_member_use.setVisibility(View.VISIBLE);
            }
        });
        // Filtering is attached only when the field accepts focus; the prefill above ran before
        // this watcher existed, so it starts no filter.
        if (et_usercode.isFocusable()) {
            et_usercode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A seller tap sets isItemOne before writing the name, so that one change is
                    // consumed here and the list stays closed.
                    if (isItemOne) {
                        isItemOne = false;
                    } else {
                        ll_seller_gone.setVisibility(View.VISIBLE);
                        lv_name.setVisibility(View.VISIBLE);
                        changeListOne.clear();
                        // Empty text restores every seller at once on this thread; other text is
                        // matched on a worker thread by substring of the back user name and
                        // returned as message 5.
                        if (TextUtils.isEmpty(s.toString())) {
                            //如果输入框为空，显示所有数据
                            changeListOne.addAll(data);
                            allSellerAdapter.Update(changeListOne);
                        } else {
                            new Thread() {
                                @Override
                                public void run() {
                                    // The thread reads the field's current text rather than s, so
                                    // it filters by whatever is in the field when it runs.
                                    List<AllSellerBean.DataBean> found = new ArrayList<>();
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).getBackUserName() != null &&
                                                data.get(i).getBackUserName().contains(et_usercode.getText().toString().trim())) {
                                            found.add(data.get(i));
                                        }
                                    }
                                    Message message = handler.obtainMessage();
                                    message.what = 5;
                                    message.obj = found;
                                    handler.sendMessage(message);
                                }
                            }.start();
                        }
                    }
                }
            });
        }
        // Gaining focus opens the seller panel: an empty field or the logged-in username lists
        // every seller, and other text is filtered on a thread and returned as message 4, which,
        // unlike message 5, keeps the panel open even with no match. Losing focus hides the panel.
        et_usercode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus){
                            changeListOne.clear();
                            if (TextUtils.isEmpty(et_usercode.getText().toString()) ||
                                    et_usercode.getText().toString().trim().equals(Constant.getUser().getUsername())) {
                                changeListOne.addAll(data);
                                allSellerAdapter.Update(changeListOne);
                                lv_name.setVisibility(View.VISIBLE);
                                ll_seller_gone.setVisibility(View.VISIBLE);
                            }else {
                                lv_name.setVisibility(View.VISIBLE);
                                ll_seller_gone.setVisibility(View.VISIBLE);
                                new Thread(){
                                    @Override
                                    public void run() {
                                        List<AllSellerBean.DataBean> found = new ArrayList<>();
                                        for (int i = 0; i < data.size(); i++) {
                                            if (data.get(i).getBackUserName() != null &&
                                                    data.get(i).getBackUserName().contains(et_usercode.getText().toString().trim())) {
                                                found.add(data.get(i));
                                            }
                                        }
                                        Message message = handler.obtainMessage();
                                        message.what = 4;
                                        message.obj = found;
                                        handler.sendMessage(message);
                                    }
                                }.start();
                            }
                        }else {
                            lv_name.setVisibility(View.GONE);
                            ll_seller_gone.setVisibility(View.GONE);
                        }
                    }
                }
        );
        // Any touch on the content area, whatever state the member list is in, takes focus from
        // both text fields, which runs their focus-lost branches, and hides the account list;
        // returning false leaves the touch to normal handling.
        ll_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (lv_member.getVisibility() == View.VISIBLE) {
                    et_member.clearFocus();
                    et_usercode.clearFocus();
                    lv_member_use.setVisibility(View.GONE);
                }else {
                    et_member.clearFocus();
                    et_usercode.clearFocus();
                    lv_member_use.setVisibility(View.GONE);
                }
                if (lv_name.getVisibility() == View.VISIBLE) {
                    lv_name.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // memberList is still empty here because getMember is called after initView, so the member
        // list starts empty and is filled from memberList when the field gains focus.
        changeList = new ArrayList<>();
        if (memberList != null) {
            changeList.addAll(memberList);
        }
        // Each adapter is bound to the list object that the listeners and handler refill, and it
        // is told to redraw through its Update call.
        memberAdapter = new MemberAdapter(BaseApplication.getInstance().getApplicationContext(), changeList);
        allSellerAdapter = new AllSellerAdapter(BaseApplication.getInstance().getApplicationContext(), changeListOne);
        accoutChildAdapter=new AllChildAdapter(context,been);
        lv_member_use.setAdapter(accoutChildAdapter);
        lv_member.setAdapter(memberAdapter);
        lv_name.setAdapter(allSellerAdapter);
        // A seller tap reads the tapped entry from changeListOne, which holds the rows currently
        // shown, writes its name and usercode, then closes the panel.
        lv_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isItemOne = true;
                et_usercode.setText(changeListOne.get(position).getBackUserName());
                usercode = changeListOne.get(position).getUsercode();
                lv_name.setVisibility(View.GONE);
                ll_seller_gone.setVisibility(View.GONE);
            }
        });
        // A member tap records memberId, fetches that member's consumption accounts and blanks the
        // account text; isItem keeps the name written below from refiltering the list.
        lv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isItem=true;
                memberId=changeList.get(position).getMemberId();
                getChildAccount(changeList.get(position).getMemberId());
                et_member.setText(changeList.get(position).getMemberName());
                et_member_use.setText("");
                et_member.clearFocus();
            }
        });
        // Positions index been, the list behind accoutChildAdapter; the account's own memberId
        // overwrites the one set by the member tap.
        lv_member_use.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               //选中某一个消费账户
                accountId=been.get(position).getAccountId();
                memberId=been.get(position).getMemberId();
                et_member_use.setText(been.get(position).getAccountName());
                lv_member_use.setVisibility(View.GONE);
            }
        });
        //关闭dialog
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Checks run in this order and stop at the first failure: seller text, password, an
        // account whenever a member is named, then a member whenever any line has goods type 1, 3
        // or 6.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.hideSoftInput(context,et_member);
                if (TextUtils.isEmpty(et_usercode.getText().toString().trim())) {
                    CommToast.showShortMessage(R.string.input_account);
                    return;
                }

                if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                    CommToast.showShortMessage(R.string.input_password);
                    return;
                }

                if ( !TextUtils.isEmpty(et_member.getText().toString().trim())&& TextUtils.isEmpty(et_member_use.getText().toString().trim())) {
                    CommToast.showShortMessage("请选择消费账户");
                    return;
                }

                // Only lines of goods type 1, 3 or 6 need a member; an order made only of other
                // types passes with an empty member field.
                if (list!=null){
                    for (int i = 0; i <list.size() ; i++) {
                        if (TextUtils.isEmpty(et_member.getText().toString().trim()) && (list.get(i).getGoodsType()==1 || list.get(i).getGoodsType()==3||list.get(i).getGoodsType()==6)) {
                            CommToast.showShortMessage("请选择会员");
                            return;
                        }
                    }
                }

                Progress.show(context, "");
                // Resolves the usercode to verify: the logged-in username uses the logged-in
                // user's usercode, and any other text must equal a seller's back user name
                // exactly, or usercode ends empty. With no sellers loaded the loop does not run
                // and usercode keeps its earlier value.
                if (!et_usercode.getText().toString().trim().equals(Constant.getUser().getUsername())) {
                    for (AllSellerBean.DataBean dataBean : data) {
                        if (et_usercode.getText().toString().trim().equals(dataBean.getBackUserName())) {
                            usercode = dataBean.getUsercode();
                            break;
                        } else {
                            usercode = "";
                        }
                    }
                } else {
                    usercode = Constant.getUser().getUsercode();
                }
                // An empty usercode sends the typed text itself as the usercode, so a name that is
                // not in the seller list is still passed to check.
                if (usercode != null && !TextUtil.isEmpty(usercode)) {
                    initCheck(Constant.getShopInfo().getId(), usercode, et_password.getText().toString().trim());
                } else {
                    initCheck(Constant.getShopInfo().getId(), et_usercode.getText().toString().trim(), et_password.getText().toString().trim());
                }
            }

        });
        // Confirm stays disabled while this field has focus and is enabled again on focus loss,
        // after the typed name has been matched.
        et_member.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    changeList.clear();
                    tv_confirm.setEnabled(false);
                    // Empty text shows all members directly; other text is filtered by substring
                    // on a thread and comes back as message 3 without arg1, which refreshes the
                    // list but picks nothing.
                    if (TextUtils.isEmpty(et_member.getText().toString())) {
                        changeList.addAll(memberList);
                        memberAdapter.Update(changeList);
                        lv_member.setVisibility(View.VISIBLE);
                        return;
                    }
                    lv_member.setVisibility(View.VISIBLE);
                    new Thread() {
                        @Override
                        public void run() {
                            List<MembersEntity.DataBean> found = new ArrayList<>();
                            for (int i = 0; i < memberList.size(); i++) {
                                if (memberList.get(i).getMemberName() != null &&
                                        memberList.get(i).getMemberName().contains(et_member.getText().toString().trim())) {
                                    found.add(memberList.get(i));
                                }
                            }
                            Message message = handler.obtainMessage();
                            message.what = 3;
                            message.obj = found;
                            handler.sendMessage(message);
                        }
                    }.start();
                } else {
                    tv_confirm.setEnabled(true);
                    UIUtil.hideSoftInput(context,et_member);
                    lv_member.setVisibility(View.GONE);
                    // Focus loss needs an exact member-name match. A match refreshes the list
                    // (message 3 with arg1 1), which picks that member when the name was typed.
                    // No match posts message 2, which clears the field and the selected account.
                    new Thread() {
                        @Override
                        public void run() {
                            // Stops at the first exact name, so two members with the same name
                            // resolve to the earlier one in memberList.
                            List<MembersEntity.DataBean> found = new ArrayList<>();
                            boolean matched = false;
                            for (int i = 0; i < memberList.size(); i++) {
                                if (memberList.get(i).getMemberName() != null &&
                                        memberList.get(i).getMemberName().equals(et_member.getText().toString().trim())) {
                                    matched = true;
                                    found.add(memberList.get(i));
                                    Message message = handler.obtainMessage();
                                    message.what = 3;
                                    message.arg1 = 1;
                                    message.obj = found;
                                    handler.sendMessage(message);
                                    break;
                                }
                            }
                            if (!matched) {
                                Message message = handler.obtainMessage();
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        }
                    }.start();

                }
            }
        });
        et_member.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // isItem absorbs one programmatic text change; anything the user types lands in
                // the else branch.
                if (isItem){
                    isItem=false;
                }else {
                    lv_member.setVisibility(View.VISIBLE);
                    changeList.clear();
                    // A typed name is no chosen member until it is picked or matched on focus loss.
                    memberId=0;
                    // Emptying the field shows all members and drops the chosen account; other
                    // text is substring-filtered on a thread into message 1, which hides the list
                    // when nothing matches.
                    if (TextUtils.isEmpty(s.toString())) {
                        changeList.addAll(memberList);
                        memberAdapter.Update(changeList);
                        et_member_use.setText("");
                        accountId=0;
                    } else {
                        new Thread() {
                            @Override
                            public void run() {
                                List<MembersEntity.DataBean> found = new ArrayList<>();
                                for (int i = 0; i < memberList.size(); i++) {
                                    if (memberList.get(i).getMemberName() != null &&
                                            memberList.get(i).getMemberName().contains(s.toString().trim())) {
                                        found.add(memberList.get(i));
                                    }
                                }
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                message.obj = found;
                                handler.sendMessage(message);
                            }
                        }.start();
                    }
                }
            }
        });
        // Any close of the dialog, including the one after a check, hides the keyboard when the
        // context is an Activity.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (context instanceof Activity) {
                    UIUtil.closekeybood((Activity) context);
                }

            }
        });
    }

    /**
     * Runs on the thread that created the dialog and applies the results of the filter threads,
     * which each send their matches in obj; only here do they replace the adapters' lists.
     * Message 1 is member filtering while typing and hides the list on no match. Message 2 means
     * no exact member match on focus loss. Message 3 refreshes the member list, and with arg1 1
     * (the exact match on focus loss) picks that member when none is chosen. Message 4 is
     * seller filtering on focus. Message 5 is seller filtering while typing and hides the seller
     * panel on no match.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    changeList.clear();
                    changeList.addAll((List<MembersEntity.DataBean>) msg.obj);
                    if (changeList.size() == 0) {
                        lv_member.setVisibility(View.GONE);
                    } else {
                        memberAdapter.Update(changeList);
                    }
                    break;
                case 2:
                    // isItem is set first so that clearing the text below is skipped by the
                    // watcher's filtering; the chosen account is dropped together with the name.
                    isItem=true;
                    accountId=0;
                    lv_member.setVisibility(View.GONE);
                    et_member.setText("");
                    break;
                case 3:
                    changeList.clear();
                    changeList.addAll((List<MembersEntity.DataBean>) msg.obj);
                    memberAdapter.Update(changeList);
                    // An exact name typed and left picks that member as a tap on the list does.
                    if (msg.arg1 == 1 && memberId == 0) {
                        // Position 0 is the single exact match just put into changeList, so
                        // lv_member's item listener records that member and fetches its accounts;
                        // the view is null because no row was tapped.
                        lv_member.performItemClick(null, 0, 0);
                    }
                    break;
                case 4:
                    changeListOne.clear();
                    changeListOne.addAll((List<AllSellerBean.DataBean>) msg.obj);
                    allSellerAdapter.Update(changeListOne);
                    break;
                case 5:
                    changeListOne.clear();
                    changeListOne.addAll((List<AllSellerBean.DataBean>) msg.obj);
                    // An empty result hides the seller panel instead of showing an empty list;
                    // case 4 makes no such check.
                    if (changeListOne.size() == 0) {
                        ll_seller_gone.setVisibility(View.GONE);
                    } else {
                        allSellerAdapter.Update(changeListOne);
                    }
                    break;
            }

        }
    };

    @Override
    protected void onStart() {
        // Sizes the window once the dialog starts, from two dimension resources, overriding the
        // size from the layout.
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1040);
        layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.z780);
        getWindow().setAttributes(layoutParams);
    }

    private String usercode;
    List<AllSellerBean.DataBean> changeListOne = new ArrayList<>();

    /**
     * Shows progress and requests the shop's sellers; only a non-null data payload replaces data,
     * so a null payload or a failure leaves the current list in use.
     */
    public void getSeller() {
        Progress.show(context);
        MyApiWrapper.getInstance().getAllSeller(Constant.getShopInfo().getId() + "",
                Constant.getUser().getMerchantId() + "", "")
                .execute(new BeanCallback<AllSellerBean>() {
                    @Override
                    protected void onSuccess(AllSellerBean response, int id) {
                        Progress.dismiss();
                        if (response.getData() != null) {
                            data = response.getData();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        CommToast.showShortMessage(message);
                    }
                });
    }
    //获取会员的消费账户
    public void getChildAccount(int id){
        // Fetches the accounts of the given member; the callback rebuilds been, so account
        // positions refer to the member whose response arrived last.
        Progress.show(context);
        MyApiWrapper.getInstance().getChildAccout(id)
                .execute(new BeanCallback<MemberChildEntity>() {
                    @Override
                    protected void onSuccess(MemberChildEntity response, int id) {
                        try {
                            Progress.dismiss();
                            // been is cleared before refilling; one account is chosen at once
                            // without opening the list, several open the list for a tap, and none
                            // leaves the account text blank and accountId as it was.
                            been.clear();
                            if (response.getData()!=null && response.getData().size()>0){
                                been.addAll(response.getData());
                                if (been.size()==1){
                                    et_member_use.setText(been.get(0).getAccountName());
                                    accountId=been.get(0).getAccountId();
                                    lv_member_use.setVisibility(View.GONE);
                                }else if (been.size()>1){
                                    lv_member_use.setVisibility(View.VISIBLE);
                                }
                            }
                            // The adapter receives the response list itself while taps read been;
                            // after the refill above both hold the same entries.
                            accoutChildAdapter.Update(response.getData());
                        }catch (Exception e){
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        CommToast.showShortMessage(message);
                        lv_member_use.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Verifies the seller credentials; on success with data, the verified user's id and name
     * become the sale user for closeOrder, and the dialog is dismissed whether or not data came
     * back. A failure shows the message and also dismisses.
     */
    private void initCheck(int id, String usercode, String password) {
        Progress.show(context);
        MyApiWrapper.getInstance()
                .check(id, usercode, password)
                .execute(new BeanCallback<CheckEntity>() {
                    @Override
                    protected void onSuccess(CheckEntity response, int id) {
                        Progress.dismiss();
                        if (response.getData() != null) {
                            CheckEntity.DataBean dataBean = response.getData();
                            // closeOrder only starts its request, so the dismiss that follows does
                            // not wait for the order to close; its callback still uses context
                            // afterwards.
                            closeOrder(list, dataBean.getUserId(), dataBean.getUserName());
                        }
                        dismiss();
                    }

                    @Override
                    protected void onFailure(String message) {
                        CommToast.showShortMessage(message);
                        Progress.dismiss();
                        dismiss();
                    }
                });
    }

    /**
     * Loads the merchant's members into memberList; an empty or failed response leaves an empty
     * list, so the member field then offers nothing to pick.
     */
    public void getMember() {
        Progress.show(context);
        MyApiWrapper.getInstance()
                .getShopMembers(Constant.getUser().getMerchantId(), "", 1, 1000)
                .execute(new BeanCallback<MembersEntity>() {
                    @Override
                    protected void onSuccess(MembersEntity response, int id) {
                        Progress.dismiss();
                        if (response.getData() != null && response.getData().size() != 0) {
                            memberList = response.getData();
                        } else {
                            memberList = new ArrayList<>();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        memberList = new ArrayList<>();
                        Logging.d(message);
                    }
                });
    }

    /**
     * Compared with 1 after a successful close: any other value deletes every row of the local
     * order table.
     */
    int Tag = 0;
    /**
     * Converts each order line into a request map chosen by goods type: 0 into maps, 6 into
     * boxMap, 1 into cardMap and 3 into packageMap, and lines of other types are not sent. An
     * exception while building them is caught, and toClose is then not called.
     */
    private void closeOrder(List<RepastOrderInfo> listOrder, int userId, String userName) {
        try {
            Progress.show(context);
            List<Map> maps = new ArrayList<>();
            List<Map> cardMap = new ArrayList<>();
            List<Map> packageMap = new ArrayList<>();
            List<Map> boxMap = new ArrayList<>();
            for (int i = 0; i < listOrder.size(); i++) {
                ProductEntity.DataBean type =
                        GsonUtils.jsonToBean(listOrder.get(i).getGoodsInfo(), ProductEntity.DataBean.class);
                //商品结账
                if (listOrder.get(i).getGoodsType() == 0) {
                    Map map = new HashMap();
                    map.put("goodsId", listOrder.get(i).getGoodsId());
                    map.put("goodsName", listOrder.get(i).getGoodsName());
                    map.put("num", listOrder.get(i).getCount());
                    // Unit price is the line total divided by its count; a line with total 90 and
                    // count 3 sends 30.
                    map.put("stockPrice", listOrder.get(i).getTotalMoney() / listOrder.get(i).getCount());
                    //库存id不为0时才加上库存id
                    if (listOrder.get(i).getStockId() != 0) {
                        map.put("stockId", listOrder.get(i).getStockId());
                    }
                    // An empty remark, and a stock name that is empty or "-", are sent as empty
                    // strings.
                    map.put("remake", TextUtils.isEmpty(listOrder.get(i).getRemark()) ? "" : listOrder.get(i).getRemark());
                    map.put("stockName", TextUtils.isEmpty(listOrder.get(i).getStockName()) || listOrder.get(i).getStockName().equals("-") ? "" : listOrder.get(i).getStockName());
                    maps.add(map);
                }
                //扣卡
                if (listOrder.get(i).getGoodsType() == 6) {
                    Map map = new HashMap();
                    map.put("goodsId", listOrder.get(i).getGoodsId());
                    // Card-deduction lines send the box goods name and the card, item and
                    // performance fields that a plain goods line does not have.
                    map.put("goodsName", listOrder.get(i).getBoxGoodName());
                    map.put("num", listOrder.get(i).getCount());
                    map.put("price", listOrder.get(i).getTotalMoney() / listOrder.get(i).getCount());
                    map.put("itemId", listOrder.get(i).getItemId());
                    map.put("cardName", listOrder.get(i).getCardName());
                    map.put("serviceCardId", listOrder.get(i).getServiceCardId());
                    map.put("performanceCalc", listOrder.get(i).getPerformanceCalc());
                    map.put("servicePerformance", listOrder.get(i).getServicePerformance());
                    map.put("boxName", listOrder.get(i).getBoxName());
                    if (listOrder.get(i).getStockId() != 0) {
                        map.put("stockId", listOrder.get(i).getStockId());
                    }
                    boxMap.add(map);
                }

                //服务
                if (listOrder.get(i).getGoodsType() == 1) {
                    Map map = new HashMap();
                    // Service lines send the card id and card name in place of goodsId and
                    // goodsName.
                    map.put("goodsId", listOrder.get(i).getCardId());
                    map.put("goodsName", listOrder.get(i).getCardName());
                    map.put("num", listOrder.get(i).getCount());
                    map.put("price", listOrder.get(i).getTotalMoney() / listOrder.get(i).getCount());
                    map.put("performanceCalc", listOrder.get(i).getPerformanceCalc());
                    map.put("servicePerformance", listOrder.get(i).getServicePerformance());
                    cardMap.add(map);

                }
                //套餐
                if (listOrder.get(i).getGoodsType() == 3) {
                    Map map = new HashMap();
                    map.put("goodsId", listOrder.get(i).getGoodsId());
                    map.put("goodsName", listOrder.get(i).getGoodsName());
                    map.put("num", listOrder.get(i).getCount());
                    map.put("price", listOrder.get(i).getTotalMoney() / listOrder.get(i).getCount());
                    packageMap.add(map);

                }
            }
            //计算应收
            double money = 0;
            if (listOrder.size() > 0) {
                for (RepastOrderInfo infoBean : listOrder) {
                    money = money + infoBean.getTotalMoney();
                }
            }
            // Member and account are taken from the dialog's fields at this moment, 0 for either
            // when none was chosen; the seller is the one verified by initCheck.
            toClose(userId, userName, Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), accountId,memberId, maps, cardMap, packageMap, boxMap);
        } catch (Exception e) {

        }
    }

    /**
     * Submits the grouped lines. On success it posts the finishing event, clears the local order
     * table unless Tag is 1, and opens the result screen before dismissing; a failure only shows
     * the message.
     */
    public void toClose(int saleUser, String saleName, int shopId, int merchantId, int accountId,int memberId, List<Map> maps, List<Map> cardMap, List<Map> packageMap, List<Map> boxMap) {
        Progress.show(context);
        MyApiWrapper.getInstance()
                .closeOrder(saleUser, saleName, shopId, merchantId,accountId,memberId, maps, cardMap, packageMap, boxMap)
                .execute(new BeanCallback<CloseOrderEntity>() {
                    @Override
                    protected void onSuccess(CloseOrderEntity response, int id) {
                        Progress.dismiss();
                        CommToast.showShortMessage("下单成功");
                        EventBus.getDefault().post("finshOrder");
                        if (Tag != 1)
                            GreenDaoForBeautifyUtils.getInstance().getDao().deleteAll();
                        // The presale id from the response data is passed to the result activity
                        // under the key orderId.
                        int presaleId = response.getData().getPresaleId();
                        context.startActivity(new Intent(context, NewToOrderSussActivity.class).putExtra("orderId", presaleId));
                        dismiss();
                    }

                    @Override
                    protected void onFailure(String message) {
                        CommToast.showShortMessage(message);
                        Progress.dismiss();
                    }
                });
    }
}
