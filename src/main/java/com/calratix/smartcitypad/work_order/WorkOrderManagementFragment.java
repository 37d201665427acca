/*
 * Shows a shop's work orders in a three-column grid that loads page by page from the
 * presaleInfoList endpoint, with filters for waiter name, member, date range, forced flag and
 * status. Every trigger (first load, pull-to-refresh, load more, search, clearing the date, the
 * filter drawer, retry clicks and a WorkOrderNetEvent) goes through loadData. loadData builds its
 * request from the shared fields page, isForce and makeStatus and from the current text and date
 * views. The response goes to a PageStateController, which reads page back through a provider. The
 * detail and filter panels share the host drawer's menu view, and only one is visible at a time.
 */
package com.calratix.smartcitypad.work_order;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.OnEmptyClickListener;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DateUtils;
import com.calratix.common.utils.Logging;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppFragment;
import com.calratix.smartcitypad.config.DrawerActivity;
import com.calratix.smartcitypad.config.EmptyView;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.PageStateController;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.SupportTextView;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.config.TimeRangeView;
import com.calratix.smartcitypad.config.TitleSetting;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.config.XRecyclerViewCompat;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.WorkOrderNetEvent;
import com.calratix.smartcitypad.select_person.SelectPersonEvent;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkOrderManagementFragment extends AppFragment {
    private WorkOrderFilterView filterView;
    private WorkOrderDetailView viewDetailView;
    private CommonAdapter<WorkOrderManagementListEntity> adapter;
    private EditText searchEdt;
    private TimeRangeView rangeView;
    private ImageView clearTimeImg;
    /**
     * Next page to request: reset to 1 on each refresh and advanced only after a successful
     * response.
     */
    private int page = 1;
    /**
     * Null means no forced-flag filter; set from the filter drawer, where a negative choice
     * becomes null.
     */
    private Integer isForce;
    /**
     * Null means no status filter; it is also the key looked up in types when a row's status is
     * shown.
     */
    private Integer makeStatus;
    private XRecyclerViewCompat xRecyclerViewCompat;
    private PageStatusHelper pageStatusHelper;
    private PageStateController<WorkOrderManagementListEntity> pageStateController;
    private ContainsEmojiEditText et_search_sale;//会员搜索
    /**
     * Status code to label, filled by insertType before the adapter first binds.
     */
    private SparseArrayCompat<String> types = new SparseArrayCompat<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_order_management, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any row binds, or every status cell would get a null label.
        insertType();
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        registerEvent(true);
        updateTitle();
        rangeView = view.findViewById(R.id.work_order_manager_date_view);
        clearTimeImg = view.findViewById(R.id.work_order_manager_img_clear_time);
        searchEdt = view.findViewById(R.id.work_order_manager_edt_search_info);
        // Both ends start at today, so the first request already sends a one-day range. loadData
        // then turns the dots into dashes.
        String currentTime = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date());
        rangeView.setBegin(currentTime);
        rangeView.setEnd(currentTime);
        et_search_sale = view.findViewById(R.id.et_search_sale);

        xRecyclerViewCompat = view.findViewById(R.id.work_order_manager_recycler_view_container);
        // Three columns, so each row of the grid shows three work orders.
        xRecyclerViewCompat.setLayoutManager(new GridLayoutManager(mActivity, 3));
        xRecyclerViewCompat.setAdapter(adapter = new CommonAdapter<WorkOrderManagementListEntity>(mActivity,
                R.layout.item_work_order_management, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder viewHolder, final WorkOrderManagementListEntity entity, int i) {
                viewHolder.setText(R.id.work_order_management_txt_name, entity.customerName);
                viewHolder.setText(R.id.work_order_management_txt_mobile, entity.mobile);
                viewHolder.setText(R.id.work_order_management_txt_waiterName, entity.waiterName);
                viewHolder.setText(R.id.work_order_management_txt_program, entity.purchaseName);
                viewHolder.setText(R.id.work_order_management_txt_servicesfee, MathHelper.decimalFormat(entity.manualFee));
                viewHolder.setText(R.id.work_order_management_txt_servicePrice, MathHelper.decimalFormat(entity.servicePrice));
                viewHolder.setText(R.id.work_order_management_txt_start_time, entity.bgTime);
                viewHolder.setText(R.id.work_order_management_txt_end_time, entity.edTime);
                // Only the value 1 gets the "yes" label; 0 or any other value shows "no".
                viewHolder.setText(R.id.work_order_management_txt_is_force, entity.isForce == 1 ? "是" : "否");
                // SparseArrayCompat.get returns null for a code that was never put, such as 5, so
                // that cell gets null text.
                viewHolder.setText(R.id.work_order_management_txt_order_state, types.get(entity.makeStatus));
                TextView autographText = viewHolder.getView(R.id.work_order_management_txt_autograph);
                // When autograph is empty, the cell shows a placeholder with no arrow icon, and
                // the click check below also does nothing.
                autographText.setText(TextUtils.isEmpty(entity.autograph) ? "暂无签名" : "查看");
                autographText.setCompoundDrawables(null, null,
                        TextUtils.isEmpty(entity.autograph) ? null : ViewUtils.createDrawableWithBound(R.drawable.work_order_youjiantou, R.dimen.z15, R.dimen.z27), null);
                autographText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.isEmpty(entity.autograph))
                        ViewSignatureDialog.newInstance(entity.autograph
                                , SafeObject.double2Int(entity.score)).show((AppCompatActivity) mActivity);
                    }
                });
                TextView txtComment = viewHolder.getView(R.id.work_order_management_txt_comment);
                RatingBar ratingBar = viewHolder.getView(R.id.work_order_management_txt_score);
                // An empty or null score shows the comment text instead of the stars. The rating
                // is still set on the hidden bar.
                boolean isEmpty = TextUtils.isEmpty(entity.score);
                txtComment.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                ratingBar.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                ratingBar.setRating(SafeObject.double2Int(entity.score));
                ViewUtils.setRatingBarSize(R.drawable.star_1, ratingBar);
                viewHolder.setOnClickListener(R.id.work_order_management_txt_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDetailView(entity);
                    }
                });
            }
        });
        xRecyclerViewCompat.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Load more is enabled again because an earlier page may have turned it off.
                // loadData(true, ...) does the same.
                xRecyclerViewCompat.setLoadingMoreEnabled(true);//重新允许加载更多
                loadData(true, false, false);
            }

            @Override
            public void onLoadMore() {
                // Not a refresh, so it uses the page left by the last success and adds to the
                // list.
                loadData(false, false, false);
            }
        });
        pageStatusHelper = new PageStatusHelper(mActivity);
        pageStatusHelper.bindView(xRecyclerViewCompat);
        EmptyView emptyView = new EmptyView(mActivity);
        emptyView.setEmptyTxt("暂无内容可以查看哦~");
        emptyView.setImageResource(R.drawable.zanwudingdan2x);
        pageStatusHelper.getBuilder().setEmptyView(emptyView.getRootView());
        emptyView.setImageSize(getResources().getDimensionPixelOffset(R.dimen.z783),
                getResources().getDimensionPixelOffset(R.dimen.z500));
        // The loading state is shown before the first request, so the grid never shows as empty
        // while it waits.
        pageStatusHelper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        // The provider reads page each time it is called. Inside onSuccess, setData runs before
        // page++, so it sees the page just fetched.
        pageStateController = new PageStateController<>(pageStatusHelper, xRecyclerViewCompat, adapter, new PageStateController.ConfigProvider() {
            @Override
            public int getCurrentPage() {
                return page;
            }
        });
        // First load: on failure it shows the error page, and no progress dialog is used. The
        // controller must already exist, because the callbacks call it.
        loadData(true, true, false);
        initListener(view);
        // getDrawerView casts with no check, so these calls need a DrawerActivity host, unlike
        // updateTitle, which checks first.
        getDrawerView().setMenuWidth(ViewUtils.getDimensionValue(R.dimen.z1002));
        // Locked closed so a swipe cannot open it. It opens only through openDrawer in
        // showDetailView and showFilterView.
        getDrawerView().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setSearchIcon();
    }

    private void insertType() {
        // Codes 2 and 3 map to the same label. Any code not put here returns null.
        types.put(0, "未分配");
        types.put(1, "已分配");
        types.put(2, "已完成");
        types.put(3, "已完成");
        types.put(11, "已开始");
    }

    private void setSearchIcon() {
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.mipmap.ygong_2x);
        if (drawable != null) {
            int width = getResources().getDimensionPixelOffset(R.dimen.z64);
            // setCompoundDrawables draws with the bounds set here, so the icon would not show
            // without them. It is a square of z64 pixels.
            drawable.setBounds(0, 0, width, width);
            searchEdt.setCompoundDrawables(drawable, null, null, null);
        }
    }


    private void updateTitle() {
        // Without a DrawerActivity host, the title and the filter button are skipped, so the
        // filter drawer cannot be opened.
        if (mActivity instanceof DrawerActivity) {
            TitleSetting titleSetting = ((DrawerActivity) mActivity).getTitleSetting();
            titleSetting.setTitle("工单管理");
            //init右侧边栏
            SupportTextView sure = new SupportTextView(mActivity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.z40);
            sure.setText("筛选");
            sure.setGravity(Gravity.CENTER_VERTICAL);
            sure.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.z10));
            sure.setTextColor(Color.parseColor("#666666"));
            sure.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.z28));
            sure.setLayoutParams(params);
            sure.setCompoundDrawables(null, null,
                    ViewUtils.createDrawableWithBound(R.drawable.work_order_shaixuan, R.dimen.z23, R.dimen.z23), null);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFilterView();
                }
            });
            // The text button on the right of the title is the only way into showFilterView.
            titleSetting.setRightView(sure);
        }
    }


    private void showDetailView(WorkOrderManagementListEntity entity) {
        // Made once and added to the shared drawer menu. Later calls reuse it and only switch
        // visibility.
        if (viewDetailView == null) {
            viewDetailView = new WorkOrderDetailView(mActivity);
            viewDetailView.setListener(new WorkOrderDetailView.OnCloseListener() {
                @Override
                public void close() {
                    getDrawerView().getDrawerLayout().closeDrawer(Gravity.END);
                }
            });
            getDrawerView().getMenuView().addView(viewDetailView.getRootView());
        }
        viewDetailView.getRootView().setVisibility(View.VISIBLE);
        // The filter panel shares the same menu container, so it is hidden to keep just one panel
        // showing.
        if (filterView != null) filterView.getRootView().setVisibility(View.GONE);
        getDrawerView().getDrawerLayout().openDrawer(Gravity.END);
        // These run on every open, even for the same order again, and the id is set before
        // clearData and loadData are called.
        viewDetailView.setEntity(entity.id);
        viewDetailView.clearData();
        viewDetailView.loadData();
    }

    private void showFilterView() {
        if (filterView == null) {
            filterView = new WorkOrderFilterView(mActivity);
            filterView.setListener(new WorkOrderFilterView.OnStatusChangeListener() {
                @Override
                public void rest() {
                    // Clears both filters and reloads while leaving the drawer open, unlike the
                    // confirm path below.
                    makeStatus = null;
                    isForce = null;
                    loadData(true, false, false);
                }

                @Override
                public void fourceAndStatus(int force, int status) {
                    getDrawerView().getDrawerLayout().closeDrawer(Gravity.END);
                    // A negative choice means no filter. For example, force -1 and status 2 give
                    // isForce null and makeStatus 2, so only status is sent as a filter.
                    makeStatus = status < 0 ? null : status;
                    isForce = force >= 0 ? force : null;
                    loadData(true, false, false);
                }
            });
            getDrawerView().getMenuView().addView(filterView.getRootView());
        }
        filterView.getRootView().setVisibility(View.VISIBLE);
        getDrawerView().getDrawerLayout().openDrawer(Gravity.END);
        if (viewDetailView != null) viewDetailView.getRootView().setVisibility(View.GONE);
    }

    /**
     * An unchecked cast that throws ClassCastException if the host is not a DrawerActivity.
     */
    private DrawerActivity getDrawerView() {
        return (DrawerActivity) mActivity;
    }

    private void initListener(View rootView) {
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches with the progress dialog only when a key event comes with the action.
                // Returning false leaves the default editor handling in place.
                if (event != null && (actionId == KeyEvent.KEYCODE_ENTER ||
                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
                    loadData(true, false, true);
                }
                return false;
            }
        });

        rangeView.setListener(new TimeRangeView.OnTimeChangeListener() {
            @Override
            public void onTimeChange(String bt, String et) {
                // The clear icon is visible while either end of the range is set, and hidden only
                // when both are empty.
                clearTimeImg.setVisibility(TextUtils.isEmpty(bt) && TextUtils.isEmpty(et) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        clearTimeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTimeImg.setVisibility(View.INVISIBLE);
                // Reloads as a refresh with the dialog. If getBegin then returns empty, loadData
                // sends no date range at all.
                rangeView.clearTime();
                loadData(true, true, true);
            }
        });
        pageStatusHelper.setOnEmptyClickListener(new OnEmptyClickListener() {
            @Override
            public void onEmptyClick(View view) {
                // Empty and error retries both show loading first, then repeat the first-load
                // call, so a new failure shows the error page again.
                pageStateController.showLoading();
                loadData(true, true, false);
            }
        });
        pageStatusHelper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                pageStateController.showLoading();
                loadData(true, true, false);
            }
        });
        searchEdt.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a blank or spaces-only field starts a reload, which brings back the list
                // with no waiter filter. Typing itself does not send a query.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    loadData(true, false, true);
                }
            }
        });
        rootView.findViewById(R.id.work_order_manager_txt_query)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true, false, true);
                    }
                });
    }

    /**
     * refresh resets page to 1 and replaces the list. visibleError chooses whether a failure shows
     * the error page. visibliDialog shows a progress dialog that both callbacks dismiss.
     */
    private void loadData(final boolean refresh, final boolean visibleError, final boolean visibliDialog) {
        if (refresh) {
            page = 1;
            xRecyclerViewCompat.setLoadingMoreEnabled(true);
        }

        if (visibliDialog) Progress.show(mActivity);

        ApiParameter parameter = new ApiParameter();

        parameter.add("merchantId", Constant.getUser().getMerchantId());
        parameter.add("shopId", Constant.getShopInfo().getId());
        parameter.add("page", page);
        parameter.add("rows", Constant.pageSize);
        // isForce and makeStatus may be null here when no filter is set.
        parameter.add("isForce", isForce);
        String key = searchEdt.getText().toString().trim();//人
        String mkey = et_search_sale.getText().toString().trim();//会员
        // An empty or blank field is sent as "" rather than left out.
        parameter.add("waiterName", TextUtils.isEmpty(key) ? "" : key);
        parameter.add("memberSearch", TextUtils.isEmpty(mkey) ? "" : mkey);
        parameter.add("makeStatus", makeStatus);
        String btTime = rangeView.getBegin();
        // The range is sent only when a begin date is set. A missing end date falls back to
        // DateUtils.getTime with the dotted pattern.
        if (!TextUtils.isEmpty(btTime)) {
            // The regex "\\." matches only literal dots, so yyyy.MM.dd becomes yyyy-MM-dd. An
            // unescaped "." would replace every character.
            parameter.add("bgTime", btTime.replaceAll("\\.", "-"));
            String edTime = rangeView.getEnd();
            parameter.add("edTime", (TextUtils.isEmpty(edTime) ? DateUtils.getTime("yyyy.MM.dd")
                    : edTime).replaceAll("\\.", "-"));
        }
        getAppDelegation().getRequest("presaleInfoManagement/presaleInfoList",
                parameter)
                .execute(new SubscriberNetCallBack<ArrayList<WorkOrderManagementListEntity>>() {
                    @Override
                    protected void onSuccess(ArrayList<WorkOrderManagementListEntity> response, int id) {
                        pageStateController.setData(refresh, response);
                        // Advanced after each success. For example, a refresh fetches page 1 and
                        // leaves 2, then load more fetches 2 and leaves 3.
                        page++;
                        if (visibliDialog) Progress.dismiss();
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        if (visibleError) pageStateController.showError();
                        if (visibliDialog) Progress.dismiss();
                        // page is not advanced on failure, so the next load more asks for the same
                        // page again.
                        pageStateController.stopLoad(refresh);
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * Pairs EventBus registration with the view's lifetime: registered in onViewCreated and
     * removed in onDestroyView.
     */
    private void registerEvent(boolean register) {
        if (register)
            EventBus.getDefault().register(this);
        else
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        registerEvent(false);
        super.onDestroyView();
    }

    /**
     * Passes the picked person to the detail panel, and ignores it if the panel was never opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectPerson(SelectPersonEvent entity) {
        if (viewDetailView != null) {
            viewDetailView.setPerson(entity.entity);
        }
    }

    /**
     * Any WorkOrderNetEvent reloads page 1 with no error page or dialog. An exception thrown while
     * the request is being set up is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLoadData(WorkOrderNetEvent event) {
        try {
            loadData(true, false, false);
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }
}
