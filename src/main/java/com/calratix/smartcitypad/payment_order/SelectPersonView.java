/*
 * Shows a searchable staff list fetched from the server and reports the chosen person through
 * EventBus. `type` picks the endpoint: "SalesEmployeeView" calls `salesmanList`, "1" calls
 * `getAllShopPerson`, and any other value sends no request. `PageStatusHelper` switches the list
 * between loading, empty, error and content, and the error and empty views reload with no search
 * text. Selection lives in the `select` flag of each `DataBean`. Submit takes the first flagged
 * row and posts it twice: once as the bean itself and once wrapped with `fromPage` in a
 * `SelectPersonEvent`. `restState` clears the flags.
 */
package com.calratix.smartcitypad.payment_order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.commonbase.widget.pagestatus.OnEmptyClickListener;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.util.CheckNull;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.UIUtil;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppConfigDelegation;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.select_person.SelectPersonEvent;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectPersonView extends BaseViewContainer<Void> {
    private RecyclerView recyclerView;

    private PersonAdapter adapter;

    /**
     * Last non-null list from the server. Submit and `restState` test it, not the adapter, to
     * decide whether staff exist.
     */
    private List<SaleListBean.DataBean> personList;

    private PageStatusHelper helper;
    /**
     * Carried in `SelectPersonEvent` so receivers can tell which page asked for the selection; it
     * stays null until `setFromPage` is called.
     */
    private String fromPage;
    private AppConfigDelegation appConfigDelegation;
    private String type;
    private final ContainsEmojiEditText et_search;
    private final TextView tv_search;


    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * Unchecks every row and redraws, but only after a non-empty list has been loaded.
     */
    public void restState() {
        if (!CheckNull.isEmpty(personList)) {
            for (SaleListBean.DataBean bean : adapter.getDatas()) {
                bean.select = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    public SelectPersonView(final Context context, AppConfigDelegation appConfigDelegation, String type) {
        super(context);
        this.appConfigDelegation = appConfigDelegation;
        this.type = type;
        et_search = rootView.findViewById(R.id.et_search);
        tv_search = rootView.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searches with the trimmed box text, then hides the keyboard.
                loadData(et_search.getText().toString().trim());
                UIUtil.hideSoftInput(context, et_search);
            }
        });
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.select_person_recycler_view_container);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        this.adapter = new PersonAdapter(mContext);
        this.recyclerView.setAdapter(adapter);

        helper = new PageStatusHelper(mContext);
        helper.bindView(recyclerView);
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                // Retry ignores the search box and reloads the unfiltered list.
                loadData("");
            }
        });
        helper.setOnEmptyClickListener(new OnEmptyClickListener() {
            @Override
            public void onEmptyClick(View view) {
                loadData("");
            }
        });

        // The first load runs in the constructor. For a `type` matching neither branch, `loadData`
        // only sets the loading status, so the view stays in loading.
        loadData("");

        rootView.findViewById(R.id.select_person_txt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-staff check comes first, so "请选择员工!" only appears when rows exist but
                // none is flagged.
                if (CheckNull.isEmpty(personList)) {
                    ToastUitl.showShort("暂无员工!");
                    return;
                }

                SaleListBean.DataBean entity = getSelectEntity();
                if (entity == null) {
                    ToastUitl.showShort("请选择员工!");
                    return;
                }
                // Posted both as the plain bean and as a `SelectPersonEvent`, so subscribers of
                // either type receive the same selection.
                EventBus.getDefault().post(entity);
                EventBus.getDefault().post(new SelectPersonEvent(entity, fromPage));
            }
        });
    }

    /**
     * Returns the first row whose `select` flag is set, or null when none is set. It does not
     * check whether more than one row is flagged.
     */
    private SaleListBean.DataBean getSelectEntity() {
        SaleListBean.DataBean result = null;
        for (SaleListBean.DataBean bean : adapter.getDatas()) {
            if (bean.select) {
                result = bean;
                break;
            }
        }

        return result;
    }

    private void loadData(String search) {
        // Loading status is set before the type check, so it shows even when no request is made.
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        // Both type checks are null-safe; a null `type` falls through to no request.
        if (type != null && type.equals("SalesEmployeeView")) {
            // Merchant id and shop id are turned into strings by concatenating them with "" before
            // they are sent.
            MyApiWrapper.getInstance().salesmanList(Constant.getUser().getMerchantId() + "",Constant.getShopInfo().getId()+"",search)
                    .execute(new BeanCallback<SaleListBean>() {
                        @Override
                        protected void onSuccess(SaleListBean response, int id) {
                            // A null data field leaves the previous rows as they were and sets
                            // the page status to match them.
                            if (response.getData() == null) {
                                helper.refreshPageStatus(CheckNull.isEmpty(adapter.getDatas()) ? PageStatusHelper.STATUS_EMPTY : PageStatusHelper.STATUS_CONTENT);
                                return;
                            }
                            // Replaces the rows rather than appending, so repeated searches show
                            // only the latest result.
                            personList = response.getData();
                            helper.refreshPageStatus(CheckNull.isEmpty(personList) ? PageStatusHelper.STATUS_EMPTY : PageStatusHelper.STATUS_CONTENT);
                            adapter.getDatas().clear();
                            adapter.getDatas().addAll(personList);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        protected void onFailure(String message) {
                            // On failure, the current rows stay in the adapter while the error
                            // view is shown; tapping it reloads with no search text.
                            ToastUitl.showShort(message);
                            helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        }
                    });
        } else if ("1".equals(type)) {
            // Same request and result handling as the sales branch, against the all-staff
            // endpoint.
            MyApiWrapper.getInstance().getAllShopPerson(Constant.getUser().getMerchantId() + "",Constant.getShopInfo().getId()+"",search)
                    .execute(new BeanCallback<SaleListBean>() {
                        @Override
                        protected void onSuccess(SaleListBean response, int id) {
                            // A null data field leaves the previous rows as they were and sets
                            // the page status to match them.
                            if (response.getData() == null) {
                                helper.refreshPageStatus(CheckNull.isEmpty(adapter.getDatas()) ? PageStatusHelper.STATUS_EMPTY : PageStatusHelper.STATUS_CONTENT);
                                return;
                            }
                            personList = response.getData();
                            helper.refreshPageStatus(CheckNull.isEmpty(personList) ? PageStatusHelper.STATUS_EMPTY : PageStatusHelper.STATUS_CONTENT);
                            adapter.getDatas().clear();
                            adapter.getDatas().addAll(personList);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        protected void onFailure(String message) {
                            // Shows the server message, then the error view, whose tap handler
                            // reloads the unfiltered list.
                            ToastUitl.showShort(message);
                            helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        }
                    });
        }
    }

    @Override
    protected View createView() {
        return View.inflate(mContext, R.layout.view_select_person, null);
    }

    @Override
    public void bindData(Void data) {

    }

    @Override
    public void refreshPage(Void data) {

    }


}
