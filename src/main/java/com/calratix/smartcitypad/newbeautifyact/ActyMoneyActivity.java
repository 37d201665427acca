/*
 * Shows a shop's activity revenue records as a paged three-column grid, filtered by date, activity
 * name, referrer name, buyer name and several statuses, and lets staff add, delete, view and claim
 * records, issue rewards and scan exchange QR codes. Every list load goes through initData, which
 * calls the paged receivables API and either replaces the list for page 1 or appends later pages.
 * The shared state is the static page counter, the filter fields set by the screening dialog and
 * lastBuyerName. initView must run before any load, because loads write into the adapter and list
 * views it creates. EventBus delivers delete events that reload page 1, and a scanned code is
 * checked with the server before the exchange screen opens.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ixletra.activity.CaptureActivity;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.permissions.PermissionsHelper;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ActyMoneyBean;
import com.calratix.smartcitypad.entity.DeleteActyEvent;
import com.calratix.smartcitypad.entity.ExChangeBean;
import com.calratix.smartcitypad.newbeautifyadapter.AccountShopAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.ActyMoneyAdapter;
import com.calratix.smartcitypad.newbeautifydialog.ActyMoneyAddDialog;
import com.calratix.smartcitypad.newbeautifydialog.ActyMoneyDeleteDialog;
import com.calratix.smartcitypad.newbeautifydialog.ActyMoneyGetShopDialog;
import com.calratix.smartcitypad.newbeautifydialog.ActyMoneyRewardDialog;
import com.calratix.smartcitypad.newbeautifydialog.ActyMoneyScreenDialog;
import com.calratix.smartcitypad.newbeautifydialog.ActyMoneySeeDialog;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 活动流水界面
 */
public class ActyMoneyActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, ActyMoneyAdapter.CallBack,
        EasyPermissions.PermissionCallbacks {


    private EasyRecyclerView ev_list;
    /**
     * Static, so all instances share one counter and it outlives a recreated activity; any page-1
     * load resets it to 1 before the request goes out.
     */
    private static int pageNo = 1; //当前页码
    //一次默认显示多少条数据
    private static int pageSize = 10;

    private ContainsEmojiEditText et_acty_name;
    private ContainsEmojiEditText et_tjr_name;

    private TextView tv_time;
    private ImageView iv_search;
    private ImageView iv_add;
    private ImageView iv_send;

    private LinearLayout ll_no_data;

    private ActyMoneyAdapter actyMoneyAdapter;


    /**
     * Created on the main thread, so the delayed refresh and load-more runnables posted here also
     * run there and can touch views.
     */
    private Handler handler = new Handler();

    /*处理授权的部分*/
    private static final int PERMISSIONS_CAMERA = 110;
    private TextView tv_shop_name;

    private ImageView iv_delete;
    /**
     * Only read in onRefresh and onLoadMore; when false, they pause load-more instead of sending a
     * request.
     */
    private boolean hasNetWork = true;

    //筛选弹窗回传的选中项
    public int id_jlff_one = 0;

    /**
     * Passed back into the screening dialog so it reopens with the previous choices selected, and
     * overwritten whenever that dialog confirms.
     */
    public int id_ll_one = 0;
    public int id_lqzt_one = 0;

    /**
     * Status filters from the screening dialog; every reload after that passes them on, including
     * search, refresh, shop change and load-more.
     */
    private String businessSource = "";   //流量
    private String receiveStatus = "";   //领取状态
    private String rewardStatus = "";   //奖励发放


    /**
     * Buyer name last confirmed in the screening dialog, passed back in so the dialog can show it
     * again.
     */
    private String gmrNameDialog;  //购买人dialog

    /**
     * Saved by initData on each page-1 load so later pages send the same buyer name as page 1,
     * e.g. dialog name "A" loads page 1 with "A" and load-more then asks for page 2 with "A",
     * while a refresh stores "" again.
     */
    private String lastBuyerName = "";  //当前列表第一页所用的购买人


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: initData clears and fills actyMoneyAdapter and switches ev_list and
        // ll_no_data, which initView creates.
        initView();

        // First load sends page 1 for the current shop with every text filter empty.
        initData(Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId(), "", "", "", "", "", "", "", 1, pageSize);

        initListener();
    }


    private void initListener() {

        //返回
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onBackPressed();
            }
        });

        //扫一扫
        findViewById(R.id.tv_erweima).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // With camera permission the scanner opens at once; otherwise EasyPermissions
                // asks, and its result goes to onPermissionsGranted or onPermissionsDenied.
                if (PermissionsHelper.cameraPermission()) {
                    try {
                        Intent intent = new Intent(ActyMoneyActivity.this, CaptureActivity.class);
                        // Request code 100 is the value onActivityResult checks before reading the
                        // scanned text.
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        Logging.e(e.toString());
                    }
                } else {
                    EasyPermissions.requestPermissions(ActyMoneyActivity.this, getString(R.string.hint_app_permission_apply_camera),
                            PERMISSIONS_CAMERA, Manifest.permission.CAMERA);
                }
            }
        });

        //筛选
        findViewById(R.id.tv_change).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The dialog gets the stored selections and buyer name, so it opens with the
                // user's previous filter choices.
                ActyMoneyScreenDialog actyMoneyScreenDialog = new ActyMoneyScreenDialog(ActyMoneyActivity.this, id_jlff_one, id_ll_one, id_lqzt_one, gmrNameDialog);
                actyMoneyScreenDialog.show();
                actyMoneyScreenDialog.setCallBack(new ActyMoneyScreenDialog.CallBack() {
                    @Override
                    public void toChangeCallBack(String send, int id_jlff, String source, int id_ll, String sql, int id_lqzt, String gmr_name) {

                        // Stores the chosen IDs and values before reloading, so later searches,
                        // refreshes and load-more pages reuse them.
                        id_jlff_one = id_jlff;
                        id_ll_one = id_ll;
                        id_lqzt_one = id_lqzt;

                        businessSource = source;
                        receiveStatus = sql;
                        rewardStatus = send;
                        gmrNameDialog = gmr_name;

                        // This reload passes the buyer name chosen in the dialog. Search, refresh,
                        // shop change and the delete event all send an empty buyer name, and
                        // load-more repeats the one used for page 1.
                        initData(Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId(), tv_time.getText().toString().trim(), gmrNameDialog, businessSource, receiveStatus, rewardStatus, et_acty_name.getText().toString().trim(),
                                et_tjr_name.getText().toString().trim(), 1, pageSize);

                    }
                });

            }
        });

        //查询
        findViewById(R.id.iv_search).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                // Search sends page 1 with the current date and text fields and the stored dialog
                // statuses, and sends an empty buyer name, which page 1 also saves as
                // lastBuyerName.
                initData(Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId(), tv_time.getText().toString().trim(), "", businessSource, receiveStatus, rewardStatus, et_acty_name.getText().toString().trim(),
                        et_tjr_name.getText().toString().trim(), 1, pageSize);

            }
        });

        //添加
        findViewById(R.id.iv_add).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                ActyMoneyAddDialog actyMoneyAddDialog = new ActyMoneyAddDialog(ActyMoneyActivity.this, 0);
                actyMoneyAddDialog.show();
            }
        });

        //奖励发放
        findViewById(R.id.iv_send).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Rewards are issued for one date, so the dialog opens only after a date is
                // picked; it receives the date text, e.g. "2024-05-01" in yyyy-MM-dd form.
                if (tv_time.getText().toString().trim().isEmpty()) {
                    ToastUitl.showShort("请先选择时间");
                    return;
                }

                ActyMoneyRewardDialog actyMoneyRewardDIalog = new ActyMoneyRewardDialog(ActyMoneyActivity.this, tv_time.getText().toString().trim());
                actyMoneyRewardDIalog.show();
            }
        });

        //点击时间DIALOG
        tv_time.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                try {
                    // Any error while building or showing the picker is caught and printed, so a
                    // bad date string cannot crash the tap handler.
                    new TimeSelectorHelper.Builder(ActyMoneyActivity.this)
                            .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View clickView) {
                                    // Writes the date in the same yyyy-MM-dd pattern used to parse
                                    // it back as the selected date, and shows the clear icon so
                                    // the filter can be removed.
                                    tv_time.setText(DateUtils.formatDate("yyyy-MM-dd", date));
                                    iv_delete.setVisibility(View.VISIBLE);
                                }
                            })
                            .setStartDate(getStartLimit())
                            .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().
                                    toString(), "yyyy-MM-dd"))
                            .setMode(TimeSelectorHelper.MODE.YMD)
                            .setEndDate(Calendar.getInstance())
                            .build().showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //门店
        tv_shop_name.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                showShopPop();
            }
        });


        //时间删除
        iv_delete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Clearing only empties the date text; the list is not reloaded until the next
                // search, refresh or other load.
                tv_time.setText("");

                iv_delete.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Lists the shops from Constant in a drop-down under the shop name; picking one changes the
     * current shop and reloads page 1.
     */
    private void showShopPop() { //点击显示pop
        final List<UserEntity.DataBean.ScShopInfoBean> shopList = Constant.getScShopInfoBeans();

        final PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.z800));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable, outside-touchable and with a non-null background, the popup closes on an
        // outside tap or the back key.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // Anchored below the shop name and moved 70 pixels to the left.
        popupWindow.showAsDropDown(tv_shop_name, -70, 0);
        ListView listView = view.findViewById(R.id.ls_shop);

        AccountShopAdapter accountShopAdapter = new AccountShopAdapter(ActyMoneyActivity.this, shopList);
        listView.setAdapter(accountShopAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != tv_shop_name) {
                    tv_shop_name.setText(shopList.get(position).getShopName());
                }

                // The shop must be saved before initData runs, because the reload reads the shop
                // and merchant IDs back through Constant.getShopInfo().
                Constant.saveShopInfo(shopList.get(position));

                popupWindow.dismiss();

                initData(Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId(),
                        tv_time.getText().toString().trim(), "", businessSource,
                        receiveStatus, rewardStatus, et_acty_name.getText().toString().trim(),et_tjr_name.getText().toString().trim(),
                        1, pageSize);

            }
        });
    }

    /**
     * @param statisticsTime 统计时间
     */
    private void initData(int shopId, int merchantId, String statisticsTime, String beneficiaryUserName, String businessSource, String receiveStatus,
                          String rewardStatus, String igName, String referrerUserName, final int pager, int pageSize) {

        // A page-1 call restarts paging and records the buyer name that later pages repeat; calls
        // for page 2 and up keep both as they are.
        if (pager == 1) {
            pageNo = 1;
            lastBuyerName = beneficiaryUserName;
        }

        // The progress indicator is shown on every load, including load-more, and each callback
        // dismisses it.
        Progress.show(this);

        MyApiWrapper.getInstance().getpageBusinessReceivables(shopId, merchantId, statisticsTime, beneficiaryUserName, businessSource, receiveStatus,
                rewardStatus, igName, referrerUserName, pager
                , pageSize)
                .execute(new BeanCallback<ActyMoneyBean>() {
                    @Override
                    protected void onSuccess(ActyMoneyBean response, int id) {

                        Progress.dismiss();

                        try {
                            // A null data list changes nothing on screen; only the progress
                            // indicator is dismissed.
                            if (response.getData() != null) {

                                // An empty first page clears old rows and shows the no-data view;
                                // an empty later page is handled below by stopping load-more.
                                if (response.getData().size() == 0 && pager == 1) {

                                    actyMoneyAdapter.clear();
                                    actyMoneyAdapter.notifyDataSetChanged();

                                    ev_list.setVisibility(View.GONE);
                                    ll_no_data.setVisibility(View.VISIBLE);

                                } else {
                                    // A non-empty first page replaces the old rows rather than
                                    // adding to them, e.g. after a shop change the grid holds only
                                    // the new shop's first ten records.
                                    if (pager == 1) {

                                        ev_list.setVisibility(View.VISIBLE);
                                        ll_no_data.setVisibility(View.GONE);

                                        actyMoneyAdapter.clear();
                                        actyMoneyAdapter.addAll(response.getData());
                                        actyMoneyAdapter.notifyDataSetChanged();
                                    }

                                }

                                // Later pages add to the rows already shown, e.g. page 2 adds up
                                // to pageSize rows after page 1's; an empty page stops further
                                // load-more calls.
                                if (pager > 1) {  //第二页及以后

                                    if (null != response.getData() && response.getData().size() > 0) {

                                        actyMoneyAdapter.addAll(response.getData());
                                        actyMoneyAdapter.notifyDataSetChanged();

                                    } else {
                                        actyMoneyAdapter.stopMore();
                                    }
                                }


                            }
                        } catch (Exception e) {
                        }


                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }


    private void initView() {

        // Registered here and unregistered in onDestroy, so the delete-event subscriber below is
        // active only while this activity exists.
        EventBus.getDefault().register(this);

        immersionBar
                .statusBarColorInt(Color.parseColor("#FFFFFF"))
                .fitsSystemWindows(true)
                .init();

        tv_shop_name = findViewById(R.id.tv_shop_name);
        tv_shop_name.setText(Constant.getShopInfo().getShopName());

        tv_shop_name.setCompoundDrawablePadding(ViewUtils.getDimension(R.dimen.z10));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_home_arrow);
        if (null != drawable) {
            drawable.setBounds(0, 0, ViewUtils.getDimension(R.dimen.z20), ViewUtils.getDimension(R.dimen.z18));
            tv_shop_name.setCompoundDrawables(null, null, drawable, null);
        }

        et_acty_name = findViewById(R.id.et_acty_name);
        et_tjr_name = findViewById(R.id.et_tjr_name);
        tv_time = findViewById(R.id.tv_time);
        iv_search = findViewById(R.id.iv_search);
        iv_add = findViewById(R.id.iv_add);
        iv_send = findViewById(R.id.iv_send);

        ev_list = findViewById(R.id.ev_list);
        iv_delete = findViewById(R.id.iv_delete);
        //设置条目间边距
        ev_list.addItemDecoration(new SpaceItemDecoration(20));

        // Three columns per row, so the default page of ten records fills three full rows and one
        // item of a fourth.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        ev_list.setLayoutManager(mLayoutManager);
        ev_list.setVerticalScrollBarEnabled(false);

        ev_list.setFocusable(false);

        ev_list.setRefreshListener(this);

        actyMoneyAdapter = new ActyMoneyAdapter(this);
        ev_list.setAdapter(actyMoneyAdapter);
        // Registers this activity as the adapter's load-more listener, so reaching the list end
        // calls onLoadMore.
        actyMoneyAdapter.setMore(null, this);

        actyMoneyAdapter.setCallBack(this);

        ll_no_data = findViewById(R.id.ll_no_data);

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_acty_money_screen;
    }


    @Override
    public void onRefresh() {
        // Waits 500 ms before reloading, then sends page 1 with an empty buyer name, so a refresh
        // drops the buyer filter from the screening dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {

                    actyMoneyAdapter.pauseMore();

                } else {

                    pageNo = 1;
                    initData(Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId(), tv_time.getText().toString().trim(), "", businessSource, receiveStatus, rewardStatus, et_acty_name.getText().toString().trim(),
                            et_tjr_name.getText().toString().trim(), pageNo, pageSize);

                }
            }
        }, 500);


    }

    @Override
    public void onLoadMore() {
        // After 500 ms it bumps the shared page counter and asks for the next page, e.g. from 1 to
        // 2; the date and text filters are read from the fields at that moment, while the buyer
        // name is the one saved for page 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    actyMoneyAdapter.pauseMore();
                } else {
                    pageNo++;

                    initData(Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId(), tv_time.getText().toString().trim(), lastBuyerName, businessSource, receiveStatus, rewardStatus, et_acty_name.getText().toString().trim(),
                            et_tjr_name.getText().toString().trim(), pageNo, pageSize);

                }
            }
        }, 500);
    }

    //获取最小日期
    private Calendar getStartLimit() {
        // Counts back 100 years from the current moment to set the earliest date the picker
        // allows.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -100);
        return calendar;
    }


    /**
     * Starts this screen from any Context.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, ActyMoneyActivity.class);
        context.startActivity(intent);
    }

    //CALLBACK
    //查看详情
    @Override
    public void toSeeDialogDetail(ActyMoneyBean.DataBean dataBean) {
        // Opens the detail dialog for the record the adapter passes back.
        ActyMoneySeeDialog actyMoneyQueryDialog = new ActyMoneySeeDialog(ActyMoneyActivity.this, dataBean);
        actyMoneyQueryDialog.show();
    }


    //删除流水
    @Override
    public void toDelete(int id) {

        // The record ID goes to the delete dialog; the list reload after a delete comes from the
        // DeleteActyEvent subscriber below.
        ActyMoneyDeleteDialog dailog = new ActyMoneyDeleteDialog(ActyMoneyActivity.this, id, 0, "");
        dailog.show();

    }

    //领取
    @Override
    public void toGetShop(ActyMoneyBean.DataBean dataBean) {

        // Opens the claim dialog for the chosen record.
        ActyMoneyGetShopDialog actyMoneyGetShopDialog = new ActyMoneyGetShopDialog(ActyMoneyActivity.this, dataBean);
        actyMoneyGetShopDialog.show();

    }


    //eventbus 刷新 删除流水
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(DeleteActyEvent event) {
        // Runs on the main thread for each DeleteActyEvent and reloads page 1 with the current
        // filters and an empty buyer name.
        initData(Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId(), tv_time.getText().toString().trim(), "", businessSource, receiveStatus, rewardStatus, et_acty_name.getText().toString().trim(),
                et_tjr_name.getText().toString().trim(), 1, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus no longer delivers events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result to EasyPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Does nothing on grant; the scanner opens only when the scan button is tapped again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // On denial the user is offered a shortcut to the app's system settings; the rationale
        // says that without the camera permission QR codes cannot be scanned.
        new AppSettingsDialog.Builder(ActyMoneyActivity.this)
                .setTitle("友情提示")
                .setRationale("智享店务缺少摄像头权限将无法扫描二维码")
                .setPositiveButton("设置")
                .setNegativeButton("取消")
                .build()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the scanner request (code 100) with returned data are handled; the
        // scanned text is read from the "result" extra.
        if (requestCode == 100 && data != null) {
            Bundle bundle = data.getExtras();
            String realCode = bundle.getString("result");
            toCheckData(realCode);
        }
    }


    /**
     * 校验扫码得到的兑换码
     */
    public void toCheckData(final String realCode) { //realCode 为二维码的内容
        Progress.show(this);

        // Sends the scanned code with the current shop, user and merchant IDs; on success the
        // exchange screen opens with the server's data and the raw code, and on failure the server
        // message is shown as a toast.
        MyApiWrapper.getInstance().checkExchangeCodeV2(realCode, Constant.getShopInfo().getId(),
                Constant.getUser().getId(),Constant.getShopInfo().getMerchantId()).
                execute(new BeanCallback<ExChangeBean>() {
                    @Override
                    protected void onSuccess(ExChangeBean response, int id) {
                        Progress.dismiss();
                        QRCodeExchangeActivity.open(ActyMoneyActivity.this, response.getData(), realCode);
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

}
