/*
 * Shows the current shop's hang-up accounts in a three-column paged list, filtered by a spinner, a
 * search box and a date range, and opens side-drawer panels for one entry. Every filter change and
 * the query button go through loadData(refresh, isQuery), which builds request parameters from the
 * shared fields page, isHangup, mStartTime and mEndTime and hands the result to
 * pageStateController. The adapter's callbacks open the record drawer, start the write-off screen,
 * or post an edited amount whose cleaned value is kept in mPrice for the success handler. EventBus
 * registration in onViewCreated is paired with unregistration in onDestroyView, and each
 * CancleAccountEvent reloads page one with the progress dialog.
 */
package com.calratix.smartcitypad.account_management;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.OnEmptyClickListener;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.UIUtil;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppFragment;
import com.calratix.smartcitypad.config.DrawerActivity;
import com.calratix.smartcitypad.config.EmptyView;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.PageStateController;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.config.TimeRangeView;
import com.calratix.smartcitypad.config.XRecyclerViewCompat;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.CancleAccountEvent;
import com.calratix.smartcitypad.newbeautifyact.CancleAccountActivity;
import com.calratix.smartcitypad.view.Progress;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：美业 -> 挂账管理 -> 数据
 */
public class AccountManagementFragment extends AppFragment implements PageStateController.ConfigProvider {
    /**
     * Switches the list between loading, data, empty and error states; it is created near the end
     * of onViewCreated, after the adapter and status helper exist, and the callbacks that use it
     * only fire after that.
     */
    private PageStateController<HangUpEntity.HangUpListEntity> pageStateController;
    private ImageView clearTimeView;//清除时间
    private TextView totalAmount;//总金额
    private EditText searchInfoEdt;// 搜索字符串框
    private XRecyclerViewCompat recyclerViewCompat;
    private RecordListView recordListView;//右侧挂账列表详情
    private SalesAccountView salesAccountView;

    private Spinner spinner;//能否挂账的选择框
    private TimeRangeView dateRangeView;//搜索的时间区间选择



    /**
     * Spinner position sent as the isHangup request parameter; it starts at 1 to match the
     * spinner's initial selection, so the selection callback for that position returns without a
     * second load.
     */
    private int isHangup;

    private String mStartTime;//搜索的时间区间
    private String mEndTime;//搜索的时间区间
    private String REGEX_CHINESE = "[\u4e00-\u9fa5]";//汉字的正则表达式
    /**
     * Overwritten by getParams while the modify request is built and read later in changePrice's
     * success handler, so it holds the value of the most recent edit sent.
     */
    private String mPrice = "0";//挂账输入的金额
    /**
     * Next page to request: reset to 1 on refresh and incremented after each successful load, so
     * once page 1 has loaded it is 2 and load-more asks for page 2.
     */
    private int page = 1;//加载的页数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_management, container, false);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //默认隐藏软键盘
        Window window = mActivity.getWindow();
        if(window!=null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
       updateTitle();
       findViews(view);
        // Wraps the recycler so it can be swapped for the empty or error view; both click
        // listeners below retry with the initial loadData().
        PageStatusHelper pageStatusHelper = new PageStatusHelper(mActivity);
        recyclerViewCompat = view.findViewById(R.id.account_management_recycler_view_container);
        EventBus.getDefault().register(this);
        EmptyView emptyView = new EmptyView(mActivity);
        emptyView.setEmptyTxt("暂无内容可以查看哦~");
        emptyView.setImageSize(getResources().getDimensionPixelOffset(R.dimen.z783),getResources().getDimensionPixelOffset(R.dimen.z500));
        emptyView.setImageResource(R.drawable.zanwudingdan2x);
        pageStatusHelper.getBuilder().setEmptyView(emptyView.getRootView());
        pageStatusHelper.bindView(recyclerViewCompat);
        pageStatusHelper.setOnEmptyClickListener(new OnEmptyClickListener() {
            @Override
            public void onEmptyClick(View view) {
                loadData();
            }
        });
        pageStatusHelper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View view) {
                loadData();
            }
        });
        recyclerViewCompat.setLayoutManager(new GridLayoutManager(mActivity, 3));
        AccountManagementAdapter adapter = new AccountManagementAdapter(mActivity);
        adapter.setListener(new AccountManagementAdapter.OnActionListener() {
            @Override
            public void itemClick(HangUpEntity.HangUpListEntity entity, int position) {
            }

            @Override
            public void view(HangUpEntity.HangUpListEntity entity, int position) {
                lazyLoadViewRecord(entity);
            }

            @Override
            public void salesAccount(HangUpEntity.HangUpListEntity entity, int position) {
                //跳转到销账界面
                CancleAccountActivity.open(getContext(),entity.memberId,entity.id,entity.hangUpAmount,entity.phone);
            }

            //修改价格信息
            @Override
            public void changePrice(final HangUpEntity.HangUpListEntity entity, final TextView editPrice) {
                // Posts the edited amount for this entry; getParams also updates mPrice, which the
                // success handler reads to choose between the settled state and the formatted
                // amount.
                String url = "memberHangUp/modifyHangUpMoney";
                runHttp(url, getParams(editPrice.getText().toString().trim(), entity)).execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object t, int id) {
                        UIUtil.closekeybood(getActivity());
                        editPrice.setCursorVisible(false);
                        // An empty input was sent as "0", so the entry is shown as settled with
                        // the hint 已结清, its icon removed and the field disabled.
                        if (mPrice.equals("0")){
                            editPrice.setText("");
                            editPrice.setHint("已结清");
                            editPrice.setCompoundDrawables(null, null, null, null);
                            editPrice.setEnabled(false);
                        }else{
                            // The amount is shown as a hint in two sizes: the digits at z80 and
                            // the trailing 元 at z34. If the formatted text were "12.50元" (length
                            // 6), span [0,5) gets the large size and [5,6) the small one.
                            SpannableString padding = new SpannableString(MathHelper.decimalFormat(mPrice) + "元");
                            padding.setSpan(
                                    new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.z80)), 0,
                                    padding.length() - 1,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            padding.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.z34)),
                                    padding.length() - 1, padding.length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE );
                            // Text is cleared so the hint, not typed text, shows the new amount.
                            editPrice.setText("");
                            editPrice.setHint(padding);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        showToast(msg);
                    }
                });

            }
        });
        recyclerViewCompat.setAdapter(adapter);
        // Load-more appends the next page without the progress dialog; pull-to-refresh restarts
        // from page 1.
        recyclerViewCompat.setLoadingListener(new XRecyclerView.LoadingListener() {
            public void onLoadMore() {
                loadData(false, false);
            }

            public void onRefresh() {
                // Load-more is switched back on before reloading from page 1.
                pageStateController.setLoadMore(true);
                loadData(true, false);
            }
        });
        pageStateController = new PageStateController<>(pageStatusHelper, recyclerViewCompat, adapter, this);
        pageStateController.showLoading();
        isHangup = 1;
        // The first load uses loadData(), whose failure shows the error page with a retry click
        // instead of only stopping the refresh.
        loadData();
        // Query button reloads page 1 with the progress dialog, using whatever search text, type
        // and time range are set at that moment.
        view.findViewById(R.id.account_management_txt_query).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pageStateController.setLoadMore(true);
                loadData(true, true);
            }
        });
        setDrawables();
        initListener();
        // The drawer is locked closed so it cannot be swiped open; it opens only through
        // openDrawer in the two lazyLoad methods, and its width is set for those side panels.
        getDrawerActivity().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getDrawerActivity().setMenuWidth(getResources().getDimensionPixelOffset(R.dimen.z1022));
        // Runs after initListener, so the selection listener sees position 1, which equals
        // isHangup, and returns without reloading.
        spinner.setSelection(1);
    }

    /**
     * 挂账价格修改
     */
    private Object getParams(String price, HangUpEntity.HangUpListEntity entity) {
        // Sends the entry id and the current operator's id and name, plus hangUpMoney built below;
        // both branches also overwrite mPrice.
        ApiParameter apiParameter = new ApiParameter();
        apiParameter.add("id", entity.id)
                .add("operatorId", Constant.getUser().getId())
                .add("operator", Constant.getUser().getUsername());
        // Chinese characters such as the 元 shown with the amount are stripped before formatting,
        // e.g. "80元" becomes "80"; empty input is sent as "0".
        if (!TextUtils.isEmpty(price)) {
            Matcher matcher = Pattern.compile(REGEX_CHINESE).matcher(price);
            mPrice = matcher.replaceAll("");
            apiParameter.add("hangUpMoney", MathHelper.decimalFormat(mPrice));
        }else {
            mPrice = "0";
            apiParameter.add("hangUpMoney", mPrice);
        }
        return apiParameter;
    }

    /**
     * 加载右侧的挂账记录详情
     */
    private void lazyLoadViewRecord(HangUpEntity.HangUpListEntity entity) {
        // The panel is created and added to the drawer's menu container only once, then reused for
        // every later entry.
        if (recordListView == null) {
            recordListView = new RecordListView(mActivity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            recordListView.getRootView().setLayoutParams(params);
            //把右侧的侧滑菜单加满
            getDrawerActivity().getMenuView().addView(recordListView.getRootView());
        }
        // The entry is handed over before the panel loads records and fills its header.
        recordListView.setTempEntity(entity);
        //搜索挂账的记录
        recordListView.showHangUpView();
        recordListView.getRootView().setVisibility(View.VISIBLE);
        recordListView.setHeadView();
        //隐藏销售界面
        if (salesAccountView != null){
            salesAccountView.getRootView().setVisibility(View.GONE);
        }
        // Opens the end-side drawer from code, since swiping it open is locked.
        getDrawerActivity().getDrawerLayout().openDrawer(GravityCompat.END);

    }

    /**
     * 加载右侧的销售记录详情
     */
    private void lazyLoadSalesAccountView(HangUpEntity.HangUpListEntity entity) {
        // Built once like the record panel; its success callback closes the drawer and reloads
        // page one with the progress dialog so the list and total reflect the write-off.
        if (salesAccountView == null) {
            salesAccountView = new SalesAccountView(mActivity, mDelegation);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            salesAccountView.getRootView().setLayoutParams(params);
            salesAccountView.setListener(new SalesAccountView.OnSalesAccountListener() {
                @Override
                public void onSuccess() {
                    //执行了销账操作数据
                    getDrawerActivity().getDrawerLayout().closeDrawer(GravityCompat.END);
                    loadData(true,true);
                }
            });
            //把右侧的侧滑菜单加满
            getDrawerActivity().getMenuView().addView(salesAccountView.getRootView());
        }
        // Entity, header and restData are applied on every open, not only the first, so the reused
        // panel shows the entry just passed in.
        salesAccountView.setTempEntity(entity);
        salesAccountView.setHeadView();
        salesAccountView.restData();
        //显示销账界面
        salesAccountView.getRootView().setVisibility(View.VISIBLE);
        //隐藏挂账记录的界面
        if (recordListView != null){
            recordListView.getRootView().setVisibility(View.GONE);
        }
        getDrawerActivity().getDrawerLayout().openDrawer(GravityCompat.END);
    }

    @Override
    public int getCurrentPage() {
        return page;
    }


    /**
     * Requires the host activity to be a DrawerActivity; any other host fails with
     * ClassCastException on the first drawer call.
     */
    private DrawerActivity getDrawerActivity() {
            return (DrawerActivity) mActivity;
    }


    /**
     * 寻找布局的控件
     */
    private void findViews(View view) {
        clearTimeView = view.findViewById(R.id.account_management_img_clear_time);
        spinner = view.findViewById(R.id.account_management_spinner_type);
        dateRangeView = view.findViewById(R.id.account_management_date_view);
        totalAmount = view.findViewById(R.id.account_management_txt_total_amount);
        searchInfoEdt = view.findViewById(R.id.account_management_edt_search_info);
    }

    /**
     * 设置搜索编辑框上的图标样式
     */
    private void setDrawables() {
        setDrawable(searchInfoEdt, R.drawable.account_management_ran);
    }

    /**
     * 设置搜索编辑款前方的图标
     */
    private void setDrawable(TextView textView, int resId) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to a z64
        // square first; a null drawable leaves the field with no left icon.
        Drawable drawable = ContextCompat.getDrawable(mActivity, resId);
        if (drawable != null) {
            int width = getResources().getDimensionPixelSize(R.dimen.z64);
            drawable.setBounds(0, 0, width, width);
        }
        textView.setCompoundDrawables(drawable,null, null,null);
    }

    /**
     * 初始化各种点击事件，监听
     */
    private void initListener() {
        //编辑框的回车搜索事件
        searchInfoEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches only when a key event is present and the action id is 66 or IME_NULL;
                // returning false lets the default editor action still run.
                if (null != event && (actionId == 66 || actionId == EditorInfo.IME_NULL)) {
                    loadData(true, true);
                }
                return false;
            }
        });
        //编辑框监听
        searchInfoEdt.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search text reloads the unfiltered list at once; non-empty text
                // waits for the enter key or the query button.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    loadData(true, true);
                }
            }
        });

        //能否挂账的界面
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the already-active position does nothing, which also absorbs the
                // callback from the initial setSelection(1).
                if (position == isHangup){
                    return;
                }
                isHangup = position;
                loadData(true, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //时间区间选择
        dateRangeView.setListener(new TimeRangeView.OnTimeChangeListener() {
            @Override
            public void onTimeChange(String startTime, String endTime) {
                // Times are stored even when only one end is set, but both this reload and
                // createParams need both ends; the clear icon shows as soon as either end is set.
                mStartTime = startTime;
                mEndTime = endTime;
                boolean noTime = TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime);
                clearTimeView.setVisibility(noTime ? View.INVISIBLE : View.VISIBLE);
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    loadData(true, true);
                }
            }
        });
        //时间区间选择旁边的x图标重置加载数据
        clearTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateRangeView.clearTime();
                loadData(true,true);
            }
        });
    }


    /**
     * Shared loader for refresh, load-more and filtered queries: refresh resets page to 1 and
     * updates the total amount, isQuery wraps the request in the Progress dialog, which is
     * dismissed on both success and failure. A failure shows a toast and stops the loading state
     * for that kind of load.
     */
    private void loadData(final boolean refresh, final boolean isQuery) {
        if (refresh) {
            page = 1;
        }
        if (isQuery) {
            Progress.show(mActivity);
        }
        ApiParameter<String, Object> params = createParams();
        runHttp("memberHangUp/hangupList", params).execute(new SubscriberNetCallBack<HangUpEntity>() {
            @Override
            protected void onSuccess(HangUpEntity t, int id) {
                if (isQuery) {
                    Progress.dismiss();
                }
                if (refresh) {
                    setAmount(t.getHangUpTotalAmount);
                }
                pageStateController.setData(refresh, t.list);
                // page advances only after a success, so a failed load-more asks for the same page
                // again.
                page++;
            }

            @Override
            protected void onFailure(String msg) {
                if (isQuery) {
                    Progress.dismiss();
                }
                showToast(msg);
                pageStateController.stopLoad(refresh);
            }
        });
    }

    /**
     * 展示挂账的总金额
     */
    private void setAmount(HangUpEntity.HangUpInfoEntity hangUpTotalAmount) {
        // A null summary leaves the previous total text unchanged.
        if (hangUpTotalAmount != null) {
            totalAmount.setText(StringUtils.format("%1s挂账金额:%2s",
                    SafeObject.getString(hangUpTotalAmount.shopName),
                    MathHelper.decimalFormat(Double.valueOf(hangUpTotalAmount.totalAmount))));
        }
    }


    /**
     * 先加载的数据
     */
    private void loadData() {
        // Initial and retry load: always fetches page 1 without the progress dialog, and on
        // failure switches the list to the error page, whose click retries here.
        page = 1;
        ApiParameter<String, Object> params = createParams();
        runHttp("memberHangUp/hangupList", params).execute(new SubscriberNetCallBack<HangUpEntity>() {
            @Override
            protected void onSuccess(HangUpEntity t, int id) {
                setAmount(t.getHangUpTotalAmount);
                pageStateController.setData(true, t.list);
                page++;
            }

            @Override
            protected void onFailure(String msg) {
                showToast(msg);
                pageStateController.showError();
            }
        });
    }

    /**
     * 创建网络加载的参数
     */
    private ApiParameter<String, Object> createParams() {
        // Reads page, isHangup, the search text and the time range at call time, so callers set
        // page before building. The search goes out as serachInfo only when the trimmed text is
        // non-empty; bgTime and edTime are added only when both ends are set, so a start with no
        // end sends no time filter.
        ApiParameter<String, Object> params = new ApiParameter<>();
        params.add("page", page)
                .add("rows", Constant.pageSize)
                .add("isHangup",isHangup)
                .add("merchantId",getMerchantId())
                .add("shopId", getShopId());
        String info = searchInfoEdt.getText().toString().trim();
        if (!TextUtils.isEmpty(info)) {
            params.add("serachInfo", info);
        }
        if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)) {
            params.add("bgTime", mStartTime);
            params.add("edTime", mEndTime);
        }
        return params;
    }


    private int getShopId() {
        return Constant.getShopInfo().getId();
    }


    private int getMerchantId() {
        return Constant.getUser().getMerchantId();
    }

    /**
     * Sets the title only when hosted in FragmentContainerActivity; other hosts keep their own
     * title.
     */
    private void updateTitle() {
        if (mActivity instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) mActivity).getTitleSetting().setTitle("挂账管理");
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated; without it events would keep reaching a
        // fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs on the main thread when a CancleAccountEvent is posted and reloads page one with the
     * progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(CancleAccountEvent cancleAccountEvent) {
        loadData(true, true);
    }
}
