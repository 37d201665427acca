/*
 * Shows a full-height panel on the right that pages through the shop's services from the server,
 * lets the user search them and tick one, and turns the ticked service into an order line. Plain
 * browsing requests 12 items per page and counts pages in pageNo; a search requests up to 1000
 * matches per page and counts pages in pageSearch. ininProductData serves both modes and fills the
 * shared adapter. The confirm button fetches the service detail, builds xhRepastOrderInfo, runs
 * the discount calculation and then reads the service's procedures. With no procedures it hands
 * the order to ServiceManOtherDialog; otherwise it stores the order through GreenDaoForXhOrder,
 * posts "close" and "Dbdata" on EventBus, and dismisses.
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
import com.calratix.smartcitypad.commonactivity.ChangePriceNet;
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
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives three adapter and list callbacks: load-more from the adapter footer, pull-to-refresh
 * from the list, and item ticks from XhGoodsListAdapter.
 */
public class XhServiceDialog extends Dialog implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, XhGoodsListAdapter.OnclickToSelect {
    private Handler handler = new Handler();
    /**
     * When false, refresh and load-more only pause the load-more footer and send no request.
     */
    private boolean hasNetWork=true;
    private RelativeLayout rl;
    private TextView tv_title;
    private ImageView iv_back;
    private ImageView iv_search;
    private EasyRecyclerView ls;
    private XhGoodsListAdapter xhGoodsListAdapter;
    /**
     * Page of the unfiltered list last requested. onLoadMore moves it forward, refresh and leaving
     * search reset it to 1, and a failed later page steps it back.
     */
    int pageNo = 1;
    int pageSize = 12;
    /**
     * Page counter for search results, kept apart from pageNo so that searching does not disturb
     * the browsing position.
     */
    int pageSearch = 1;
    private RelativeLayout rl_search;
    private TextView tv_search;
    private ContainsEmojiEditText et_search;
    private TextView tv_sure;
    /**
     * Goods the user has ticked. It holds at most one entry, replaced by a new selection and
     * emptied when the selection is removed.
     */
    private List<NewProductForBeautifyBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Built by the first successful service-detail response. While it is non-null, later detail
     * responses skip building, the discount call and the procedure lookup.
     */
    private XhRepastOrderInfo xhRepastOrderInfo;
    /**
     * Cleared and refilled with a single entry each time an order is built, then passed to
     * ChangePriceNet.
     */
    private List<ServiceDiscountBean> serviceDiscountBeans=new ArrayList<>();
    List<AllShopManBean.DataBean> saleMans = new ArrayList<>();
    List<XhRepastOrderInfo> xhRepastOrderInfos = new ArrayList<>();
    Context context;
    MemberCardListBean.DataBean accountList;
    private int diacount;
    private int BusinessId;
    int supportConsumeService;
    int supportLimitBalance;
    double principal;
    int isBoss;
    private int isBussidistrictCard;
    private int status;

    /**
     * Of the card and account values, isBoss is only forwarded to ServiceManOtherDialog. The
     * others are only forwarded to ChangePriceNet.initServiceDiscount.
     */
    public XhServiceDialog(Context context, MemberCardListBean.DataBean accountList, int diacount, int BusinessId, int supportConsumeService, double principal, int supportLimitBalance, int isBoss, int isBussidistrictCard, int status) {
        super(context, R.style.circle_base_dialog_style);
        // Right gravity combined with the width set in onStart places the dialog as a side panel.
        getWindow().setGravity(Gravity.RIGHT);//窗口显示的位置
        this.context = context;
        this.accountList = accountList;
        this.diacount = diacount;
        this.BusinessId = BusinessId;
        this.supportConsumeService = supportConsumeService;
        this.supportLimitBalance = supportLimitBalance;
        this.principal = principal;
        this.isBoss = isBoss;
        this.isBussidistrictCard = isBussidistrictCard;
        this.status = status;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initView has already registered this dialog on the first show, and EventBus rejects a
        // second register of the same subscriber. The guard therefore only registers again after
        // onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //获取当前窗口的属性(宽,高,位置等)
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //设置参数
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);//大小
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        //最后再将属性传到对话框窗口
        getWindow().setAttributes(params);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here until the next start, "close" events no longer reach getString.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xh_goodlist);
        initView();
        // The first load asks for page 1 with 12 items, no category, no search text and goods type
        // "1".
        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageNo, pageSize, "", "1");
    }

    /**
     * The pageNo parameter shadows the field, so every page test here uses the requested page. The
     * field is only touched on failure.
     */
    public void ininProductData(int shopId, int merchantId, String categoryId, final int pageNo, int pageSize, final String searchGoodsName, String goodsType) {
        MyApiWrapper.getInstance().getGoodsList(shopId, merchantId, categoryId + "", pageNo, pageSize, searchGoodsName, goodsType)
                .execute(new BeanCallback<NewProductForBeautifyBean>() {
                    @Override
                    protected void onSuccess(NewProductForBeautifyBean response, int id) {
                        if (response.getData() != null) {
                            // For page 1, the adapter is cleared and then refilled with the
                            // response data, or left empty when the data list is empty. A null
                            // data list leaves page 1 unchanged.
                            if (response.getData().size() == 0 && pageNo == 1) {
                                xhGoodsListAdapter.clear();
                                xhGoodsListAdapter.notifyDataSetChanged();
                            } else if (pageNo == 1) {
                                xhGoodsListAdapter.clear();
                                xhGoodsListAdapter.addAll(response.getData());
                                xhGoodsListAdapter.notifyDataSetChanged();
                            }
                        }
                        // Later pages are appended. An empty or null page calls stopMore so the
                        // footer stops asking. For example, with 30 services and 12 per page, page
                        // 3 appends 6 items and page 4 returns 0, which calls stopMore.
                        if (pageNo > 1) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                xhGoodsListAdapter.addAll(response.getData());
                                xhGoodsListAdapter.notifyDataSetChanged();
                            } else {
                                xhGoodsListAdapter.stopMore();
                            }
                        }
                        // Copies the tick from the selected entry onto the freshly fetched bean
                        // with the same goodsId. This keeps the selection on the new object after
                        // a reload.
                        if (response.getData() != null) {
                            for (NewProductForBeautifyBean.DataBean dataBean : response.getData()) {
                                for (NewProductForBeautifyBean.DataBean data : dataBeans) {
                                    if (data.getGoodsId() == dataBean.getGoodsId()) {
                                        dataBean.setCheck(data.isCheck());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // Undoes the increment made by onLoadMore. An empty search text means
                        // browsing mode, so pageNo is decremented; otherwise pageSearch is. For
                        // example, a failed page 2 puts pageNo back to 1, so the next load-more
                        // asks for page 2 again.
                        if (pageNo > 1) {
                            if (searchGoodsName.isEmpty()) {
                                XhServiceDialog.this.pageNo--;
                            } else {
                                pageSearch--;
                            }
                            xhGoodsListAdapter.pauseMore();
                        } else {
                            // A failed first page only stops the refresh spinner and keeps the
                            // current list.
                            ls.setRefreshing(false);
                        }
                        CommToast.showMessage(message);
                    }
                });

    }

    private void initView() {
        rl = (RelativeLayout) findViewById(R.id.rl);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("全部服务");
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_search = (ContainsEmojiEditText) findViewById(R.id.et_search);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setText("下一步，请选择服务员");
        // Registered here and again on each start after a stop, so getString can receive the "close" event.
        EventBus.getDefault().register(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);

        // Hides the title bar and shows the search bar. No request is sent until a search is
        // submitted.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
            }
        });
        // Leaving search restores the title bar, clears the text and reloads the first unfiltered
        // page. Because the text is now empty, later refreshes and load-mores use browsing mode.
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                rl.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                et_search.setText("");
                pageNo = 1;
                ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, pageSize, "", "1");
            }
        });

        // Only the keyboard's search action is consumed. Other actions return false so the system
        // handles them.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input shows a prompt and sends no request.
                    if (et_search.getText().toString().trim().isEmpty()) {
                        CommToast.showMessage("请输入搜索内容");
                    } else {
                        pageSearch = 1;
                        UIUtil.hideSoftInput(context, et_search);
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, 1000, et_search.getText().toString().trim(), "1");
                    }
                    return true;
                }
                return false;
            }
        });
        // dataBeans holds at most one ticked entry, so at most one detail request is sent. With
        // nothing ticked, the tap does nothing.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (NewProductForBeautifyBean.DataBean dataBean : dataBeans) {
                    if (dataBean.isCheck()) {
                        initServiceDetai(dataBean.getGoodsId());
                    }
                }
            }
        });

        // Same submit path as the keyboard search action: a fresh search from page 1 with up to
        // 1000 results.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_search.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入搜索内容");
                } else {
                    pageSearch = 1;
                    UIUtil.hideSoftInput(context, et_search);
                    ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, 1000, et_search.getText().toString().trim(), "1");
                }

            }
        });
        ls = (EasyRecyclerView) findViewById(R.id.ls);
        ls.setLayoutManager(new LinearLayoutManager(getContext()));
        ls.setVerticalScrollBarEnabled(false);
        ls.addItemDecoration(new SpaceItemDecoration(20));
        ls.setFocusable(false);
        ls.setRefreshListener(this);
        xhGoodsListAdapter = new XhGoodsListAdapter(context);
        ls.setAdapter(xhGoodsListAdapter);
        xhGoodsListAdapter.setOnclickToSelect(this);
        // Attaches the load-more footer, which calls onLoadMore when reached.
        xhGoodsListAdapter.setMore(R.layout.view_more, this);
        xhGoodsListAdapter.setNoMore(null);
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms before deciding the mode. Non-empty search text reloads the search results
        // from page 1; otherwise the unfiltered list reloads.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    xhGoodsListAdapter.pauseMore();
                } else {
                    if (et_search.getText().toString().trim().isEmpty()) {
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, pageSize, "", "1");
                        // Resetting after the call is harmless because the request passes a
                        // literal 1, not the field.
                        pageNo = 1;
                    } else {
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, 1000, et_search.getText().toString().trim(), "1");
                        pageSearch = 1;
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // The counter is incremented before the request so that onFailure can step it back. For
        // example, browsing at pageNo 2 requests page 3 with 12 items.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    xhGoodsListAdapter.pauseMore();
                } else {
                    if (et_search.getText().toString().trim().isEmpty()) {
                        pageNo++;
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageNo, pageSize, "", "1");
                    } else {
                        pageSearch++;
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageSearch, 1000, et_search.getText().toString().trim(), "1");
                    }
                }
            }
        }, 500);
    }

    @Override
    public void OnClickToS(NewProductForBeautifyBean.DataBean dataBean, int id) {
        // Deselecting unticks the item and empties dataBeans, so nothing remains selected.
        if (dataBean.isCheck()) {
            dataBean.setCheck(false);
            if (dataBeans.contains(dataBean))
                dataBeans.remove(dataBean);
            for (NewProductForBeautifyBean.DataBean datum : dataBeans) {
                datum.setCheck(false);
            }
            dataBeans.clear();
        } else {
            // Selecting clears every tick in the adapter and in dataBeans first, giving single
            // selection. Deselecting empties dataBeans.
            for (NewProductForBeautifyBean.DataBean datum : xhGoodsListAdapter.getAllData()) {
                datum.setCheck(false);
            }
            for (NewProductForBeautifyBean.DataBean datum : dataBeans) {
                datum.setCheck(false);
            }
            dataBeans.clear();
            dataBean.setCheck(true);
            if (dataBean.isCheck()) {
                dataBeans.add(dataBean);
            }
        }
        // One refresh covers both branches, since ticks may have changed on several beans.
        xhGoodsListAdapter.notifyDataSetChanged();
    }


    /**
     * Looks up the chosen service for the current shop and, on the first success, builds the order
     * line from it.
     */
    private void initServiceDetai(int goodsId) {
        MyApiWrapper.getInstance().getshopKitchengetServiceInfo(goodsId, "" + Constant.getShopInfo().getId())
                .execute(new BeanCallback<NewShopInfoBean>() {
                    @Override
                    protected void onSuccess(NewShopInfoBean response, int id) {
                        // The progress indicator is dismissed on both success and failure.
                        Progress.dismiss();
                        try {
                            if (response.getData() != null) {
                                NewShopInfoBean.DataBean dataBean = response.getData();
                                if (xhRepastOrderInfo == null) {
                                    xhRepastOrderInfo = new XhRepastOrderInfo();
                                    xhRepastOrderInfo.setGoodName(dataBean.getGoodsName());
                                    xhRepastOrderInfo.setGoodsType(dataBean.getGoodsType());
                                    xhRepastOrderInfo.setPrice(dataBean.getPrice());
                                    xhRepastOrderInfo.setShopId(Constant.getShopInfo().getId());
                                    // These fixed values start the line as one unit of the
                                    // service, with the actual total equal to the list price.
                                    xhRepastOrderInfo.setSaleType(2);
                                    xhRepastOrderInfo.setCount(1);
                                    xhRepastOrderInfo.setIsChangeMoney(0);
                                    xhRepastOrderInfo.setGoodsId(dataBean.getGoodsId());
                                    xhRepastOrderInfo.setSjTotalMoney(dataBean.getPrice());
                                    xhRepastOrderInfo.setMakeStatus(1);
                                    ServiceDiscountBean serviceDiscountBean = new ServiceDiscountBean();
                                    serviceDiscountBean.setServiceId(dataBean.getGoodsId());
                                    serviceDiscountBean.setType(1);
                                    serviceDiscountBeans.clear();
                                    serviceDiscountBeans.add(serviceDiscountBean);
                                    // Applies card discounts using the stored account values and a
                                    // one-entry discount list for this service. accountList must
                                    // be non-null; otherwise the exception is caught below and the
                                    // procedure lookup never runs.
                                    ChangePriceNet.initServiceDiscount(serviceDiscountBeans,xhRepastOrderInfo, xhRepastOrderInfo.getPrice(), 0, principal, BusinessId, diacount, supportConsumeService, supportLimitBalance, accountList.getMemberName(), context, 0, "",isBussidistrictCard, status);
                                    getServiceProce(xhRepastOrderInfo.getGoodsId());
                                }
                            }
                        } catch (Exception e) {
                            // Any exception during building is logged, and the chain stops before
                            // getServiceProce.
                            Logging.e(e.toString());
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }


    /**
     * Runs on the main thread. A "close" string dismisses this dialog, whether it was posted by
     * getServiceProce or by another component. Other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String name) {
        try {
            if (name.equals("close")) {
                dismiss();
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }

    /**
     * Decides the next step from the service's procedure list.
     */
    public void getServiceProce(int serviceId) {
        MyApiWrapper.getInstance().getServiceProcedureList(serviceId).execute(new BeanCallback<ServiceProcedureListBean>() {
            @Override
            protected void onSuccess(ServiceProcedureListBean response, int id) {
                if (response.getData() == null || response.getData().size() == 0) {
                    // With no procedures, the order goes to ServiceManOtherDialog and this dialog
                    // stays open. It closes when a "close" event arrives.
                    ServiceManOtherDialog serviceManOtherDialog = new ServiceManOtherDialog(context, 0,0,xhRepastOrderInfo,1,isBoss,true);
                    serviceManOtherDialog.show();
                } else {
                    if (xhRepastOrderInfo != null) {
                        xhRepastOrderInfo.setIsNotProcedure(1);
                        // This local list shadows the selection field. It holds one entry per
                        // procedure, each carrying only that procedure's calcValue, and is stored
                        // as JSON in saleManList.
                        List<SaleListBean.DataBean> dataBeans = new ArrayList<>();
                        for (int i = 0; i < response.getData().size(); i++) {
                            SaleListBean.DataBean dataBean = new SaleListBean.DataBean();
                            dataBean.setCalcValue(response.getData().get(i).getCalcValue());
                            dataBeans.add(dataBean);
                        }
                        xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(dataBeans));
                        // Inserts the order when the stored list does not contain it, and updates
                        // it otherwise.
                        if (!GreenDaoForXhOrder.getInstance().getList().contains(xhRepastOrderInfo)) {
                            GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);
                        } else {
                            GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                        }
                        // "close" also reaches getString here, which dismisses this dialog.
                        // "Dbdata" is for listeners on the stored orders.
                        EventBus.getDefault().post("close");
                        EventBus.getDefault().post("Dbdata");
                    }
                    // Dismisses even when no order was built, which ends the dialog on any
                    // non-empty procedure list.
                    dismiss();
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }
}
