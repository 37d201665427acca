/*
 * Shows a right-side panel that lists services page by page, lets the user pick one, and turns the
 * pick into an order line stored through GreenDaoForXhOrder. ininProductData fills the list.
 * OnClickToS tracks the pick in dataBeans, and the confirm button hands it to initServiceDetai.
 * initServiceDetai builds xhRepastOrderInfo and passes it to getServiceProce. getServiceProce
 * either stores the line and posts "close" and "SKDbdata" on EventBus, or opens
 * ServiceManOtherDialog to carry on. Browsing and searching keep separate page counters, pageNo
 * and pageSearch, and the text in et_search decides which one a reload uses.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.UIUtil;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AllShopManBean;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.NewProductForBeautifyBean;
import com.calratix.smartcitypad.entity.NewShopInfoBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.ServiceDiscountBean;
import com.calratix.smartcitypad.entity.ServiceProcedureListBean;
import com.calratix.smartcitypad.newbeautifyadapter.XhGoodsListAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择服务弹窗
 */
public class SkToSelectServiceDialog extends Dialog implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, XhGoodsListAdapter.OnclickToSelect {
    private ImageView iv_back, iv_search;
    /**
     * Runs the delayed reloads posted by onLoadMore and onRefresh on the thread that created the
     * dialog.
     */
    private Handler handler = new Handler();
    /**
     * Both onLoadMore and onRefresh check this flag before fetching; when it is false they pause
     * the load-more footer instead of requesting a page.
     */
    private boolean hasNetWork = true;
    /**
     * pageNo counts pages for the unfiltered list and pageSearch for a search; both go with a page
     * size of 12, so page 3 asks for items 25 to 36.
     */
    int pageNo = 1, pageSize = 12, pageSearch = 1;
    private TextView tv_title, tv_sure;
    private RelativeLayout rl_search, rl;
    private EasyRecyclerView ls;
    private TextView tv_search;
    private ContainsEmojiEditText et_search;
    private XhGoodsListAdapter xhGoodsListAdapter;
    /**
     * Services the user has ticked at some point. Entries are kept after they are unticked, and
     * their check flags are copied onto freshly loaded items with the same goodsId.
     */
    private List<NewProductForBeautifyBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Gets a single type-1 entry for the chosen service in initServiceDetai, replacing whatever
     * was there before.
     */
    private List<ServiceDiscountBean> serviceDiscountBeans = new ArrayList<>();
    List<AllShopManBean.DataBean> saleMans = new ArrayList<>();
    private int diacount, BusinessId;
    List<XhRepastOrderInfo> xhRepastOrderInfos = new ArrayList<>();
    /**
     * The order line being built. It is created once per dialog instance, and initServiceDetai
     * skips all of its work while this is non-null.
     */
    private XhRepastOrderInfo xhRepastOrderInfo;

    /**
     * Anchors the window to the right edge; its width and height are set later in onStart.
     */
    public SkToSelectServiceDialog(Context context) {
        super(context, R.style.circle_base_dialog_style);
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
    }

    Context context;

    /**
     * Sets a fixed width from R.dimen.z1024 and full height, making a side panel. It registers
     * with EventBus only if initView has not already done so, because onCreate runs before
     * onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters so that a "close" posted after the dialog stops no longer reaches getString.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    MemberCardListBean.DataBean accountList;
    double principal;
    int supportConsumeService;
    int supportLimitBalance;
    /**
     * Builds the views first, because the first load fills xhGoodsListAdapter, which initView
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xh_goodlist);
        initView();
        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageNo, pageSize, "", "1");
    }

    /**
     * typeId is always passed as an empty string here, and the last argument is always "1". The
     * request is asynchronous; results arrive in the callbacks below, which work on
     * xhGoodsListAdapter.
     */
    public void ininProductData(final int shopId, final int loginShopId, final String typeId, final int page, final int size, final String searchKey, String Quchu) {
        MyApiWrapper.getInstance().getGoodsList(shopId, loginShopId, typeId + "", page, size, searchKey, Quchu)
                .execute(new BeanCallback<NewProductForBeautifyBean>() {
                    @Override
                    protected void onSuccess(NewProductForBeautifyBean response, int id) {
                        // A first page replaces the whole list, or empties it when the server
                        // returns no rows, so a new search or refresh does not add to old results.
                        if (response.getData() != null) {
                            if (response.getData().size() == 0 && page == 1) {
                                xhGoodsListAdapter.clear();
                                xhGoodsListAdapter.notifyDataSetChanged();
                            } else if (page == 1) {
                                xhGoodsListAdapter.clear();
                                xhGoodsListAdapter.addAll(response.getData());
                                xhGoodsListAdapter.notifyDataSetChanged();
                            }
                        }
                        // A later page is appended. An empty or null later page calls stopMore, so
                        // the footer stops asking for more; for example, page 3 coming back empty
                        // ends paging.
                        if (page > 1) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                xhGoodsListAdapter.addAll(response.getData());
                                xhGoodsListAdapter.notifyDataSetChanged();
                            } else {
                                xhGoodsListAdapter.stopMore();
                            }
                        }

                        // Marks each new item as ticked when an item in dataBeans with the same
                        // goodsId is ticked, so the selection survives refreshes and searches.
                        if (response.getData() != null)
                        for (NewProductForBeautifyBean.DataBean d : response.getData()
                        ) {
                            for (NewProductForBeautifyBean.DataBean dd : dataBeans
                            ) {
                                if (dd.getGoodsId() == d.getGoodsId()) {
                                    d.setCheck(dd.isCheck());
                                }
                            }
                        }

                    }

                    // Ends the pull-to-refresh spinner and pauses the footer so a later scroll can
                    // retry, then shows the server message.
                    @Override
                    protected void onFailure(String message) {
                        ls.setRefreshing(false);
                        xhGoodsListAdapter.pauseMore();
                        CommToast.showMessage(message);
                    }
                });
    }

    /**
     * Wires the title bar, search bar, confirm button and list. It must run after setContentView,
     * because every view comes from findViewById.
     */
    private void initView() {
        rl = (RelativeLayout) findViewById(R.id.rl);
        // Registers early so that a "close" event reaches the dialog even before onStart.
        EventBus.getDefault().register(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("全部服务");
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_search = (ContainsEmojiEditText) findViewById(R.id.et_search);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setText("下一步，请选择服务员");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        // Swaps the title bar rl for the search bar rl_search; only one of the two is visible at a
        // time.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
            }
        });
        // Leaving search clears the text and reloads page 1 unfiltered. With the box empty again,
        // later load-more calls use pageNo instead of pageSearch.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                et_search.setText("");
                pageNo = 1;
                ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, pageSize, "", "1");
            }
        });

        // Confirms the choice by fetching details for each ticked service. OnClickToS keeps at
        // most one entry ticked, so normally a single request goes out.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                for (NewProductForBeautifyBean.DataBean dataBean : dataBeans
                ) {
                    if (dataBean.isCheck()) {
                        initServiceDetai(dataBean.getGoodsId());
                    }
                }
            }
        });

        // Handles the keyboard's search key with the same checks as tv_search: a blank query only
        // shows a toast, and a non-blank one resets pageSearch and hides the keyboard.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_search.getText().toString().trim().isEmpty()) {
                        CommToast.showMessage("请输入搜索内容");
                    } else {
                        pageSearch = 1;
                        UIUtil.hideSoftInput(context, et_search);
                        // A new search starts again at page 1.
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1,
                                pageSize,
                                et_search.getText().toString().trim(), "1");
                    }
                    return true;
                }
                // Returning false for other actions lets the editor handle them normally.
                return false;
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_search.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入搜索内容");
                } else {
                    pageSearch = 1;
                    UIUtil.hideSoftInput(context, et_search);
                    ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, pageSize,
                            et_search.getText().toString().trim(), "1");
                }
            }
        });
        ls = (EasyRecyclerView) findViewById(R.id.ls);
        ls.setLayoutManager(new LinearLayoutManager(getContext()));
        ls.setVerticalScrollBarEnabled(false);
        ls.addItemDecoration(new SpaceItemDecoration(20));
        ls.setFocusable(false);
        // The dialog itself handles pull-to-refresh through onRefresh and load-more through
        // onLoadMore.
        ls.setRefreshListener(this);
        xhGoodsListAdapter = new XhGoodsListAdapter(context);
        ls.setAdapter(xhGoodsListAdapter);
        xhGoodsListAdapter.setOnclickToSelect(this);
        // Adds the view_more footer that calls onLoadMore when the list scrolls to the end; the
        // no-more view is left unset.
        xhGoodsListAdapter.setMore(R.layout.view_more, this);
        xhGoodsListAdapter.setNoMore(null);
    }

    /**
     * Waits 500 ms, then fetches the next page. An empty search box advances pageNo (for example,
     * 1 becomes 2, so page 2 is requested); otherwise it advances pageSearch with the trimmed
     * query.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    xhGoodsListAdapter.pauseMore();
                    return;
                }
                if (et_search.getText().toString().trim().isEmpty()) {
                    pageNo = pageNo + 1;
                    ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageNo, pageSize, "", "1");
                } else {
                    pageSearch = pageSearch + 1;
                    ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageSearch, pageSize, et_search.getText().toString().trim(), "1");
                }

            }
        }, 500);
    }

    /**
     * Waits 500 ms, then reloads page 1 for the current mode and resets that mode's counter. Page
     * 1 is passed as an argument, so setting the counter after the call does not change the
     * request.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    xhGoodsListAdapter.pauseMore();
                    return;
                }
                if (et_search.getText().toString().trim().isEmpty()) {
                    ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, pageSize, "", "1");
                    pageNo = 1;
                } else {
                    ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, pageSize, et_search.getText().toString().trim(), "1");
                    pageSearch = 1;
                }
            }
        }, 500);

    }

    @Override
    public void OnClickToS(NewProductForBeautifyBean.DataBean dataBean, int quchu) {
        //为true，则为勾选状态
        if (dataBean.isCheck()) {
            // Unticking clears the flag and drops the item from dataBeans if it is there.
            dataBean.setCheck(false);
            if (dataBeans.contains(dataBean)) {
                dataBeans.remove(dataBean);
            }
        } else {

            // Ticking is single-choice: every flag in the adapter and in dataBeans is cleared
            // before the item is ticked and added. For example, ticking A and then B leaves
            // dataBeans as [A unticked, B ticked], so only B is confirmed.
            for (NewProductForBeautifyBean.DataBean dt : xhGoodsListAdapter.getAllData()
            ) {
                dt.setCheck(false);
            }
            for (NewProductForBeautifyBean.DataBean dt : dataBeans
            ) {
                dt.setCheck(false);
            }
            dataBean.setCheck(true);
            if (dataBean.isCheck()) {
                dataBeans.add(dataBean);
            }
        }
        xhGoodsListAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the full record for one service and turns it into the order line: quantity 1, sale
     * type 2, an empty consumer, and the list price used as both sjTotalMoney and sjMoney.
     */
    private void initServiceDetai(int id) {
        MyApiWrapper.getInstance().getshopKitchengetServiceInfo(id, Constant.getShopInfo().getId() + "")
                .execute(new BeanCallback<NewShopInfoBean>() {

                    @Override
                    protected void onSuccess(NewShopInfoBean response, int id) {

                        // Any exception thrown while reading the response is logged and nothing
                        // else happens, so the dialog stays open.
                        try {
                            if (response.getData() != null) {
                                NewShopInfoBean.DataBean d = response.getData();
                                if (xhRepastOrderInfo == null) {
                                    xhRepastOrderInfo = new XhRepastOrderInfo();
                                    xhRepastOrderInfo.setGoodName(d.getGoodsName());
                                    xhRepastOrderInfo.setGoodsType(d.getGoodsType());
                                    xhRepastOrderInfo.setPrice(d.getPrice());
                                    xhRepastOrderInfo.setShopId(Constant.getShopInfo().getId());
                                    xhRepastOrderInfo.setSaleType(2);
                                    xhRepastOrderInfo.setCount(1);
                                    xhRepastOrderInfo.setGoodsId(d.getGoodsId());
                                    xhRepastOrderInfo.setConsumer("");
                                    xhRepastOrderInfo.setSjTotalMoney(d.getPrice());
                                    xhRepastOrderInfo.setSjMoney(d.getPrice());
                                    xhRepastOrderInfo.setIsChangeMoney(0);
                                    // Records a type-1 discount entry for the chosen service,
                                    // replacing any earlier entry.
                                    ServiceDiscountBean bean = new ServiceDiscountBean();
                                    bean.setServiceId(d.getGoodsId());
                                    bean.setType(1);
                                    serviceDiscountBeans.clear();
                                    serviceDiscountBeans.add(bean);

                                    xhRepastOrderInfos.add(xhRepastOrderInfo);
                                    // The procedure lookup that follows decides whether the line
                                    // is saved here or completed in ServiceManOtherDialog.
                                    getServiceProce(xhRepastOrderInfo.getGoodsId());
                                }
                            }
                        } catch (Exception e) {
                            Logging.e(e.toString());
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        CommToast.showMessage(message);
                    }
                });

    }

    /**
     * Runs on the main thread for every String posted on EventBus. Only "close" has an effect: it
     * dismisses this dialog, whether the event comes from getServiceProce or from any other
     * poster.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String name) {
        try {
            if (name.equals("close")) {
                this.dismiss();
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }

    /*
     * 判断是否有工序
     * */
    public void getServiceProce(int id) {
        // Asks whether the service has procedures, which decides how the order line is finished.
        MyApiWrapper.getInstance().getServiceProcedureList(id)
                .execute(new BeanCallback<ServiceProcedureListBean>() {
                    @Override
                    protected void onSuccess(ServiceProcedureListBean response, int id) {
                        List<SaleListBean.DataBean> list;
                        // With procedures, the line is flagged with setIsNotProcedure(1) and saved
                        // at once. The dialog then closes itself both through the "close" event
                        // and through dismiss().
                        if (response.getData() != null && response.getData().size() != 0) {
                            if (xhRepastOrderInfo != null) {
                                xhRepastOrderInfo.setIsNotProcedure(1);
                                list = new ArrayList<>();
                                // Builds one SaleListBean.DataBean per procedure that carries only
                                // its calcValue; the list is stored as JSON in the saleManList
                                // field.
                                for (int i = 0; i < response.getData().size(); i++) {
                                    SaleListBean.DataBean dataBean = new SaleListBean.DataBean();
                                    dataBean.setCalcValue(response.getData().get(i).getCalcValue());
                                    list.add(dataBean);
                                }
                                xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(list));
                                // Inserts the line if it is not already among the stored rows and
                                // updates it otherwise, as judged by the List contains check.
                                if (!GreenDaoForXhOrder.getInstance().getList().contains(xhRepastOrderInfo)) {
                                    GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);
                                } else {
                                    GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                                }
                                //关闭选择窗口
                                EventBus.getDefault().post("close");
                                //通知刷新数据
                                EventBus.getDefault().post("SKDbdata");
                            }
                            dismiss();
                        } else {
                            // Without procedures, the line is not saved here. Instead it goes
                            // unsaved to ServiceManOtherDialog, and this dialog stays open.
                            new ServiceManOtherDialog(context,
                                    0,
                                    1,
                                    xhRepastOrderInfo,
                                    1, 1, true).show();
                        }
                    }

                    // On failure, the only action is dismissing the Progress indicator; no message
                    // is shown, and the order line is neither saved nor discarded.
                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }
}
