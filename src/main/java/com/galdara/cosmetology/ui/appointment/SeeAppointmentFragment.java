/*
 * Shows a paged, three-column grid of appointment records for the logged-in merchant, filtered by
 * salesman, consultation project, date range and search text. The spinner listener and project
 * dialog only store advUserId and serviceId; nothing reloads until a search, pull-to-refresh,
 * load-more or error retry. lazyLoad resets page to 1, bumps requestSeq and rereads the search box
 * before calling initAppointmentData. Each response compares the sequence it captured with the
 * current one, so callbacks from a superseded query change nothing. A first page replaces the
 * adapter contents, later pages append, and tapping an item either opens a delete dialog or stores
 * the item and posts it on the EventBus.
 */
package com.galdara.cosmetology.ui.appointment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.adapter.SeeAppointmentAdapter;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.AppointmentBespokeListBean;
import com.galdara.cosmetology.bean.ConsultProjectEntity;
import com.galdara.cosmetology.bean.ConsultSalesManBean;
import com.galdara.cosmetology.data.CosmetologyData;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.dialog.DeleteDialog;
import com.galdara.cosmetology.ui.dialog.SearchProjectDialog;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.DateRangeView;
import com.galdara.cosmetology.view.Progress;
import com.galdara.cosmetology.view.SpinnerView;
import com.galdara.cosmetology.view.SuperEditText;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看预约  预约 查看预约
 */
public class SeeAppointmentFragment extends BaseCosmetologyFragment implements SeeAppointmentAdapter.OnClickToChange {

    /**
     * Root of the inflated layout; initView finds every child view through it, so it must be set
     * before initView runs.
     */
    private View view;//查看预约
    private SpinnerView spinner_one;
    private XRecyclerView ev_see_appointment;
    private SeeAppointmentAdapter seeAppointmentAdapter;
    private DateRangeView tv_date;
    private PageStatusHelper helper;
    private LinearLayout ll_project;
    private TextView txt_project;
    private SearchProjectDialog searchProjectDialog;
    private ConsultProjectEntity entity;
    /**
     * Project id sent as serviceId; empty until a project is picked, then the chosen entity's id
     * as text, the 全部 entry included.
     */
    private String serviceId = "";
    /**
     * Salesman id sent as advUserId; cleared back to empty when the spinner reports a null
     * selection.
     */
    private String advUserId = "";
    /**
     * Kept only so onDestroy can cancel it; each delete tap replaces it with a new dialog.
     */
    private DeleteDialog deleteDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The init order matters: views must be bound before listeners and spinner data use them,
        // and searchProjectDialog stays null until initDialog, which is safe only because
        // ll_project dereferences it on tap.
        view = inflater.inflate(R.layout.fragment_see_appointment, null);
        initView();
        initListener();
        initData();
        initDialog();
        return view;
    }

    /**
     * Picking a project updates serviceId and the label but issues no request; the list changes on
     * the next search or refresh.
     */
    private void initDialog() {
        searchProjectDialog = new SearchProjectDialog(context);
        searchProjectDialog.setCallback(new SearchProjectDialog.Callback() {
            @Override
            public void OnSelectedItem(ConsultProjectEntity consultProjectEntity) {
                serviceId = consultProjectEntity.id + "";
                // 全部 restores the placeholder label and blanks searchText, though lazyLoad rereads
                // the search box before every fresh query anyway.
                if (consultProjectEntity.serviceName.equals("全部")) {
                    searchText = "";
                    txt_project.setText("请选择咨询项目");
                } else {
                    txt_project.setText(consultProjectEntity.serviceName);
                }
            }
        });
    }

    //初始化下拉框数据
    private void initData() {
        // The spinner fetches its own options from the salesman list endpoint, scoped to the
        // current merchant.
        spinner_one.loadData("customer/salesmanList", new ApiParameter()
                .add("merchantId", BaseCommonConstant.getUser().getMerchantId()));
    }


    //下拉框监听
    private void initListener() {
        // Spinner items arrive as plain Objects, so both callbacks round-trip them through Gson
        // JSON into ConsultSalesManBean to read their fields.
        spinner_one.setOnSpinnerListener(new SpinnerView.OnSpinnerListener() {
            // Holds only the bean last converted by showName; onSelected converts separately.
            private ConsultSalesManBean consultSalesManBean;

            @Override
            public String showName(Object object) {
                Gson gson = new Gson();
                String json = gson.toJson(object);
                consultSalesManBean = GsonUtils.jsonToBean(json, ConsultSalesManBean.class);
                return consultSalesManBean.getBackUserName();
            }

            @Override
            public void onSelected(Object object) {
                // A null selection removes the salesman filter from later queries.
                if (object != null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(object);
                    ConsultSalesManBean e = GsonUtils.jsonToBean(json, ConsultSalesManBean.class);
                    advUserId = e.getId() + "";
                } else {
                    advUserId = "";
                }
            }

            @Override
            public String showTips() {
                return "咨询院长";//默认提示文字
            }

        });
    }

    /**
     * One-based page number; it advances only after a non-empty page. Two full loads of 20 rows
     * leave it at 3, so the next load-more asks for rows 41 to 60.
     */
    private int page = 1;
    private int rows = 20;
    /**
     * Query generation: lazyLoad increments it and each request captures it, so results from an
     * older query are recognised and ignored.
     */
    private int requestSeq = 0;
    private TextView tx_search;
    private SuperEditText et_input;
    /**
     * Updated from et_input only at initView and in lazyLoad, so load-more and error retry reuse
     * the text of the last fresh query even if the box was edited since.
     */
    private String searchText;

    private void initView() {
        page = 1;
        spinner_one = view.findViewById(R.id.spinner_one);
        tv_date = view.findViewById(R.id.tv_date);
        // Both ends default to today, so the first query covers just the current day.
        String time = DateUtils.getTime("yyyy-MM-dd");
        tv_date.setBegin(time);
        tv_date.setEnd(time);
        et_input = view.findViewById(R.id.et_input);
        searchText = et_input.getText().toString().trim();
        tx_search = view.findViewById(R.id.tx_search);
        tx_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The progress indicator is dismissed only by a callback whose sequence matches
                // the current requestSeq.
                Progress.show(getContext());
                UIUtil.closekeybood((Activity) context);
                lazyLoad();
            }
        });
        ll_project = view.findViewById(R.id.ll_project);
        txt_project = view.findViewById(R.id.txt_project);
        ll_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchProjectDialog.show();
            }
        });

        ev_see_appointment = view.findViewById(R.id.ev_see_appointment);
        ev_see_appointment.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        seeAppointmentAdapter = new SeeAppointmentAdapter(getContext());
        ev_see_appointment.setAdapter(seeAppointmentAdapter);
        // Refresh goes through lazyLoad and starts over; load-more calls initAppointmentData
        // directly, keeping the current page and requestSeq.
        ev_see_appointment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                lazyLoad();
            }

            @Override
            public void onLoadMore() {
                initAppointmentData(BaseCommonConstant.getUser().getMerchantId() + "", searchText, tv_date.getBegin(), tv_date.getEnd(), serviceId + "", advUserId + "");
            }
        });
        helper = new PageStatusHelper(getContext());
        helper.bindView(ev_see_appointment);
        helper.getBuilder().setTextColor(Color.BLACK);

        // Retry does not reset page, which still holds 1 because the error view appears only after
        // a failed first page.
        helper.setOnErrorClickListener(new OnErrorClickListener() {


            @Override
            public void onErrorClick(View view) {
                //加载出错
                initAppointmentData(BaseCommonConstant.getUser().getMerchantId() + "", searchText, tv_date.getBegin(), tv_date.getEnd(), serviceId + "", advUserId + "");
            }


        });
        // Starts in the loading state until a response switches it to content, empty or error.
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        seeAppointmentAdapter.setOnClickToChange(this);
    }

    /**
     * The parameters hide the fields of the same names; page and rows are still read from the
     * fields when the map is built.
     */
    private void initAppointmentData(String merchantId, String searchText, String begin, String end, String serviceId, String advUserId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("merchantId", merchantId);//商家ID
        map.put("searchParam", searchText);
        map.put("bgTime", begin);
        map.put("edTime", end);
        map.put("serviceId", serviceId);//项目id
        map.put("advUserId", advUserId);//咨询人id
        map.put("page", page);//page值
        map.put("rows", rows);//rows值
        // Captured now so callbacks can tell whether lazyLoad has started a newer query since this
        // request was sent.
        final int seq = requestSeq;
        HttpManager.buildPostRequest(this, "medical/getBespokeListNew", map)
                .execute(new SubscriberNetCallBack<List<AppointmentBespokeListBean>>() {
                    @Override
                    protected void onSuccess(List<AppointmentBespokeListBean> response, int id) {
                        // A stale response is dropped whole, including the progress dismissal and
                        // the page increment.
                        if (seq != requestSeq) {
                            return;
                        }
                        Progress.dismiss();
                        helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                        // A first page clears old items and re-enables load-more before appending;
                        // later pages only end the load-more animation.
                        if (page == 1) {
                            ev_see_appointment.setNoMore(false);
                            seeAppointmentAdapter.clear();
                            ev_see_appointment.refreshComplete();
                        } else {
                            ev_see_appointment.loadMoreComplete();
                        }
                        if (response != null && response.size() != 0) {
                            seeAppointmentAdapter.appendToList(response);
                            // Advancing only here means an empty response repeats the same page
                            // number on the next load-more.
                            page++;
                        } else {
                            // An empty first page shows the empty view; an empty later page marks
                            // the list as having no more data.
                            if (page == 1) {
                                //数据为空
                                helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                            } else {
                                ev_see_appointment.setNoMore(true);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (seq != requestSeq) {
                            return;
                        }
                        Progress.dismiss();
                        // Only a failed first page ends the refresh and shows the error view;
                        // every failure of the current query shows its message as a toast.
                        if (page == 1) {
                            ev_see_appointment.refreshComplete();
                            //加载出错
                            helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        }
                        ToastUitl.showShort(message);
                    }
                });
    }

    @Override
    protected void lazyLoad() {
        // Resetting page and bumping requestSeq before the call makes any in-flight response for
        // the previous filters ignored.
        page = 1;
        requestSeq++;
        searchText = et_input.getText().toString().trim();
        initAppointmentData(BaseCommonConstant.getUser().getMerchantId() + "", searchText, tv_date.getBegin(), tv_date.getEnd(), serviceId + "", advUserId + "");
    }

    @Override
    public void getToDelete(AppointmentBespokeListBean bean, String bespokeId, String memberId) {
        // A new dialog per tap, handed both the adapter and the tapped item.
        deleteDialog = new DeleteDialog(getContext(), seeAppointmentAdapter, bean);
        deleteDialog.show();
    }

    @Override
    public void getToChange(AppointmentBespokeListBean bean) {
        changeToRegister(BaseCommonConstant.getUser().getMerchantId() + "", bean);
    }

    /**
     * 点击跳转到预约
     */
    public void changeToRegister(String merchantId, AppointmentBespokeListBean appointmentBespokeListBean) {
        // The item is stored through CosmetologyData first, then the same object is posted so
        // EventBus subscribers receive it directly.
        CosmetologyData.setAppointmentBean(context, appointmentBespokeListBean);
        EventBus.getDefault().post(appointmentBespokeListBean);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs after the base handling and casts context to Activity to hide the soft keyboard.
        UIUtil.closekeybood((Activity) context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a delete dialog that may still be showing when the fragment is destroyed.
        if (deleteDialog != null) {
            deleteDialog.cancel();
            deleteDialog = null;
        }
    }
}
