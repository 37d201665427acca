/*
 * Shows one scanned exchange code's items in two panels, not yet exchanged (left, selectable) and
 * already exchanged (right), and redeems the checked ones. open() passes the code's data and the
 * raw input string by Intent. initView splits the items by exchangeStatus, binds both
 * RecyclerViews and wires the select-all, confirm and detail-dialog clicks. Confirm validates name
 * and phone and builds a comma-joined id string; checkTell then asks the server first and, after
 * an optional promotion dialog, initSure redeems and moves the items from left to right. The ids,
 * mobile and accountName fields carry state between these asynchronous steps.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ExChangeBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.TellCheckBean;
import com.calratix.smartcitypad.newbeautifyadapter.ExchangeLeftAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.ExchangeRightAdapter;
import com.calratix.smartcitypad.newbeautifydialog.ExchangeOverDialog;
import com.calratix.smartcitypad.newbeautifydialog.PromotionSureDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 二维码扫描兑换页面V2
 */
public class QRCodeExchangeActivity extends BaseActivity implements ExchangeLeftAdapter.CallBack {
    /**
     * Data for the scanned code, read from the "exchange" extra. It is dereferenced without a null
     * check, so the activity must be started with it, as open() does.
     */
    private ExChangeBean.DataBean dataBean;
    /**
     * Items whose exchangeStatus is not 1; these are the ones that can be checked and redeemed.
     */
    private List<ExChangeBean.DataBean.MyListBean> leftList = new ArrayList<>();
    /**
     * Items with exchangeStatus 1; its size is what tv_count shows, and redeemed items are
     * appended here.
     */
    private List<ExChangeBean.DataBean.MyListBean> rightList = new ArrayList<>();
    /**
     * Checked items gathered on each confirm click. It is cleared first so a repeated click starts
     * fresh, then passed to checkTell and on to initSure.
     */
    private List<ExChangeBean.DataBean.MyListBean> leftSelectList = new ArrayList<>();
    private RelativeLayout rl_select_all;
    private RecyclerView rv_left, rv_right;
    private TextView tv_count, tv_tell;
    private ExchangeLeftAdapter exchangeLeftAdapter;
    private ExchangeRightAdapter exchangeRightAdapter;
    private ContainsEmojiEditText et_name;
    /**
     * Tracks the checked items in toSelect: added without duplicates and removed on uncheck. The
     * select-all handlers do not touch it.
     */
    private List<ExChangeBean.DataBean.MyListBean> checkList = new ArrayList<>();
    /**
     * State shared across the asynchronous steps: ids is set on confirm, mobile and accountName
     * come from the check response, and input is the code string from the Intent, sent with every
     * request.
     */
    private String mobile, ids, input, accountName;
    private ImageView iv_all_select;
    /**
     * True when every left item is checked; decides which select-all icon is shown.
     */
    private boolean isAllSelect;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF"))
                .fitsSystemWindows(true).init();
        leftList.clear();
        rightList.clear();
        dataBean = (ExChangeBean.DataBean) getIntent().getSerializableExtra("exchange");
        input = getIntent().getStringExtra("input");
        // A null or empty item list leaves both panels empty. Status 1 goes right; every other
        // value, not just 0, goes left.
        if (dataBean.getMyList() != null && dataBean.getMyList().size() > 0) {
            for (ExChangeBean.DataBean.MyListBean myListBean : dataBean.getMyList()) {
                if (myListBean.getExchangeStatus() == 1) {
                    //已兑换
                    rightList.add(myListBean);
                } else {
                    //未兑换
                    leftList.add(myListBean);
                }
            }
        }
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        rv_left = findViewById(R.id.rv_left);
        rv_right = findViewById(R.id.rv_right);
        tv_count = findViewById(R.id.tv_count);
        // Counts only already-exchanged items, e.g. 3 exchanged items give "3份".
        tv_count.setText(rightList.size() + "份");

        et_name = findViewById(R.id.et_name);
        tv_tell = findViewById(R.id.tv_tell);
        // The phone number is taken from the code's data; confirm later validates this text with
        // isMobile.
        tv_tell.setText(dataBean.getBuyMobile());
        // The name is prefilled only when the data has a non-empty buyer name; otherwise the field
        // keeps whatever the layout gives it.
        if (dataBean.getBuyName() != null && !dataBean.getBuyName().isEmpty()) {
            et_name.setText(dataBean.getBuyName());
        }

        TextView tv_name_tab = findViewById(R.id.tv_name_tab);
        TextView tv_tell_tab = findViewById(R.id.tv_tell_tab);
        iv_all_select = findViewById(R.id.iv_all_select);
        // Prefixes each label with a red asterisk sized by R.dimen.z30, marking name and phone as
        // required.
        tv_name_tab.setText(new SpanUtils().append("*")
                .setFontSize(getResources().getDimensionPixelSize(R.dimen.z30))
                .setForegroundColor(Color.parseColor("#FF2844")).append("姓名").create());
        tv_tell_tab.setText(new SpanUtils().append("*")
                .setFontSize(getResources().getDimensionPixelSize(R.dimen.z30))
                .setForegroundColor(Color.parseColor("#FF2844")).append("手机号").create());
        rv_left.setLayoutManager(new LinearLayoutManager(this));
        rv_right.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters are built on this activity's lists, so later edits to those lists need
        // notifyDataSetChanged before they show.
        exchangeLeftAdapter = new ExchangeLeftAdapter(this, leftList);
        rv_left.setAdapter(exchangeLeftAdapter);
        // Taps on single rows come back to toSelect through this callback.
        exchangeLeftAdapter.setCallBack(this);
        exchangeRightAdapter = new ExchangeRightAdapter(this, rightList);
        rv_right.setAdapter(exchangeRightAdapter);
        //点击全选
        rl_select_all = findViewById(R.id.rl_select_all);
        rl_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row and the icon run the same toggle. isAllSelect changes only in these two
                // handlers and in toSelect, which keeps it in step with the icon.
                if (isAllSelect) {
                    isAllSelect = false;
                    for (ExChangeBean.DataBean.MyListBean myListBean : leftList) {
                        myListBean.setCheck(false);
                    }
                    iv_all_select.setImageResource(R.mipmap.weixuan_yuan_2x);
                } else {
                    for (ExChangeBean.DataBean.MyListBean myListBean : leftList) {
                        myListBean.setCheck(true);
                    }
                    isAllSelect = true;
                    iv_all_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
                }
                // Select-all rewrites every item's check flag in place, so the whole adapter is
                // redrawn.
                exchangeLeftAdapter.notifyDataSetChanged();
            }
        });
        // Runs the same toggle as the row listener above, but through OnNoDoubleClickListener.
        iv_all_select.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isAllSelect) {
                    isAllSelect = false;
                    for (ExChangeBean.DataBean.MyListBean myListBean : leftList) {
                        myListBean.setCheck(false);
                    }
                    iv_all_select.setImageResource(R.mipmap.weixuan_yuan_2x);
                } else {
                    for (ExChangeBean.DataBean.MyListBean myListBean : leftList) {
                        myListBean.setCheck(true);
                    }
                    isAllSelect = true;
                    iv_all_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
                }
                exchangeLeftAdapter.notifyDataSetChanged();
            }
        });
        //点击确定
        findViewById(R.id.tv_sure).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks run in order: name, then phone, then selection. The first failure shows a
                // toast and stops.
                if (et_name.getText().toString().trim().isEmpty()) {
                    ToastUitl.showShort("请输入姓名");
                    return;
                } else if (!isMobile(tv_tell.getText().toString())) {
                    CommToast.showMessage("请正确输入手机号码");
                    return;
                } else {
                    try {
                        leftSelectList.clear();
                        StringBuilder leftIds = new StringBuilder();
                        // Walks the adapter's list and appends the id of each checked item with a
                        // trailing comma, e.g. ids 5 and 8 give "5,8,".
                        for (ExChangeBean.DataBean.MyListBean myListBean : exchangeLeftAdapter.list) {
                            if (myListBean.isCheck()) {
                                //选中状态
                                leftIds.append(myListBean.getId()).append(",");
                                leftSelectList.add(myListBean);
                            }
                        }
                        // Returning here, before the substring, keeps an empty builder from
                        // producing a negative end index.
                        if (leftSelectList.size() == 0) {
                            CommToast.showMessage("请选择可兑换商品");
                            return;
                        }
                        // Drops the trailing comma, so "5,8," becomes "5,8"; initSure sends this
                        // field.
                        ids = leftIds.substring(0, leftIds.length() - 1);
                        checkTell(leftSelectList);
                    } catch (Exception e) {

                    }
                }
            }
        });
        //点击查看兑换弹窗
        findViewById(R.id.tv_see_dialog).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The dialog receives the code string and the dataBean passed at start, not the
                // current panel lists.
                ExchangeOverDialog exchangeOverDialog =
                        new ExchangeOverDialog(QRCodeExchangeActivity.this,input, dataBean);
                exchangeOverDialog.show();
            }
        });
    }

    /**
     * 验证手机号是否存在
     */
    public void checkTell(List<ExChangeBean.DataBean.MyListBean> list) {
        // First step of redeeming. It sends the code, the trimmed phone and name, and the shop and
        // merchant ids; the progress indicator stays up until either callback dismisses it.
        Progress.show(this);
        MyApiWrapper.getInstance()
                .beforeExchangeV2(input,
                        tv_tell.getText().toString().trim(),
                        Constant.getShopInfo().getId(),
                        Constant.getShopInfo().getMerchantId(),
                        et_name.getText().toString().trim())
                .execute(new BeanCallback<TellCheckBean>() {
                    @Override
                    protected void onSuccess(TellCheckBean response, int id) {
                        Progress.dismiss();
                        // A null data payload ends the flow without a message once the progress is
                        // dismissed.
                        if (response.getData() != null) {
                            // mobile and accountName are overwritten only with non-empty values.
                            // An empty field in the response keeps the value from an earlier
                            // check, or null on the first.
                            if (response.getData().getMobile() != null && !response.getData().getMobile().isEmpty()) {
                                mobile = response.getData().getMobile();
                            }
                            if (response.getData().getAccountName() != null && !response.getData().getAccountName().isEmpty()) {
                                accountName = response.getData().getAccountName();
                            }
                            // With prompt 1 the user must confirm in a PromotionSureDialog, and
                            // redemption runs only from toContinueBuy. Any other value redeems at
                            // once.
                            if (response.getData().getPrompt() == 1) {
                                PromotionSureDialog promotionSureDialog = new PromotionSureDialog(QRCodeExchangeActivity.this, "", 2);
                                promotionSureDialog.show();
                                promotionSureDialog.setCallBack(new PromotionSureDialog.CallBack() {
                                    @Override
                                    public void toContinueBuy() {
                                        promotionSureDialog.dismiss();
                                        initSure(list);
                                    }
                                });
                            } else {
                                initSure(list);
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
     * Second step: redeems the ids joined on confirm, using the mobile and accountName from
     * checkTell and the current user id. The list argument is used only to update the screen on
     * success.
     */
    private void initSure(List<ExChangeBean.DataBean.MyListBean> list) {
        Progress.show(this);
        MyApiWrapper.getInstance().exchangeActiveV2(ids,
                mobile, Constant.getShopInfo().getId(), Constant.getUser().getId(), accountName,input)
                .execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean response, int id) {
                        Progress.dismiss();
                        // On success the redeemed items are removed from the adapter's list,
                        // stamped with the device's current local time, appended to rightList, and
                        // the count is refreshed. For example, 2 exchanged plus 3 redeemed shows
                        // "5份".
                        exchangeLeftAdapter.list.removeAll(list);
                        exchangeLeftAdapter.notifyDataSetChanged();
                        // The stamp comes from the device clock and default time zone, not from
                        // the server response.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
                        Date curDate = new Date(System.currentTimeMillis());
                        String str = formatter.format(curDate);
                        for (ExChangeBean.DataBean.MyListBean myListBean : list) {
                            myListBean.setExchangeTime(str);
                        }
                        rightList.addAll(list);
                        exchangeRightAdapter.notifyDataSetChanged();
                        tv_count.setText(rightList.size()+"份");
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Reloads the code's items from the server with the same code, shop, user and merchant ids.
     * Both lists are rebuilt from scratch by the same status rule as initView.
     */
    public void toCheckData() {
        Progress.show(this);
        MyApiWrapper.getInstance().checkExchangeCodeV2(input,
                Constant.getShopInfo().getId(), Constant.getUser().getId(),
                Constant.getShopInfo().getMerchantId()).execute(new BeanCallback<ExChangeBean>() {
            @Override
            protected void onSuccess(ExChangeBean response, int id) {
                Progress.dismiss();
                // The lists are cleared before the null checks, so a response without data leaves
                // both panels empty.
                leftList.clear();
                rightList.clear();
                if (response.getData() != null) {
                    if (response.getData().getMyList() != null) {
                        if (response.getData().getMyList() != null && response.getData().getMyList().size() > 0) {
                            for (ExChangeBean.DataBean.MyListBean myListBean : response.getData().getMyList()) {
                                if (myListBean.getExchangeStatus() == 1) {
                                    //已兑换
                                    rightList.add(myListBean);
                                } else {
                                    //未兑换
                                    leftList.add(myListBean);
                                }
                            }
                        }
                    }
                }
                exchangeLeftAdapter.notifyDataSetChanged();
                exchangeRightAdapter.notifyDataSetChanged();

            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * Entry point. The keys "exchange" and "input" must match the ones initView reads, and the
     * bean goes in as a Serializable extra.
     */
    public static void open(Context mContext, ExChangeBean.DataBean dataBean, String input) {
        Intent intent = new Intent(mContext, QRCodeExchangeActivity.class);
        intent.putExtra("exchange", dataBean);
        intent.putExtra("input", input);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_qrcode_acty;
    }

    @Override
    public void toSelect(int position) {
        if (exchangeLeftAdapter.list.get(position).isCheck()) {
            //选中
            exchangeLeftAdapter.list.get(position).setCheck(false);
            if (checkList.contains(exchangeLeftAdapter.list.get(position)))
                checkList.remove(exchangeLeftAdapter.list.get(position));
        } else {
            exchangeLeftAdapter.list.get(position).setCheck(true);
            if (!checkList.contains(exchangeLeftAdapter.list.get(position)))
                checkList.add(exchangeLeftAdapter.list.get(position));
        }
        exchangeLeftAdapter.notifyDataSetChanged();
        isAllSelect = selectAll();
        setAllSelectIcon(isAllSelect);
    }

    /**
     * Returns false at the first unchecked item. An empty list returns true.
     */
    private boolean selectAll() {
        for (ExChangeBean.DataBean.MyListBean myListBean : exchangeLeftAdapter.list) {
            if (!myListBean.isCheck()) {
                return false;
            }
        }
        return true;
    }

    private void setAllSelectIcon(boolean isAll) {
        if (isAll) {
            iv_all_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
        } else {
            iv_all_select.setImageResource(R.mipmap.weixuan_yuan_2x);
        }
    }

    /**
     * 电话号码验证
     *
     * @param mobile 手机号码
     * @return 验证成功返回true，验证失败返回false
     */
    public static boolean isMobile(String mobile) {
        // Null or empty text fails before the regex runs.
        if (TextUtils.isEmpty(mobile))
            return false;
        // String.matches needs the whole text to match: a 1 followed by exactly ten digits.
        // "10000000000" passes, while ten or twelve digits, spaces or a plus sign fail.
        String regex = "[1]\\d{10}";
        return mobile.matches(regex);
    }
}
