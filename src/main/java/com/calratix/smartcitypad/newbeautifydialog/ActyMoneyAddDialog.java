/*
 * Right-aligned form dialog for adding a business receivable. The user picks an activity and,
 * optionally, a referrer from drop-downs, enters a buyer name, phone and quantity, then confirms.
 * onCreate inflates the layout, wires the clicks in initView and starts two list requests in
 * initData, whose results feed the two PopupWindow drop-downs. Picking an activity fills
 * businessId, businessPrice and refereeReward, and picking a referrer fills refereeId; initSureAdd
 * sends these fields together with the form text. A successful add posts DeleteActyEvent on
 * EventBus and closes the dialog.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ActivePosterListBean;
import com.calratix.smartcitypad.entity.DeleteActyEvent;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.newbeautifyadapter.ActyMoneyAddActyListAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.ActyMoneyAddPersonnelListAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActyMoneyAddDialog extends Dialog {

    private Context context;
    private int id;
    /**
     * businessId and businessPrice stay 0 until an activity is picked; confirm blocks submission
     * while the activity name is blank.
     */
    private int businessId;
    private double businessPrice;
    /**
     * These defaults are sent when a drop-down is never used: a reward of 0.00 and referrer id 0.
     * Picking an activity replaces the reward with that activity's employee reward, even if no
     * referrer is chosen.
     */
    private double refereeReward = 0.00;
    private int refereeId = 0;

    public ActyMoneyAddDialog(Context context, int id) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.id = id;
    }

    private LinearLayout ll_acty_name;
    private TextView tv_name_acty;

    private LinearLayout ll_tjr;
    private TextView tv_name_tjr;

    private ContainsEmojiEditText et_gmr_name;
    private ContainsEmojiEditText et_gmr_tell;
    private ContainsEmojiEditText et_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_acty_add);
        getWindow().setGravity(Gravity.RIGHT);
        // initView runs first so the views exist; the lists are filled later, when the requests
        // call back.
        initView();
        initData();
    }

    /**
     * The activity list and staff list load independently. Each list stays null until its request
     * succeeds with non-null data. A failed load of either list shows the message.
     */
    private void initData() {
        // Requests the activities for the current shop and merchant. data keeps the most recent
        // non-null list received.
        MyApiWrapper.getInstance().getAllShopActivePosterList(Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId(), "")
                .execute(new BeanCallback<ActivePosterListBean>() {
                    @Override
                    protected void onSuccess(ActivePosterListBean response, int id) {
                        if (response.getData() != null) {
                            data = response.getData();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });

        // The staff request sends the user's merchant id and the shop id as strings.
        MyApiWrapper.getInstance().getAllShopPerson("" + Constant.getUser().getMerchantId(), "" + Constant.getShopInfo().getId(), "")
                .execute(new BeanCallback<SaleListBean>() {
                    @Override
                    protected void onSuccess(SaleListBean response, int id) {
                        if (response.getData() != null) {
                            dataBeanList = response.getData();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });
    }

    private void initView() {
        ll_acty_name = findViewById(R.id.ll_acty_name);
        tv_name_acty = findViewById(R.id.tv_name_acty);

        ll_tjr = findViewById(R.id.ll_tjr);
        tv_name_tjr = findViewById(R.id.tv_name_tjr);

        et_gmr_name = findViewById(R.id.et_gmr_name);
        et_gmr_tell = findViewById(R.id.et_gmr_tell);
        et_count = findViewById(R.id.et_count);

        // Each tap builds a new popup, anchored under this row, from whatever the data list holds
        // at that moment.
        ll_acty_name.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showShopPopActy();
            }
        });

        ll_tjr.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //选择推荐人
                showShopPopList();
            }
        });

        //取消
        findViewById(R.id.tx_to_clean).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        //确定
        findViewById(R.id.tx_to_sure).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // Checks run in the order activity, phone, quantity; the first failing check shows
                // its toast and stops the submit. The activity counts as chosen once its name is
                // shown, and that name is set only from the drop-down.
                if (tv_name_acty.getText().toString().trim().isEmpty()) {
                    ToastUitl.showShort("请选择活动");
                    return;
                }

                // The phone is optional: an empty field passes, but a non-empty one must satisfy
                // isMobile.
                if (!et_gmr_tell.getText().toString().trim().isEmpty() && !isMobile(et_gmr_tell.getText().toString())) {
                    CommToast.showMessage("请正确输入手机号码");
                    return;
                }

                // The quantity only has to be non-blank here; initSureAdd converts it to an int
                // with Integer.parseInt.
                if (et_count.getText().toString().trim().isEmpty()) {
                    ToastUitl.showShort("请选择购买数量");
                    return;
                }

                //有推荐人传1，没有推荐人传3
                initSureAdd(tv_name_tjr.getText().toString().trim().isEmpty() ? 3 : 1);
            }
        });
    }

    /**
     * 新增
     *
     * @param type 推荐人类型，有推荐人为1，没有推荐人为3
     */
    private void initSureAdd(int type) {
        // Both callbacks dismiss the progress indicator, so it closes whether the request succeeds
        // or fails.
        Progress.show(context);
        // The referrer name, buyer name and phone are sent trimmed. The operator id and name come
        // from Constant.getUser(), and the shop and merchant ids come from Constant.getShopInfo().
        MyApiWrapper.getInstance().addBusinessReceivable(businessId, businessPrice, type, refereeId,
                tv_name_tjr.getText().toString().trim(), et_gmr_name.getText().toString().trim(),
                et_gmr_tell.getText().toString().trim(), Integer.parseInt(et_count.getText().toString().trim()),
                refereeReward, Constant.getUser().getId(), Constant.getUser().getUsername(),
                Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId())
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        ToastUitl.showShort("新增成功");
                        // Lets EventBus subscribers of DeleteActyEvent react to the new entry
                        // before the dialog closes.
                        EventBus.getDefault().post(new DeleteActyEvent());
                        dismiss();
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the dialog stays open with the form intact, so the user can
                        // correct it and confirm again.
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        // SOFT_INPUT_ADJUST_NOTHING stops the window from resizing or panning when the soft
        // keyboard opens over the form fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    //显示 活动下拉框
    private void showShopPopActy() {
        final PopupWindow popupWindow = new PopupWindow(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_add_acty_money, null);
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.z396));
        popupWindow.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.z412));
        // A background drawable is set so that touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popupWindow.setTouchable(true); // 设置PopupWindow可触摸
        popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        popupWindow.showAsDropDown(ll_acty_name, 0, 0);

        ListView orderListView = inflate.findViewById(R.id.list_acty);
        // The adapter is rebuilt from data on every open, so a list that loaded after the previous
        // open appears the next time.
        actyMoneyAddActyListAdapter = new ActyMoneyAddActyListAdapter(context, data);
        orderListView.setAdapter(actyMoneyAddActyListAdapter);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index i indexes data directly, which matches the adapter built from the
                // same list.
                tv_name_acty.setText(data.get(i).getActivityName());
                businessId = data.get(i).getId();
                // Choosing an activity also sets the reward sent as refereeReward and the price
                // sent as businessPrice.
                refereeReward = data.get(i).getEmployeeReward();
                businessPrice = data.get(i).getActivePrice();
                popupWindow.dismiss();
            }
        });
    }

    //显示 推荐人下拉框
    private void showShopPopList() {
        final PopupWindow popupWindow = new PopupWindow(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_add_acty_money, null);
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.z396));
        popupWindow.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.z412));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popupWindow.setTouchable(true); // 设置PopupWindow可触摸
        popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        popupWindow.showAsDropDown(ll_tjr, 0, 0);

        ListView orderListView = inflate.findViewById(R.id.list_acty);
        // A new adapter over dataBeanList is created each time this popup opens.
        orderListView.setAdapter(new ActyMoneyAddPersonnelListAdapter(context, dataBeanList));
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tv_name_tjr.setText(dataBeanList.get(i).getBackUserName());
                // The staff id arrives as a string and is parsed to an int before being stored in
                // refereeId.
                refereeId = Integer.parseInt(dataBeanList.get(i).getId());
                popupWindow.dismiss();
            }
        });
    }

    private ActyMoneyAddActyListAdapter actyMoneyAddActyListAdapter;

    private List<ActivePosterListBean.DataBean> data;//活动
    /**
     * Holds the staff entries shown in the referrer drop-down.
     */
    private List<SaleListBean.DataBean> dataBeanList;

    /**
     * Accepts exactly 11 digits starting with 1, because matches tests the whole string.
     * "13800000000" passes, while "1380000000" (10 digits) and "23800000000" fail. A null or empty
     * string returns false.
     */
    public static boolean isMobile(String number) {
        boolean isMobileNO = false;
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            isMobileNO = number.matches("[1]\\d{10}");
        }
        return isMobileNO;
    }
}
