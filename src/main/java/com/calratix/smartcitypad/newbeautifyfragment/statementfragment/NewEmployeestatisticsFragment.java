/*
 * Shows employee performance statistics for the current user's shop: a champion panel, a headline
 * total and a paged per-employee list for one of four metrics, sent to the server as "cash",
 * "service", "order" or "customer". Three pieces of shared state drive every request: the
 * startTime/endTime window set by the day, month, year and custom period tabs, the useId employee
 * filter chosen from a popup, and the pagination page. The selected metric is read back from the
 * four tab views' selected flags. Each reload path (tab click, period change, employee pick,
 * load-more) first updates that state and then calls initUserAchievementTotal and
 * initUserAchievementList with the matching metric string. List rows carry their metric back
 * through toSeeDetail, which opens a detail screen for the same window.
 */
package com.calratix.smartcitypad.newbeautifyfragment.statementfragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.liaoinstan.springview.widget.SpringView;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.DateRangeView;
import com.galdara.cosmetology.view.TimeSelectorHelper;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.BusinessActiveUtils;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AchievementChampionBean;
import com.calratix.smartcitypad.entity.Pagination;
import com.calratix.smartcitypad.entity.PayTypeBean;
import com.calratix.smartcitypad.entity.UserAchievementListBean;
import com.calratix.smartcitypad.entity.UserAchievementTotalBean;
import com.calratix.smartcitypad.entity.UserIdListByBackUserIdBean;
import com.calratix.smartcitypad.newbeautifyact.NewCashPerformanceDetailActivity;
import com.calratix.smartcitypad.newbeautifyact.NewServiceHeadPerformanceDetailActivity;
import com.calratix.smartcitypad.newbeautifyact.NewServiceOrderPerformanceDetailActivity;
import com.calratix.smartcitypad.newbeautifyact.NewServicePerformanceDetailActivity;
import com.calratix.smartcitypad.newbeautifyadapter.EmployeestatisticsListAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewRegisterPopAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.DialogHeader;
import com.calratix.smartcitypad.view.FooterStatisticView;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 员工统计
 */

public class NewEmployeestatisticsFragment extends BaseFragment implements EmployeestatisticsListAdapter.callBack {

    /**
     * Period tabs for day, month, year and custom range; their selected flags decide which picker
     * rl_change_time opens.
     */
    private TextView tv_day, tv_month, tv_year, tv_zdy;
    private TextView tv_time;
    /**
     * Underline views under the period tabs; cleanSelect hides all of them and the clicked tab
     * then shows its own.
     */
    private View view_day, view_month, view_year, view_zdy;
    /**
     * Custom range picker, visible only while the custom tab is selected; its begin and end dates
     * become the window.
     */
    private DateRangeView tv_date;
    private LinearLayout rl_change_time;
    /**
     * Today as "yyyy", "yyyy-MM" and "yyyy-MM-dd", captured once in initView; the period tabs
     * build their windows from these. replace holds the month number picked in the month picker,
     * without a leading zero.
     */
    private String yearNow, monthNow, dateNow, replace;
    /**
     * Start of the query window as "yyyy-MM-dd 00:00:00"; paired with endTime, which always ends a
     * day at 23:59:59, and sent with the champion, total and list requests and to the detail
     * screens.
     */
    private String startTime;
    /**
     * tab切换
     **/
    private TextView tv_tab_xjyj, tv_tab_fwyj, tv_tab_fwgd, tv_tab_fwrt;
    /**
     * 业绩冠军
     **/
    private TextView tv_name_price_xjgj, tv_name_price_fw_zg, tv_name_gdzg, tv_fwrt_zg;
    /**
     * 员工业绩统计
     **/
    private LinearLayout ll_change_sale;
    /**
     * Employee filter passed to the total and list requests; "" means all employees, otherwise it
     * is the id of the employee picked in the popup.
     */
    public String useId = "";
    private TextView tv_sales_name;
    /**
     * Popup entries: index 0 is the "all employees" entry added in initView, followed by the
     * employees from initDataUser; the second constructor argument carries the user id, read back
     * through getType.
     */
    private List<PayTypeBean> saleListBeans = new ArrayList<>();
    private TextView tv_yg_all_price;
    /**
     * 员工业绩统计右侧
     **/
    private NoScrollEasyRecycle ev_data_sale;
    /**
     * Shows the per-employee rows; each row's tag comes back to this fragment through toSeeDetail.
     */
    private EmployeestatisticsListAdapter employeestatisticsListAdapter;
    private TextView tv_above_list_price;
    private int tag = 1;
    private String endTime;
    /**
     * Page sent with list requests, 10 rows per page; reset to 1 on every filter, tab or period
     * change and advanced only by load-more.
     */
    private Pagination pagination;
    private SpringView sp_all_list;
    private TextView tv_table_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the returned view is attached by the framework.
        return inflater.inflate(R.layout.fragment_employee, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: it sets the window, the pagination, the adapter and the "all
        // employees" entry that initDataUser appends after. The four requests then start together
        // for the cash metric, which matches the tab initView marks as selected.
        initView(view);
        initDataUser();
        initAchievementChampion();
        initUserAchievementTotal("cash", "");
        initUserAchievementList("cash", "");
    }

    /**
     * 员工业行列表
     */
    private void initUserAchievementList(String tagInt, String useId) {
        // Requests one page for metric tagInt, the current window and the given filter, with page
        // and size from pagination. The useId parameter shadows the field, so callers pass the
        // filter explicitly.
        Progress.show(getActivity());
        MyApiWrapper.getInstance().
                queryUserAchievementList(tagInt, startTime, endTime, "" + Constant.getUser().getId(), "" + Constant.getShopInfo().getId(),
                        useId, "", "list", pagination)
                .execute(new BeanCallback<UserAchievementListBean>() {
                    @Override
                    protected void onSuccess(UserAchievementListBean response, int id) {
                        Progress.dismiss();
                        if (null != response.getData()) {
                            // Stamps every row with its metric so the adapter can hand it back to
                            // toSeeDetail, which picks the detail screen by it.
                            for (UserAchievementListBean.DataBean bean : response.getData()
                            ) {
                                bean.setTag(tagInt);
                            }
                            if (null != response.getData()) {
                                // Page 1 replaces the list: an empty result clears it, otherwise
                                // the new rows take the place of the old ones.
                                if (response.getData().size() == 0 && pagination.getPage() == 1) {
                                    employeestatisticsListAdapter.clear();
                                    employeestatisticsListAdapter.notifyDataSetChanged();
                                } else if (pagination.getPage() == 1) {
                                    employeestatisticsListAdapter.clear();
                                    employeestatisticsListAdapter.addAll(response.getData());
                                    employeestatisticsListAdapter.notifyDataSetChanged();
                                }
                            }

                            // Later pages append; an empty page means there is nothing more to
                            // load, so the spring view's load indicator is closed.
                            if (pagination.getPage() > 1) {
                                if (null != response.getData() && response.getData().size() > 0) {
                                    employeestatisticsListAdapter.addAll(response.getData());
                                    employeestatisticsListAdapter.notifyDataSetChanged();
                                } else {
                                    sp_all_list.onFinishFreshAndLoad();
                                }
                            }

                        } else {
                            employeestatisticsListAdapter.clear();
                            employeestatisticsListAdapter.addAll(response.getData());
                            employeestatisticsListAdapter.notifyDataSetChanged();
                        }
                    }


                    @Override
                    protected void onFailure(String msg) {
                        // A failure only dismisses the progress indicator and shows the message,
                        // leaving the list as it was.
                        Progress.dismiss();
                        ToastUitl.showShort(msg);
                    }
                });
    }


    /**
     * 员工业行总计
     */
    private void initUserAchievementTotal(String tag, String useId) {
        // Fetches the headline total for the metric, window and employee filter; the metric
        // decides which response field is shown and with which label.
        Progress.show(getActivity());
        MyApiWrapper.getInstance().
                queryUserAchievementTotal(tag, "" + Constant.getUser().getId(), "", startTime, endTime, "" + Constant.getShopInfo().getId()
                        , useId)
                .execute(new BeanCallback<UserAchievementTotalBean>() {
                    @Override
                    protected void onSuccess(UserAchievementTotalBean response, int id) {
                        Progress.dismiss();
                        if (null != response.getData()) {
                            // Money metrics go through BusinessActiveUtils.formatPrice, while the
                            // work-order and head counts are shown as plain numbers; a tag outside
                            // the four leaves the label unchanged.
                            if (tag.equals("cash")) {
                                tv_above_list_price.setText(new SpanUtils().append("现金总业绩  ").append(BusinessActiveUtils.formatPrice(response.getData().getCashAchievementTotal(), 20, 10)).setForegroundColor(Color.parseColor("#FE4849")).create());
                            } else if (tag.equals("service")) {
                                tv_above_list_price.setText(new SpanUtils().append("服务总业绩  ").append(BusinessActiveUtils.formatPrice(response.getData().getServiceAchievementTotal(), 20, 10)).setForegroundColor(Color.parseColor("#FE4849")).create());
                            } else if (tag.equals("order")) {
                                tv_above_list_price.setText(new SpanUtils().append("服务工单总数  ").append("" + response.getData().getServcieOrderCount()).setForegroundColor(Color.parseColor("#FE4849")).create());
                            } else if (tag.equals("customer")) {
                                tv_above_list_price.setText(new SpanUtils().append("服务人头总数  ").append("" + response.getData().getServiceCustomerTotal()).setForegroundColor(Color.parseColor("#FE4849")).create());
                            }
                        } else {
                            // With no data, the metric's label is shown with a zero and no
                            // highlight colour.
                            if (tag.equals("cash")) {
                                tv_above_list_price.setText(new SpanUtils().append("现金总业绩").append("  0").create());
                            } else if (tag.equals("service")) {
                                tv_above_list_price.setText(new SpanUtils().append("服务总业绩").append("  0").create());
                            } else if (tag.equals("order")) {
                                tv_above_list_price.setText(new SpanUtils().append("服务工单总数").append("  0").create());
                            } else if (tag.equals("customer")) {
                                tv_above_list_price.setText(new SpanUtils().append("服务人头总数").append("  0").create());
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Progress.dismiss();
                        ToastUitl.showShort(msg);
                    }
                });
    }

    /**
     * 员工列表
     */
    private void initDataUser() {
        // Loads the shop's employees once, at view creation, appending them to saleListBeans after
        // the "all employees" entry. Later period or tab changes do not refresh it, and a failure
        // leaves only that first entry.
        Progress.show(getActivity());
        MyApiWrapper.getInstance()
                .getUserIdListByBackUserId("" + Constant.getUser().getId(), "", "" + Constant.getShopInfo().getId())
                .execute(new BeanCallback<UserIdListByBackUserIdBean>() {
                    @Override
                    protected void onSuccess(UserIdListByBackUserIdBean response, int id) {
                        Progress.dismiss();
                        if (null != response.getData()) {
                            List<UserIdListByBackUserIdBean.DataBean> userIdBeans = response.getData();
                            if (userIdBeans.size() > 0) {
                                for (UserIdListByBackUserIdBean.DataBean bean : userIdBeans
                                ) {
                                    // The user id goes in as the entry's type, which the popup
                                    // reads back as the filter id.
                                    saleListBeans.add(new PayTypeBean(bean.getUserName(), bean.getUserId()));
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Progress.dismiss();
                        ToastUitl.showShort(msg);
                    }
                });
    }


    /**
     * 员工统计获取业绩冠军
     */
    private void initAchievementChampion() {
        // Fetches the four champions for the window and shop. Unlike the total and list it takes
        // no metric or employee filter, so it is reloaded on period changes but not on tab or
        // employee changes.
        Progress.show(getActivity());
        MyApiWrapper.getInstance()
                .getAchievementChampion("" + Constant.getUser().getId(), startTime, endTime, "" + Constant.getShopInfo().getId())
                .execute(new BeanCallback<AchievementChampionBean>() {
                    @Override
                    protected void onSuccess(AchievementChampionBean response, int id) {
                        Progress.dismiss();
                        if (null != response.getData()) {
                            // Each label shows a name followed by a value: amounts for cash and
                            // service, a count with "/次" for work orders and one with "/人" for
                            // heads served. With null data the labels keep their previous text.
                            tv_name_price_xjgj.setText(new SpanUtils().append(response.getData().getCashUserName() + "  ").append(BusinessActiveUtils.formatPrice(response.getData().getCashAchPay(), 20, 10)).create());
                            tv_name_price_fw_zg.setText(new SpanUtils().append(response.getData().getServiceUserName() + "  ").append(BusinessActiveUtils.formatPrice(response.getData().getServiceAchPay(), 20, 10)).create());
                            tv_name_gdzg.setText(new SpanUtils().append(response.getData().getHightServcieUsername()).append("" + response.getData().getHightServcieCount())
                                    .setFontSize(getResources().getDimensionPixelOffset(R.dimen.z40)).append("/次")
                                    .setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());
                            tv_fwrt_zg.setText(new SpanUtils().append(response.getData().getWaiterName() + "  ").append("" + response.getData().getServiceCount())
                                    .setFontSize(getResources().getDimensionPixelOffset(R.dimen.z40)).append("/人")
                                    .setFontSize(getResources().getDimensionPixelSize(R.dimen.z20)).create());

                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Progress.dismiss();
                        ToastUitl.showShort(msg);
                    }
                });

    }

    /**
     * 员工选择pop
     */
    private void showShopPoponLineStatus() {
        // A new dropdown is built on each opening; being focusable with outside touch enabled, it
        // is dismissed by tapping elsewhere.
        PopupWindow popupWindow = new PopupWindow(getActivity());
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(getResources().getDimensionPixelOffset(R.dimen.z400));
        popupWindow.setHeight(getResources().getDimensionPixelOffset(R.dimen.z500));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(ll_change_sale, 0, 0);
        ListView ls_shop = inflate.findViewById(R.id.ls_shop);
        // A new adapter over saleListBeans is made on each opening, so it shows whatever
        // initDataUser has added by then.
        ls_shop.setAdapter(new NewRegisterPopAdapter(getActivity(), saleListBeans));
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_sales_name.setText(saleListBeans.get(position).getName());
                // Position 0 is the "all employees" entry and maps to an empty filter; other
                // positions use the stored user id, so an entry with type 17 gives useId "17".
                if (position == 0) {
                    useId = "";
                } else {
                    useId = "" + saleListBeans.get(position).getType();
                }
                popupWindow.dismiss();
                // A new employee restarts at page 1 and reloads the total and list for whichever
                // metric tab is selected; the champions stay as they are.
                pagination.setPage(1);
                if (tv_tab_xjyj.isSelected()) {
                    initUserAchievementTotal("cash", useId);
                    initUserAchievementList("cash", useId);
                } else if (tv_tab_fwyj.isSelected()) {
                    initUserAchievementTotal("service", useId);
                    initUserAchievementList("service", useId);
                } else if (tv_tab_fwgd.isSelected()) {
                    initUserAchievementTotal("order", useId);
                    initUserAchievementList("order", useId);
                } else if (tv_tab_fwrt.isSelected()) {
                    initUserAchievementTotal("customer", useId);
                    initUserAchievementList("customer", useId);
                }
            }
        });


    }


    private void initView(View view) {

        // Clearing first leaves a single "all employees" entry at index 0 when the view is created
        // again; initDataUser then appends after it.
        saleListBeans.clear();
        saleListBeans.add(0, new PayTypeBean("全部员工", 0));

        pagination = new Pagination();
        pagination.setPage(1);
        pagination.setRows(10);
        // Today's date strings; the initial window is the whole of today, matching the day tab
        // selected below.
        dateNow = DateUtils.getTime("yyyy-MM-dd");
        monthNow = DateUtils.getTime("yyyy-MM");
        yearNow = DateUtils.getTime("yyyy");

        /**
         *  时间 开始
         *  */
        startTime = dateNow + " 00:00:00";
        endTime = dateNow + " 23:59:59";


        tv_day = (TextView) view.findViewById(R.id.tv_day);
        tv_day.setSelected(true);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        tv_year = (TextView) view.findViewById(R.id.tv_year);
        tv_zdy = (TextView) view.findViewById(R.id.tv_zdy);
        view_day = view.findViewById(R.id.view_day);
        view_month = view.findViewById(R.id.view_month);
        view_year = view.findViewById(R.id.view_year);
        view_zdy = view.findViewById(R.id.view_zdy);

        rl_change_time = view.findViewById(R.id.rl_change_time);
        tv_date = view.findViewById(R.id.tv_date);
        // The custom range starts as today to today.
        tv_date.setBegin(dateNow);
        tv_date.setEnd(dateNow);
        tv_date.setTextColor(Color.parseColor("#FFFFFF"));
        // Confirming a custom range rebuilds the window from its begin and end dates and reloads
        // the total, list and champions.
        tv_date.setCallBack(new DateRangeView.callBack() {
            @Override
            public void toNetSure() {
                startTime = tv_date.getBegin() + " 00:00:00";
                endTime = tv_date.getEnd() + " 23:59:59";
                changTimeAndChangeData();
            }
        });
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_time.setText(dateNow);
        /**
         * 业绩冠军
         * */
        tv_name_price_xjgj = view.findViewById(R.id.tv_name_price_xjgj);
        tv_name_price_fw_zg = view.findViewById(R.id.tv_name_price_fw_zg);
        tv_name_gdzg = view.findViewById(R.id.tv_name_gdzg);
        tv_fwrt_zg = view.findViewById(R.id.tv_fwrt_zg);


        tv_tab_xjyj = view.findViewById(R.id.tv_tab_xjyj);
        // Cash is the initial metric, matching the "cash" requests made in onViewCreated.
        tv_tab_xjyj.setSelected(true);
        tv_tab_fwyj = view.findViewById(R.id.tv_tab_fwyj);
        tv_tab_fwgd = view.findViewById(R.id.tv_tab_fwgd);
        tv_tab_fwrt = view.findViewById(R.id.tv_tab_fwrt);


        /**
         * 员工业绩统计
         * */

        ll_change_sale = view.findViewById(R.id.ll_change_sale);
        tv_sales_name = view.findViewById(R.id.tv_sales_name);

        tv_yg_all_price = view.findViewById(R.id.tv_yg_all_price);
        ev_data_sale = view.findViewById(R.id.ev_data_sale);
        ev_data_sale.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_above_list_price = view.findViewById(R.id.tv_above_list_price);

        sp_all_list = view.findViewById(R.id.sp_all_list);
        tv_table_name = view.findViewById(R.id.tv_table_name);
        sp_all_list.setFooter(new FooterStatisticView(getActivity()));
        sp_all_list.setHeader(new DialogHeader());
        // Pull-down refresh only closes the indicator; it does not reload anything.
        sp_all_list.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {

                sp_all_list.onFinishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                // Load-more waits one second on the main thread's handler, then advances the page
                // and requests it for the selected metric. The indicator is closed right after the
                // request starts, not when it returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagination.setPage(pagination.getPage() + 1);
                        if (tv_tab_xjyj.isSelected()) {
                            initUserAchievementList("cash", useId);
                        } else if (tv_tab_fwyj.isSelected()) {
                            initUserAchievementList("service", useId);
                        } else if (tv_tab_fwgd.isSelected()) {
                            initUserAchievementList("order", useId);
                        } else if (tv_tab_fwrt.isSelected()) {
                            initUserAchievementList("customer", useId);
                        }
                        sp_all_list.onFinishFreshAndLoad();
                    }
                }, 1000);
            }
        });
        employeestatisticsListAdapter = new EmployeestatisticsListAdapter(getActivity());
        ev_data_sale.setAdapter(employeestatisticsListAdapter);
        // Row taps reach this fragment through toSeeDetail.
        employeestatisticsListAdapter.setCallBack(this);
        // Listeners are attached last, after every view and the adapter they use exist.
        initListener();
    }

    private void initListener() {

        ll_change_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShopPoponLineStatus();
            }
        });

        // Each metric tab clears all four tab flags, resets to page 1, marks itself, sets the
        // table heading and reloads the total and list with the current filter. Keeping only one
        // flag set lets the other reload paths pick the metric by checking the tabs in order.
        tv_tab_xjyj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanSelectList();
                pagination.setPage(1);
                tv_tab_xjyj.setSelected(true);
                tv_table_name.setText("现金总金额");
                initUserAchievementTotal("cash", useId);
                initUserAchievementList("cash", useId);
            }
        });
        tv_tab_fwyj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanSelectList();
                pagination.setPage(1);
                tv_tab_fwyj.setSelected(true);
                tv_table_name.setText("服务总业绩");
                initUserAchievementTotal("service", useId);
                initUserAchievementList("service", useId);
            }
        });
        tv_tab_fwgd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanSelectList();
                tv_tab_fwgd.setSelected(true);
                pagination.setPage(1);
                tv_table_name.setText("服务工单总数");
                initUserAchievementTotal("order", useId);
                initUserAchievementList("order", useId);
            }
        });
        tv_tab_fwrt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanSelectList();
                tv_tab_fwrt.setSelected(true);
                pagination.setPage(1);
                tv_table_name.setText("服务人头总数");
                initUserAchievementTotal("customer", useId);
                initUserAchievementList("customer", useId);
            }
        });

        // Each period tab sets the window before calling cleanSelect, because cleanSelect reloads
        // at once and would otherwise query the previous window. Day covers today from 00:00:00 to
        // 23:59:59.
        tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_time.setText(dateNow);
                startTime = dateNow + " 00:00:00";
                endTime = dateNow + " 23:59:59";
                cleanSelect();
                tv_day.setSelected(true);
                view_day.setVisibility(View.VISIBLE);
                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
            }
        });
        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_time.setText(monthNow);
                // Month runs from the first of the current month to the end of today, not to the
                // month's last day.
                startTime = monthNow + "-01 00:00:00";
                endTime = dateNow + " 23:59:59";

                cleanSelect();
                tv_month.setSelected(true);
                view_month.setVisibility(View.VISIBLE);
                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
            }
        });
        tv_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_time.setText("" + yearNow);
                // Year runs from 1 January of the current year to the end of today.
                startTime = yearNow + "-01-01 00:00:00";
                endTime = dateNow + " 23:59:59";
                cleanSelect();
                tv_year.setSelected(true);
                view_year.setVisibility(View.VISIBLE);
                tv_date.setVisibility(View.GONE);
                tv_time.setVisibility(View.VISIBLE);
            }
        });
        tv_zdy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Custom uses the range the range view currently holds and shows that view in
                // place of the single date label.
                startTime = tv_date.getBegin() + " 00:00:00";
                endTime = tv_date.getEnd() + " 23:59:59";
                cleanSelect();
                tv_zdy.setSelected(true);
                view_zdy.setVisibility(View.VISIBLE);
                tv_date.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
            }
        });
        rl_change_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker matches the selected period tab: full date, month or year, bounded
                // from 100 years ago to now and preset to the label's current text. No branch
                // handles the custom tab. Any exception while building the picker is printed and
                // ignored.
                try {
                    if (tv_day.isSelected()) {
                        TimeSelectorHelper timeSelector = new TimeSelectorHelper.Builder(getActivity())
                                .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {
                                        // A picked day becomes the whole of that day; the reload
                                        // happens only if the day tab is still selected.
                                        tv_time.setText(DateUtils.formatDate("yyyy-MM-dd", date));
                                        startTime = DateUtils.formatDate("yyyy-MM-dd", date) + " 00:00:00";
                                        endTime = DateUtils.formatDate("yyyy-MM-dd", date) + " 23:59:59";
                                        if (tv_day.isSelected()) {
                                            changTimeAndChangeData();
                                        }
                                    }
                                }).setStartDate(getStartLimit())
                                .setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM-dd"))
                                .setMode(TimeSelectorHelper.MODE.YMD).setEndDate(getEndLimit()).build();
                        timeSelector.showDialog();
                    } else if (tv_month.isSelected()) {

                        TimeSelectorHelper monthEnd = new TimeSelectorHelper.Builder(getActivity())
                                .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {
                                        tv_time.setText(DateUtils.formatDate("yyyy-MM", date));
                                        // times is "yyyy-MM"; split gives the year and the
                                        // two-digit month, and replace drops a leading zero, so a
                                        // month part "04" becomes "4".
                                        String times = DateUtils.formatDate("yyyy-MM", date);
                                        String[] split = times.split("-");
                                        Logging.d("" + split.length);
                                        // month number without the leading zero
                                        replace = split[1].startsWith("0") ? split[1].substring(1) : split[1];
                                        startTime = times + "-01 00:00:00";
                                        // The current month ends with today; any other month ends
                                        // on its last day, chosen from getMonthLastDay's 28 to 31.
                                        // For month "4" the call returns 30, so endTime becomes
                                        // times + "-30 23:59:59".
                                        if (times.equals(monthNow)) {
                                            endTime = dateNow + " 23:59:59";
                                        } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 28) {
                                            endTime = times + "-28 23:59:59";
                                        } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 29) {
                                            endTime = times + "-29 23:59:59";
                                        } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 30) {
                                            endTime = times + "-30 23:59:59";
                                        } else if (getMonthLastDay(Integer.parseInt(split[0]), Integer.parseInt(replace)) == 31) {
                                            endTime = times + "-31 23:59:59";
                                        }
                                        if (tv_month.isSelected()) {
                                            changTimeAndChangeData();
                                        }
                                    }
                                }).setStartDate(getStartLimit()).setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy-MM"))
                                .setMode(TimeSelectorHelper.MODE.YM).setEndDate(getEndLimit()).build();
                        monthEnd.showDialog();
                    } else if (tv_year.isSelected()) {
                        TimeSelectorHelper timeSelector = new TimeSelectorHelper.Builder(getActivity())
                                .setOnTimeSelectorListener(new OnTimeSelectListener() {
                                    @Override
                                    public void onTimeSelect(Date date, View v) {
                                        tv_time.setText(DateUtils.formatDate("yyyy", date));
                                        String times = DateUtils.formatDate("yyyy", date);
                                        // The current year ends with today, as the year tab does;
                                        // any earlier year runs to 31 December.
                                        if (times.equals(yearNow)) {
                                            startTime = yearNow + "-01-01 00:00:00";
                                            endTime = dateNow + " 23:59:59";
                                        } else {
                                            startTime = times + "-01-01 00:00:00";
                                            endTime = times + "-12-31 23:59:59";
                                        }
                                        if (tv_year.isSelected()) {
                                            changTimeAndChangeData();
                                        }
                                    }
                                }).setStartDate(getStartLimit()).setSelectedDate(TimeSelectorHelper.getCalendarByDate(tv_time.getText().toString(), "yyyy"))
                                .setMode(TimeSelectorHelper.MODE.Y).setEndDate(getEndLimit()).build();
                        timeSelector.showDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 所有时间 清理
     */
    public void cleanSelect() {
        // Clears the period flags and underlines, then reloads with the current window. Every
        // caller sets startTime and endTime before calling it. The reload reads only the metric
        // tabs, so no period tab being selected at that moment does not affect it.
        tv_day.setSelected(false);
        tv_year.setSelected(false);
        tv_month.setSelected(false);
        tv_zdy.setSelected(false);
        view_day.setVisibility(View.INVISIBLE);
        view_month.setVisibility(View.INVISIBLE);
        view_year.setVisibility(View.INVISIBLE);
        view_zdy.setVisibility(View.INVISIBLE);
        changTimeAndChangeData();
    }

    /**
     * 所有tab 清理
     */
    public void cleanSelectList() {
        // Only clears the flags; each caller selects the new tab and reloads on its own.
        tv_tab_xjyj.setSelected(false);
        tv_tab_fwyj.setSelected(false);
        tv_tab_fwgd.setSelected(false);
        tv_tab_fwrt.setSelected(false);
    }

    private void changTimeAndChangeData() {
        // Back to page 1 because the window or filter changed, then the total and list for the
        // selected metric tab. If no tab were selected, only the champions would reload.
        pagination.setPage(1);
        if (tv_tab_xjyj.isSelected()) {
            initUserAchievementTotal("cash", useId);
            initUserAchievementList("cash", useId);
        } else if (tv_tab_fwyj.isSelected()) {
            initUserAchievementTotal("service", useId);
            initUserAchievementList("service", useId);
        } else if (tv_tab_fwgd.isSelected()) {
            initUserAchievementTotal("order", useId);
            initUserAchievementList("order", useId);
        } else if (tv_tab_fwrt.isSelected()) {
            initUserAchievementTotal("customer", useId);
            initUserAchievementList("customer", useId);
        }
        //业绩冠军
        initAchievementChampion();

    }

    /**
     * Earliest selectable picker date: 100 years before now.
     */
    private Calendar getStartLimit() {
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.YEAR, -100);
        return minDate;
    }

    private Calendar getEndLimit() {
        // Adding zero years leaves the current moment, so the pickers cannot go past now.
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, 0);
        return maxDate;
    }

    //获取某年某月的最后一天
    public static int getMonthLastDay(int year, int month) {
        // Takes a 1-based month and converts it to Calendar's 0-based MONTH. Setting the day to 1
        // and then rolling DATE back by one wraps within the same month, because roll does not
        // change larger fields, so the result is that month's last day: 30 for month 4, 29 for
        // February in a leap year.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);//把日期设置为当月第一天
        calendar.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE);
    }

    /**
     * Row taps from the adapter arrive with the row's metric tag and user id, and the matching
     * detail screen opens for the same window; a tag outside the four opens nothing.
     */
    @Override
    public void toSeeDetail(String tag, final int userId) {
        //查看详情
        if (tag.equals("cash")) {
            NewCashPerformanceDetailActivity.Open(getActivity(), startTime, endTime, userId);
        } else if (tag.equals("order")) {
            NewServiceOrderPerformanceDetailActivity.Open(getActivity(), startTime, endTime, userId);
        } else if (tag.equals("customer")) {
            NewServiceHeadPerformanceDetailActivity.Open(getActivity(), startTime, endTime, userId);
        } else if (tag.equals("service")) {
            NewServicePerformanceDetailActivity.Open(getActivity(), startTime, endTime, userId);
        }
    }
}
