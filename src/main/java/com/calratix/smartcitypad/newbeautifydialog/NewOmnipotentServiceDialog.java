/*
 * Shows a right-anchored, full-height dialog that lists beauty services from the server and lets
 * the user pick one for a member's purchase. On confirm, the pick is either written straight into
 * the local order table or passed to ServiceManDialog so a waiter can be chosen. OnClickToS copies
 * the picked service's price, id and name into the caller's dataBean, and the confirm handler
 * reads them back from there. The list loads in onCreate and reloads on search or when search mode
 * is left. Each reload restores check flags from dataBeans. The dialog closes when the string
 * "closeAssgin" arrives over EventBus, which the confirm path itself posts after inserting an
 * order row.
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

import com.jude.easyrecyclerview.EasyRecyclerView;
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
import com.calratix.smartcitypad.entity.MemberEffPurchaseListBean;
import com.calratix.smartcitypad.entity.NewProductForBeautifyBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.entity.ServiceDiscountBean;
import com.calratix.smartcitypad.entity.ServiceProcedureListBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewAssignAdapter;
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
 * 美业全能服务窗口
 */
public class NewOmnipotentServiceDialog extends Dialog implements XhGoodsListAdapter.OnclickToSelect {
    private ContainsEmojiEditText et_search;
    private Handler handler = new Handler();
    private boolean hasNetWork = true;
    private RelativeLayout rl;
    private RelativeLayout rl_search;
    private TextView tv_title;
    private TextView tv_sure;
    private ImageView iv_search;
    private ImageView iv_back;
    private EasyRecyclerView ls;
    private TextView tv_search;
    private int diacount;
    private int BusinessId;
    private XhGoodsListAdapter xhGoodsListAdapter;
    private XhRepastOrderInfo xhRepastOrderInfo;
    Context context;
    double principal;
    int purchaseId;
    int supportLimitBalance;
    int supportConsumeService;
    int pageNo = 1;
    int pageSize = 12;
    int pageSearch = 1;
    /**
     * Current pick; OnClickToS clears it before adding, so it never holds more than one entry, and
     * the confirm button refuses to proceed while it is empty.
     */
    private List<NewProductForBeautifyBean.DataBean> dataBeans = new ArrayList<>();
    private List<ServiceDiscountBean> serviceDiscountBeans = new ArrayList<>();
    List<AllShopManBean.DataBean> saleMans = new ArrayList<>();
    List<XhRepastOrderInfo> xhRepastOrderInfos = new ArrayList<>();
    /**
     * Purchase record supplied by the caller and kept by reference; OnClickToS overwrites its
     * service fields, so the caller's object changes too.
     */
    MemberEffPurchaseListBean.DataBean dataBean;
    /**
     * Member card data; only the member name is read here, as the order's consumer.
     */
    MemberCardListBean.DataBean accountList;
    private NewAssignAdapter newAssignAdapter;

    public NewOmnipotentServiceDialog(Context context, int purchaseId, MemberEffPurchaseListBean.DataBean dataBean, MemberCardListBean.DataBean accountList) {
        super(context, R.style.circle_base_dialog_style);
        getWindow().setGravity(Gravity.RIGHT);
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
        this.purchaseId = purchaseId;
        this.dataBean = dataBean;
        this.accountList = accountList;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initView, run from onCreate before the first onStart, already registers, so the guard
        // skips a second registration; after onStop unregisters, showing the dialog again
        // re-registers here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Fixed width from a dimension resource plus full height and right gravity make the dialog
        // a side panel.
        params.width =getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        //高度设为填充父窗口
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(params);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xh_goodlist);
        initView();
        // The first load uses page 1 with size 12, no category, no search text and goods type "1".
        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", pageNo, pageSize, "", "1");
    }

    /**
     * Shows the progress indicator, then replaces the adapter's whole contents with the returned
     * page instead of appending; null data leaves the current list untouched.
     */
    public void ininProductData(int shopId, int merchantId, String categoryId, final int pageNo, int pageSize, String searchGoodsName, String goodsType) {
        Progress.show(context);
        MyApiWrapper.getInstance().getNormalServiceList(shopId, merchantId, categoryId + "", pageNo, pageSize, searchGoodsName, goodsType)
                .execute(new BeanCallback<NewProductForBeautifyBean>() {
                    @Override
                    protected void onSuccess(NewProductForBeautifyBean response, int id) {
                        Progress.dismiss();
                        if (response.getData() != null) {
                            xhGoodsListAdapter.clear();
                            xhGoodsListAdapter.addAll(response.getData());
                            xhGoodsListAdapter.notifyDataSetChanged();
                            // 恢复已选中的服务状态
                            for (NewProductForBeautifyBean.DataBean dataBean1 : response.getData()) {
                                for (NewProductForBeautifyBean.DataBean bean : dataBeans) {
                                    if (bean.getGoodsId() == dataBean1.getGoodsId()) {
                                        dataBean1.setCheck(bean.isCheck());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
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
        EventBus.getDefault().register(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        // The search icon swaps the title bar for the search bar.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
            }
        });
        // Leaving search clears the text and reloads page 1 without a filter, bringing back the
        // unfiltered list.
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                rl.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                et_search.setText("");
                ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, pageSize, "", "1");
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearchHandled = false;
                // Only the keyboard's search action is handled and consumed; other actions return
                // false and keep default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_search.getText().toString().trim().isEmpty()) {
                        CommToast.showMessage("请输入搜索内容");
                    } else {
                        UIUtil.hideSoftInput(context, et_search);
                        // A search asks for page 1 with size 1000 so that matches arrive in one
                        // page.
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "", 1, 1000, et_search.getText().toString().trim(), "1");
                    }
                    isSearchHandled = true;
                }
                return isSearchHandled;
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBeans.size() == 0) {
                    CommToast.showMessage("请选择服务");
                    return;
                }
                // The service id was written into dataBean by OnClickToS as the picked goodsId, so
                // it parses as an integer here.
                MyApiWrapper.getInstance().getServiceProcedureList(Integer.parseInt(dataBean.getServiceId())).execute(new BeanCallback<ServiceProcedureListBean>() {
                    @Override
                    protected void onSuccess(ServiceProcedureListBean response, int id) {
                        // With at least one procedure, the order row is built and saved here; with
                        // none, ServiceManDialog takes over.
                        if (response.getData() != null && response.getData().size() != 0) {
                            XhRepastOrderInfo xhRepastOrderInfo = new XhRepastOrderInfo();
                            xhRepastOrderInfo.setPrice(dataBean.getServicePrice());
                            xhRepastOrderInfo.setCount(1);
                            xhRepastOrderInfo.setSjTotalMoney("0");
                            xhRepastOrderInfo.setSjMoney("0");
                            xhRepastOrderInfo.setRemberSjMoeny("0");
                            xhRepastOrderInfo.setGoodsId(Integer.parseInt(dataBean.getServiceId()));
                            xhRepastOrderInfo.setServiceCardId(dataBean.getCardId());
                            xhRepastOrderInfo.setGoodsType(7);
                            xhRepastOrderInfo.setMakeStatus(1);
                            xhRepastOrderInfo.setGoodName(dataBean.getServiceName());
                            xhRepastOrderInfo.setFwMoney(dataBean.getExtraCharge());
                            xhRepastOrderInfo.setSaleType(2);
                            xhRepastOrderInfo.setServiceType(2);
                            xhRepastOrderInfo.setPurchaseId(dataBean.getPurchaseId());
                            xhRepastOrderInfo.setSingleUesToCard(dataBean.getAchievements());
                            xhRepastOrderInfo.setConsumer(accountList.getMemberName());
                            xhRepastOrderInfo.setIsNotProcedure(1);
                            // One entry per procedure step, carrying only its calcValue,
                            // serialized to JSON as the row's sale-man list.
                            List<SaleListBean.DataBean> saleListBeans = new ArrayList<>();
                            for (int i = 0; i < response.getData().size(); i++) {
                                SaleListBean.DataBean saleManBean = new SaleListBean.DataBean();
                                saleManBean.setCalcValue(response.getData().get(i).getCalcValue());
                                saleListBeans.add(saleManBean);
                            }

                            xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(saleListBeans));
                            // The row is inserted into the local GreenDao order table before the
                            // events go out, so subscribers to "Dbdata" read it already stored.
                            GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);
                            EventBus.getDefault().post("Dbdata");
                            // This post also reaches getString below and dismisses this dialog.
                            EventBus.getDefault().post("closeAssgin");
                        } else {
                            // Mode 1 is passed with the same dataBean and accountList; this dialog
                            // stays open until a "closeAssgin" event arrives.
                            ServiceManDialog dialog = new ServiceManDialog(context, dataBean, accountList, 1);
                            dialog.show();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
            }
        });

        // Same check and request as the keyboard search action.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_search.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入搜索内容");
                } else {
                    UIUtil.hideSoftInput(context, et_search);
                    ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), "",
                            1, 1000, et_search.getText().toString().trim(), "1");
                }
            }
        });

        ls = (EasyRecyclerView) findViewById(R.id.ls);
        ls.setLayoutManager(new LinearLayoutManager(getContext()));
        ls.setVerticalScrollBarEnabled(false);
        ls.addItemDecoration(new SpaceItemDecoration(20));
        ls.setFocusable(false);
        xhGoodsListAdapter = new XhGoodsListAdapter(context);
        ls.setAdapter(xhGoodsListAdapter);


        // Taps on list items call back into OnClickToS.
        xhGoodsListAdapter.setOnclickToSelect(this);
    }


    /**
     * Only one item stays checked among the loaded items; checking one clears the flags on all the
     * others. Earlier picks are removed from dataBeans when another is checked. Unchecking
     * removes a single occurrence with List.remove.
     */
    @Override
    public void OnClickToS(NewProductForBeautifyBean.DataBean xhRepastOrderInfo, int type) {
        if (xhRepastOrderInfo.isCheck()) {
            xhRepastOrderInfo.setCheck(false);
            if (dataBeans.contains(xhRepastOrderInfo)) {
                dataBeans.remove(xhRepastOrderInfo);
            }
        } else {
            // Clears the flag on every loaded item so only the tapped one ends up checked.
            for (NewProductForBeautifyBean.DataBean dataBean1 : xhGoodsListAdapter.getAllData()
            ) {
                dataBean1.setCheck(false);
            }
            xhRepastOrderInfo.setCheck(true);
            dataBeans.clear();
            dataBeans.add(xhRepastOrderInfo);
            if (xhRepastOrderInfo.isCheck()) {
                // Price and id become strings by concatenation, matching the string setters on the
                // purchase record.
                dataBean.setServicePrice(xhRepastOrderInfo.getPrice() + "");
                dataBean.setServiceId(xhRepastOrderInfo.getGoodsId() + "");
                dataBean.setServiceName(xhRepastOrderInfo.getGoodsName());
            }
        }
        // One refresh covers both the check and the uncheck branch.
        xhGoodsListAdapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread for every posted String; only "closeAssgin" acts, and
     * exceptions are logged rather than thrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String key) {
        try {
            if (key.equals("closeAssgin")) {
                this.dismiss();
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }

    }
}
