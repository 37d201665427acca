/*
 * Shows a shop's account dashboard. For the current shop and today's date it sends three separate
 * requests: the service headcount ranking, the consumption ranking and the cash receipts. Each
 * reply fills a top-three panel, or swaps that panel for a no-data frame. onCreate runs initView
 * before initAllData, because the requests read the date text and write into views that must
 * already be bound. The three returned lists are kept in fields and passed to the detail screens
 * behind the "more" links. Choosing a shop from the drop-down saves it and runs all three loads
 * again; a member search and a left-side menu lead to other pages.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdara.cosmetology.view.Progress;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.entity.UserDbEntity;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.LoginBeanDaoUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.RouteUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewAccountXJBean;
import com.calratix.smartcitypad.entity.NewShopChooseBean;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.entity.SearchMemberBean;
import com.calratix.smartcitypad.entity.ServiceHeadAccountBean;
import com.calratix.smartcitypad.newbeautifyadapter.AccountShopAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewAccountPopAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <h2>账目</h2>
 */
public class NewAccountActivity extends BaseActivity {


    private RelativeLayout rl_search;
    private RelativeLayout rl_1;
    private TextView tv_fw_time;
    private TextView tv_xh_time;
    private TextView tv_xj_time;
    private TextView tv_fw_name_one;
    private TextView tv_fw_name_two;
    private TextView tv_fw_name_three;
    private TextView tv_fu_count_one;
    private TextView tv_fw_count_two;
    private TextView tv_fw_count_three;
    private TextView tv_xh_name_one;
    private ImageView iv_left_pop;
    private ListView listView;
    private List<String> strings;
    private NewAccountPopAdapter newAccountPopAdapter;
    private TextView tv_xh_name_two;
    private TextView tv_xh_name_three;
    private TextView tv_xh_money_one;
    private TextView tv_xh_money_two;
    private TextView tv_xh_money_three;
    private TextView tv_xj_name_one;
    private TextView tv_xj_name_two;
    private TextView tv_xj_name_three;
    private TextView tv_xj_money_one;
    private TextView tv_xj_money_two;
    private TextView tv_xj_money_three;
    private TextView tv1;
    private TextView tv2;
    private RelativeLayout rl_gggl;//挂账管理
    private RelativeLayout rl_sk;
    private TextView tv;//服务总人数

    private RelativeLayout rl_content;
    private ImageView iv_back;
    private UserDbEntity unique;
    private TextView tv_tomore_fw;
    private TextView tv_tomore_xh;
    private TextView tx_tomore_xj;
    /**
     * Service ranking from the last reply that had a non-empty list. It is not reset by an empty
     * or failed reply, so it can still hold an earlier shop's or earlier load's data.
     */
    private List<ServiceHeadAccountBean.DataBean.DataListBean> dataList;
    /**
     * Consumption ranking from the last non-empty reply, kept the same way as dataList and passed
     * to NewAccountConsumeActivity.
     */
    private List<ServiceHeadAccountBean.DataBean.DataListBean> dataListBeans;
    /**
     * Cash receipt rows from the last non-empty reply, passed to NewAcoountCashActivity.
     */
    private List<NewAccountXJBean.DataBean.DateBean> date;
    private AccountShopAdapter accountShopAdapter;
    private List<NewShopChooseBean.DataBean.ShopListBean> shopList = new ArrayList<>();
    private TextView tv_shop_name;

    @Override
    public int getLayoutId() {
        return R.layout.act_new_beautity_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initAllData();
    }

    /**
     * Each of the three requests passes the service date view's text as both start and end time,
     * so each covers the single day shown there; the consumption and cash date views are not read.
     * User and shop ids are read from Constant at call time, which is how a shop picked in
     * showShopPop takes effect on a reload.
     */
    private void initAllData() {
        //次数
        initDataForFW(Constant.getUser().getId() + "", tv_fw_time.getText().toString().trim(), Constant.getShopInfo().getId() + "", tv_fw_time.getText().toString().trim());
        //消耗
        initDataForXH(Constant.getUser().getId() + "", tv_fw_time.getText().toString().trim(), Constant.getShopInfo().getId() + "", tv_fw_time.getText().toString().trim());
        //现金
        initDataForXJ(Constant.getUser().getId() + "", tv_fw_time.getText().toString().trim(), Constant.getShopInfo().getId() + "", tv_fw_time.getText().toString().trim());
    }


    /**
     * Loads cash receipts. When the reply has a non-empty date list, it shows the has-data layout,
     * writes the overall price with the suffix 元, and fills up to three rows with salesman and
     * price.
     */
    private void initDataForXJ(String backUserId, String startTime, String shopId, String endTime) {
        //现金
        MyApiWrapper.getInstance().serchCashMoneyForPad(backUserId,startTime,shopId,endTime).execute(new BeanCallback<NewAccountXJBean>(){

            @Override
            protected void onSuccess(NewAccountXJBean response, int id) {
                try {
                    if(response.getData()!=null&&response.getData().getDate()!=null&&response.getData().getDate().size()>0){
                        ll_has_data_xj.setVisibility(View.VISIBLE);
                        fl_no_data_xj.setVisibility(View.GONE);
                        // The list is stored before any row is indexed, so even a one- or
                        // two-entry list reaches the cash detail screen.
                        date = response.getData().getDate();
                        tv2.setText(response.getData().getPrice()+"元");
                        // Rows two and three are blanked first. With a two-entry list, get(2)
                        // throws and the empty catch drops the exception, so row three stays blank
                        // instead of showing a value from a previous load.
                        tv_xj_name_two.setText("");
                        tv_xj_money_two.setText("");
                        tv_xj_name_three.setText("");
                        tv_xj_money_three.setText("");
                        tv_xj_name_one.setText(date.get(0).getSalesman());
                        tv_xj_money_one.setText(date.get(0).getPrice()+"元");
                        tv_xj_name_two.setText(date.get(1).getSalesman());
                        tv_xj_money_two.setText(date.get(1).getPrice()+"元");
                        tv_xj_name_three.setText(date.get(2).getSalesman());
                        tv_xj_money_three.setText(date.get(2).getPrice()+"元");
                    }else{
                        // A null data object or an empty list gives the same no-data frame as a
                        // failed request.
                        fl_no_data_xj.setVisibility(View.VISIBLE);
                        ll_has_data_xj.setVisibility(View.GONE);
                    }
                }catch (Exception e){

                }
            }

            @Override
            protected void onFailure(String message) {
                // On failure only the visibility changes; the hidden has-data layout keeps
                // whatever text it last had.
                fl_no_data_xj.setVisibility(View.VISIBLE);
                ll_has_data_xj.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the consumption ranking. Its total comes from getCountTotal with the suffix 元, and
     * each row shows getUserName with getAchPay.
     */
    private void initDataForXH(String backUserId, String startTime, String shopId, String endTime) {
        //消耗
        MyApiWrapper.getInstance().getServiceAchievementAndSort(backUserId,startTime,shopId,endTime).execute(new BeanCallback<ServiceHeadAccountBean>(){

            @Override
            protected void onSuccess(ServiceHeadAccountBean response, int id) {
                try {
                    if(response.getData()!=null&&response.getData().getDataList()!=null&&response.getData().getDataList().size()>0){
                        dataListBeans = response.getData().getDataList();
                        ll_has_data_xh.setVisibility(View.VISIBLE);
                        fl_no_data_xh.setVisibility(View.GONE);
                        tv1.setText(response.getData().getCountTotal()+"元");
                        // Blanked first for the same reason as the cash panel: a list shorter than
                        // three throws at get(1) or get(2). The catch logs the exception, and the
                        // rows that were not reached stay empty.
                        tv_xh_name_two.setText("");
                        tv_xh_money_two.setText("");
                        tv_xh_name_three.setText("");
                        tv_xh_money_three.setText("");
                        tv_xh_name_one.setText(dataListBeans.get(0).getUserName());
                        tv_xh_money_one.setText(dataListBeans.get(0).getAchPay()+"元");
                        tv_xh_name_two.setText(dataListBeans.get(1).getUserName());
                        tv_xh_money_two.setText(dataListBeans.get(1).getAchPay()+"元");
                        tv_xh_name_three.setText(dataListBeans.get(2).getUserName());
                        tv_xh_money_three.setText(dataListBeans.get(2).getAchPay()+"元");
                    }else{
                        ll_has_data_xh.setVisibility(View.GONE);
                        fl_no_data_xh.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    Logging.e(e.toString());
                }
            }

            @Override
            protected void onFailure(String message) {
                ll_has_data_xh.setVisibility(View.GONE);
                fl_no_data_xh.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads the service headcount ranking. The total and each row's getServiceCount are shown with
     * the suffix 人, and names come from getWaiterName.
     */
    private void initDataForFW(String backUserId, String startTime, String shopId, String endTime) {
        //服务次数
        Progress.show(this);
        MyApiWrapper.getInstance().getServiceHeadCountAndSort(backUserId,startTime,shopId,endTime).execute(new BeanCallback<ServiceHeadAccountBean>(){
            @Override
            protected void onSuccess(ServiceHeadAccountBean response, int id) {
                try {
                    if(response.getData()!=null&&response.getData().getDataList()!=null&&response.getData().getDataList().size()>0){
                        ll_has_data.setVisibility(View.VISIBLE);
                        fl_no_data.setVisibility(View.GONE);
                        dataList = response.getData().getDataList();
                        tv.setText(response.getData().getCountTotal() + "人");
                        // Rows two and three are cleared before filling. For example, a reply with
                        // one waiter fills row one, get(1) throws into the logging catch, and the
                        // other two rows stay empty.
                        tv_fw_name_two.setText("");
                        tv_fw_count_two.setText("");
                        tv_fw_name_three.setText("");
                        tv_fw_count_three.setText("");

                        //后台服务次数排行
                        tv_fw_name_one.setText(dataList.get(0).getWaiterName());
                        tv_fu_count_one.setText(dataList.get(0).getServiceCount() + "人");
                        tv_fw_name_two.setText(dataList.get(1).getWaiterName());
                        tv_fw_count_two.setText(dataList.get(1).getServiceCount() + "人");
                        tv_fw_name_three.setText(dataList.get(2).getWaiterName());
                        tv_fw_count_three.setText(dataList.get(2).getServiceCount() + "人");
                    }else{
                        ll_has_data.setVisibility(View.GONE);
                        fl_no_data.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    Logging.e(e.toString());
                }

            }
            @Override
            protected void onFailure(String message) {
                ll_has_data.setVisibility(View.GONE);
                fl_no_data.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Has-data and no-data pairs for the service, consumption and cash panels. Each branch of the
     * load callbacks shows one member of a pair and hides the other.
     */
    private LinearLayout  ll_has_data;
    private FrameLayout fl_no_data;
    private LinearLayout ll_has_data_xh;
    private FrameLayout fl_no_data_xh;
    private LinearLayout ll_has_data_xj;
    private FrameLayout fl_no_data_xj;

    private void initView() {
        // Labels for the left popup menu. showPopWind matches clicks by exact label text, so
        // changing a string here changes which entries navigate.
        strings = new ArrayList<>();
        strings.add("订单结算");
        strings.add("账单管理");
        strings.add("挂账管理");
        strings.add("预约管理");
        strings.add("工单管理");
        rl_content = findViewById(R.id.rl_content);
        setImmerseLayout(rl_content);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewAccountActivity.this.onBackPressed();
            }
        });
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        //日期
        tv_fw_time = (TextView) findViewById(R.id.tv_fw_time);
        tv_xh_time = (TextView) findViewById(R.id.tv_xh_time);
        tv_xj_time = (TextView) findViewById(R.id.tv_xj_time);
        // Each date view is set to today in yyyy-MM-dd form. initAllData later reads the service
        // one as the query's start and end.
        tv_fw_time.setText(DateUtils.getTime("yyyy-MM-dd"));
        tv_xh_time.setText(DateUtils.getTime("yyyy-MM-dd"));
        tv_xj_time.setText(DateUtils.getTime("yyyy-MM-dd"));
        //服务总人数
        tv = (TextView) findViewById(R.id.tv);
        //服务人员
        tv_fw_name_one = findViewById(R.id.tv_fw_name_one);
        tv_fu_count_one = findViewById(R.id.tv_fu_count_one);
        tv_fw_name_two = findViewById(R.id.tv_fw_name_two);
        tv_fw_count_two = findViewById(R.id.tv_fw_count_two);
        tv_fw_name_three = findViewById(R.id.tv_fw_name_three);
        tv_fw_count_three = findViewById(R.id.tv_fw_count_three);
        //消耗排行榜
        tv1 = findViewById(R.id.tv1);
        tv_xh_name_one = findViewById(R.id.tv_xh_name_one);
        tv_xh_money_one = findViewById(R.id.tv_xh_money_one);
        tv_xh_name_two = findViewById(R.id.tv_xh_name_two);
        tv_xh_money_two = findViewById(R.id.tv_xh_money_two);
        tv_xh_name_three = findViewById(R.id.tv_xh_name_three);
        tv_xh_money_three = findViewById(R.id.tv_xh_money_three);
        //现金收款明细
        tv2 = findViewById(R.id.tv2);
        tv_xj_name_one = findViewById(R.id.tv_xj_name_one);
        tv_xj_money_one = findViewById(R.id.tv_xj_money_one);
        tv_xj_name_two = findViewById(R.id.tv_xj_name_two);
        tv_xj_money_two = findViewById(R.id.tv_xj_money_two);
        tv_xj_name_three = findViewById(R.id.tv_xj_name_three);
        tv_xj_money_three = findViewById(R.id.tv_xj_money_three);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        // The shop name shown at start comes from Constant. showShopPop later replaces it with the
        // picked item's name.
        tv_shop_name.setText(Constant.getShopInfo().getShopName());

        //加入无数据页面
        ll_has_data = (LinearLayout) findViewById(R.id.ll_has_data);
        fl_no_data = (FrameLayout) findViewById(R.id.fl_no_data);
        ll_has_data_xh= (LinearLayout) findViewById(R.id.ll_has_data_xh);
        fl_no_data_xh = (FrameLayout) findViewById(R.id.fl_no_data_xh);
        ll_has_data_xj= (LinearLayout) findViewById(R.id.ll_has_data_xj);
        fl_no_data_xj = (FrameLayout) findViewById(R.id.fl_no_data_xj);


        //订单结算
        RelativeLayout rl_order_js = (RelativeLayout) findViewById(R.id.rl_order_js);
        rl_order_js.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtils.navToOrderSettlementPage(NewAccountActivity.this);
            }
        });

        RelativeLayout rl_zdgl = (RelativeLayout) findViewById(R.id.rl_zdgl);
        rl_zdgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewAccountActivity.this,NewBillManageActivity.class));
            }
        });
        rl_gggl = (RelativeLayout) findViewById(R.id.rl_gggl);
        rl_gggl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtils.navToAccountManagementPage(NewAccountActivity.this);
            }
        });
        // Reads the single stored login row through the greenDAO query builder.
        unique = LoginBeanDaoUtils.getInstance().getDao().queryBuilder().build().unique();

        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_sk = (RelativeLayout) findViewById(R.id.rl_sk);
        rl_sk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewAccountActivity.this, IndividualToOrderActivity.class));
            }
        });
        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop picker over the shop list held in Constant, anchored under this
                // row.
                showShopPop(Constant.getScShopInfoBeans());
            }
        });

        tv_tomore_fw = (TextView) findViewById(R.id.tv_tomore_fw);

        tv_tomore_fw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewAccountActivity.this, NewAccountServiceHeadActivity.class);
                // Passes whatever the last non-empty service reply stored. Before any such reply,
                // the extra is null.
                intent.putExtra("data", (Serializable) dataList);
                startActivity(intent);
            }
        });
        tv_tomore_xh = (TextView) findViewById(R.id.tv_tomore_xh);
        tv_tomore_xh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewAccountActivity.this, NewAccountConsumeActivity.class);
                intent.putExtra("data", (Serializable) dataListBeans);
                startActivity(intent);
            }
        });
        tx_tomore_xj = (TextView) findViewById(R.id.tx_tomore_xj);
        tx_tomore_xj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewAccountActivity.this, NewAcoountCashActivity.class);
                intent.putExtra("data",(Serializable) date);
                startActivity(intent);
            }
        });
        iv_left_pop = (ImageView) findViewById(R.id.iv_left_pop);
        iv_left_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button is hidden while the popup is open. The popup's dismiss listener
                // makes it visible again.
                iv_left_pop.setVisibility(View.INVISIBLE);
                showPopWind();
            }
        });

        pagination = new Pagination();
        // Page 1 with 12 rows. The member search below sends its own page and rows fields instead.
        pagination.setPage(1);
        pagination.setRows(12);

        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        et_member = (ContainsEmojiEditText) findViewById(R.id.et_member);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap runs a fresh search with the current input text.
                initDataSearch();
            }
        });

    }

    /**
     * Page and row count sent with the member search. Only whether any member matched is used, not
     * the returned rows.
     */
    private int page = 1;
    private int rows = 10;
    private ContainsEmojiEditText et_member;

    /**
     * Searches members of the user's merchant in the current shop by the trimmed input. A
     * non-empty result opens the member detail page with the input text, an empty list opens the
     * not-found page, and a null data field does nothing.
     */
    private void initDataSearch() {
        MyApiWrapper.getInstance().memberSearchInit(Constant.getUser().getMerchantId(), et_member.getText().toString().trim(), page, rows,Constant.getShopInfo().getId()).execute(new BeanCallback<SearchMemberBean>() {
            @Override
            protected void onSuccess(SearchMemberBean response, int id) {
                if (response.getData() != null) {
                    if (response.getData().size() > 0) {
                        Intent intent = new Intent(NewAccountActivity.this, NewMemberDetailActivity.class);
                        // The untrimmed text is passed, so surrounding spaces reach the detail
                        // page even though the search used the trimmed value.
                        intent.putExtra("input",et_member.getText().toString());
                        startActivity(intent);
                    } else {
                        //未找到会员
                        startActivity(new Intent(NewAccountActivity.this, NewAccountSearchNoActivity.class));
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                // A failed search is only logged, so the user sees no change on screen.
                Logging.e(message.toString());
            }
        });
    }

    /**
     * Shows the shop list as a drop-down under the shop row, with width from dimen z800 and height
     * wrapping its content. The transparent background, together with outside-touchable and
     * focusable, lets a tap outside or the back key close it.
     */
    private void showShopPop(final List<UserEntity.DataBean.ScShopInfoBean> shopList) {
        final PopupWindow popupWindow = new PopupWindow(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.z800));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(rl_1, 0, 0);
        ListView ls_shop = inflate.findViewById(R.id.ls_shop);
        // A new adapter and popup are built on every open, so nothing is carried over from an
        // earlier pick.
        accountShopAdapter = new AccountShopAdapter(this, shopList);
        ls_shop.setAdapter(accountShopAdapter);
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The displayed name is taken straight from the clicked item, not read back from
                // Constant.
                tv_shop_name.setText(shopList.get(position).getShopName());
                // Saves a bean carrying only the chosen id. initAllData then reads the shop id
                // from Constant.getShopInfo(), so the save must come before the reload.
                UserEntity.DataBean.ScShopInfoBean shopInfoBean = new UserEntity.DataBean.ScShopInfoBean();
                shopInfoBean.setId(shopList.get(position).getId());
                Constant.saveShopInfo(shopInfoBean);
                initAllData();
                // The popup is dismissed after the reloads are sent; their replies arrive later
                // through the callbacks.
                popupWindow.dismiss();
            }
        });
    }

    private Pagination pagination;

    /**
     * Shows the left menu of strings as a fixed-size popup, with width from z260 and height from
     * z1142. It is anchored to the menu button with a vertical offset of -80 pixels, so it starts
     * 80 pixels above the button's lower edge.
     */
    private void showPopWind() {
        // 创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(this);
        // 设置显示视图
        View inflate = LayoutInflater.from(this).inflate(R.layout.account_popupwindow, null);
        popupWindow.setContentView(inflate);
        // 设置外观
        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.z260));
        popupWindow.setHeight(getResources().getDimensionPixelOffset(R.dimen.z1142));
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);//是否可触摸
        popupWindow.setOutsideTouchable(true);//外部是否可触摸
        // 在左侧按钮下方显示
        popupWindow.showAsDropDown(iv_left_pop, 0, -80);
        listView = inflate.findViewById(R.id.ls);
        newAccountPopAdapter = new NewAccountPopAdapter(this, strings);
        listView.setAdapter(newAccountPopAdapter);
        // Every open resets the marked entry to position 0, whatever was picked last time.
        newAccountPopAdapter.setId(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any click moves the mark to the clicked row. Only 工单管理 and 预约管理 leave this
                // screen; the other three entries only move the mark, and the popup stays open.
                newAccountPopAdapter.setId(position);
                if (strings.get(position).equals("工单管理")) {
                    RouteUtils.navToWorkOrderManagementPage(NewAccountActivity.this);
                } else if (strings.get(position).equals("预约管理")) {
                    startActivity(new Intent(NewAccountActivity.this, ServiceOpenHtmlActivity.class));
                }
            }
        });
        // Restores the menu button hidden by its click listener, whether the popup closes by an
        // outside tap or the back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_left_pop.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The back arrow also calls this method, so leaving by either route posts the "finshOrder"
     * string on the default EventBus. That event goes to subscribers of String events.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post("finshOrder");
    }

}
