/*
 * Shows a right-aligned, full-height product picker that loads a shop's goods page by page from
 * the server. The user ticks one stock entry per product, and confirming writes the ticked entries
 * into the local order table. onCreate builds the views and requests page 1, and each response
 * replaces or extends the shared data list. The adapter displays that list, and the confirm
 * handler and OnChildClick index into it by group position. Search, back, pull-to-refresh and
 * load-more all go through ininProductData with different page arguments. Confirm inserts a new
 * row per entry or raises an existing row's count, then dismisses, which posts an EventBus
 * message.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.calratix.common.data.db.XhRepastOrderInfoDao;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.UIUtil;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.XhGoodsListBean;
import com.calratix.smartcitypad.entity.XhMoreStockBean;
import com.calratix.smartcitypad.newbeautifyadapter.XhMoreStockAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with the adapter in initView as its OnGroupClick, so taps on stock entries arrive in
 * OnChildClick.
 */
public class SkToSelectShopDialog extends Dialog implements XhMoreStockAdapter.OnGroupClick {
    Context context;
    private TextView tv_sure;
    private ImageView iv_back;
    private ImageView iv_search;
    private TextView tv_search;
    /**
     * Product rows from the server: replaced on page 1 and appended on later pages. Group
     * positions in the list index into it, and after a tap a stock entry's gounpId holds the
     * position of its row here.
     */
    private List<XhMoreStockBean.DataBean> data;
    private RelativeLayout rl_search;
    private ContainsEmojiEditText et_search;
    private RelativeLayout rl;

    public SkToSelectShopDialog(Context context) {
        super(context, R.style.circle_base_dialog_style);
        // Gravity.RIGHT pins the window to the right edge; onStart then sets its size.
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Applied on each start: a fixed width from the z1024 dimension and the full screen
        // height.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goodslist_new);
        initView();
        // First load is page 1 of 12 with no search text, for the current shop and the user's
        // merchant.
        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageNo, pageSize, "");
    }

    /**
     * Page cursor for the unfiltered list. Back and refresh reset it to 1 and load-more adds 1;
     * searches pass 1 directly and leave it untouched.
     */
    int pageNo = 1;
    int pageSize = 12;

    /**
     * Requests one page and merges it into data and the adapter. The final pageNo parameter
     * shadows the field, so the callback sees the page this request asked for, not the field's
     * current value. The progress indicator is dismissed on both success and failure.
     */
    public void ininProductData(int shopId, int merchantId, final int pageNo, final int pageSize, String searchGoodsName) {
        Progress.show(context);
        MyApiWrapper.getInstance().getCommodityPage(shopId, merchantId, pageNo, pageSize, searchGoodsName)
                .execute(new BeanCallback<XhMoreStockBean>() {
                    @Override
                    protected void onSuccess(XhMoreStockBean response, int id) {
                        Progress.dismiss();
                        // A null data list leaves the display as it was.
                        if (response.getData() != null) {
                            // An empty first page clears the list, so no earlier rows stay
                            // shown.
                            if (response.getData().size() == 0 && pageNo == 1) {
                                data = response.getData();
                                xhMoreStockAdapter.Update(response.getData());
                                xhMoreStockAdapter.notifyDataSetChanged();
                            } else {
                                // Page 1 replaces the list. Search results also arrive this way,
                                // because searches always request page 1.
                                if (pageNo == 1) {
                                    data = response.getData();
                                    xhMoreStockAdapter.Update(response.getData());
                                    xhMoreStockAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        // Later pages append to the existing list; for example, 12 rows shown plus
                        // a 12-row page 2 gives 24. An empty or null later page ends the load-more
                        // spinner instead.
                        if (pageNo > 1) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                data.addAll(response.getData());
                                xhMoreStockAdapter.Update(data);
                                xhMoreStockAdapter.notifyDataSetChanged();
                            } else {
                                springView.onFinishFreshAndLoad();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                        // Failures are only logged, and the list keeps its previous rows.
                        Logging.e(errorMessage);
                        Progress.dismiss();
                    }
                });
    }

    private ExpandableListView ls;

    SpringView springView;
    private List<XhMoreStockBean.DataBean.GoodsStockListBean> dataBeans = new ArrayList<>();
    /**
     * The adapter's initial, empty contents before the first response arrives.
     */
    List<XhMoreStockBean.DataBean> beans = new ArrayList<>();
    private XhMoreStockAdapter xhMoreStockAdapter;
    private int idGroup = 0;
    private List<XhGoodsListBean> xhGoodsListBeans = new ArrayList<>();

    private void initView() {
        rl = (RelativeLayout) findViewById(R.id.rl);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_search = (ContainsEmojiEditText) findViewById(R.id.et_search);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        // The search icon swaps the title bar rl for the search bar rl_search. Load-more checks
        // rl_search's visibility to skip paging during search.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
            }
        });
        // Back leaves search mode, clears the query and reloads page 1 of the unfiltered list.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                et_search.setText("");
                pageNo = 1;
                ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageNo, pageSize, "");
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception in the checks or database writes is only logged and the dialog
                // stays open. Rows written before the exception remain.
                try {
                    // Entries come from the adapter, and data.get(gounpId) finds each entry's
                    // product row. This first pass checks every entry before anything is written.
                    for (XhMoreStockBean.DataBean.GoodsStockListBean dataBean : xhMoreStockAdapter.getData()) {
                        if (data.get(dataBean.getGounpId()).getOpenStock() == 1 && dataBean.getBalance() == 0) {
                            CommToast.showMessage("商品库存不足");
                            return;
                        }
                    }
                    for (XhMoreStockBean.DataBean.GoodsStockListBean dataBean : xhMoreStockAdapter.getData()) {
                        // Looks up an existing order row by shop, product, goods type and stock
                        // entry. greenDAO's unique() returns null when none matches and throws if
                        // several do, which the catch then logs.
                        dao = GreenDaoForXhOrder.getInstance().getDao().queryBuilder().where(
                                XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                XhRepastOrderInfoDao.Properties.GoodsId.eq(data.get(dataBean.getGounpId()).getGoodsId()),
                                XhRepastOrderInfoDao.Properties.GoodsType.eq(data.get(dataBean.getGounpId()).getGoodsType()),
                                XhRepastOrderInfoDao.Properties.StockId.eq(dataBean.getStockId())).build().unique();
                        // With stock tracking on (openStock 1), a zero balance stops the whole
                        // loop. Such entries are rejected above before any row is written, and
                        // the dialog stays open.
                        if (data.get(dataBean.getGounpId()).getOpenStock() == 1) {
                            if (dataBean.getBalance() == 0) {
                                CommToast.showMessage("商品库存不足");
                                return;
                            }

                        }
                        // For a new line item, the count is 1, both line money and total money
                        // equal the stock price, and the balance is saved as stockNum for later
                        // count checks.
                        if (dao == null) {
                            dao = new XhRepastOrderInfo();
                            dao.setShopId(Constant.getShopInfo().getId());
                            dao.setGoodsId(data.get(dataBean.getGounpId()).getGoodsId());
                            dao.setGoodName(data.get(dataBean.getGounpId()).getGoodsName());
                            dao.setPrice(dataBean.getStockPrice());
                            dao.setCount(1);
                            dao.setOpenStock(data.get(dataBean.getGounpId()).getOpenStock());
                            dao.setGoodsType(data.get(dataBean.getGounpId()).getGoodsType());
                            dao.setStockId(dataBean.getStockId());
                            dao.setStockPrice(dataBean.getStockPrice());
                            dao.setStockNum(dataBean.getBalance());
                            dao.setStockName(dataBean.getStockName());
                            dao.setSjTotalMoney(dataBean.getStockPrice());
                            dao.setSjMoney(dataBean.getStockPrice());
                            dao.setIsChangeMoney(0);
                            dao.setSaleType(1);
                            GreenDaoForXhOrder.getInstance().getDao().insert(dao);
                            XhGoodsListBean xhGoodsListBean = new XhGoodsListBean();
                            xhGoodsListBean.setStockId(dataBean.getStockId());
                            xhGoodsListBean.setGoodsId(data.get(dataBean.getGounpId()).getGoodsId());
                            xhGoodsListBeans.add(xhGoodsListBean);
                        } else {
                            // For an existing row, the count goes up by one. For goodsType 0 with
                            // openStock 1, the new count is capped at the stored stockNum. With
                            // stockNum 3 and count 3, newCount 4 shows a toast and stops, skipping
                            // the remaining entries and the dismiss.
                            int newCount = dao.getCount() + 1;
                            if (dao.getGoodsType() == 0) {
                                if (dao.getOpenStock() == 1) {
                                    if (dao.getStockId() != 0) {
                                        if (newCount > dao.getStockNum()) {
                                            CommToast.showShortMessage("购买数量超过库存");
                                            return;
                                        }
                                    } else if (dao.getStockId() == 0) {
                                        if (newCount > dao.getStockNum()) {
                                            CommToast.showShortMessage("购买数量超过库存");
                                            return;
                                        }
                                    }
                                }

                            }

                            // The total is the stock price times the new count: "12.50" at count 3
                            // gives 37.5, which goes through StringUtils.twoDecimal before it is
                            // stored. A non-numeric price throws NumberFormatException and lands
                            // in the catch.
                            double sjMoney = Double.parseDouble(dao.getStockPrice());
                            double totalMoney = sjMoney * (newCount);
                            dao.setCount(newCount);
                            dao.setSjTotalMoney(StringUtils.twoDecimal(totalMoney));
                            GreenDaoForXhOrder.getInstance().getDao().update(dao);
                            // Only updates post "Dbdata" here. Inserts are signalled only by the
                            // "SKDbdata" post when the dialog is dismissed.
                            EventBus.getDefault().post("Dbdata");
                        }

                    }
                    // Reached only after every entry has been inserted or updated.
                    dismiss();
                } catch (Exception e) {
                    Logging.e(e.toString());
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // On the keyboard's search action, blank or whitespace-only text shows a prompt.
                // Otherwise up to 1000 matches load as a single page 1. Returning true consumes
                // the action.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_search.getText().toString().trim().isEmpty()) {
                        CommToast.showMessage("请输入搜索内容");
                    } else {
                        UIUtil.hideSoftInput(context, et_search);
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 1, 1000, et_search.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
        // The search button behaves like the keyboard's search action.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_search.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入搜索内容");
                } else {
                    UIUtil.hideSoftInput(context, et_search);
                    ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), 1, 1000, et_search.getText().toString().trim());
                }
            }
        });
        ls = (ExpandableListView) findViewById(R.id.ls);
        // Removes the group expand arrow.
        ls.setGroupIndicator(null);
        springView = (SpringView) findViewById(R.id.sp_view);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setFooter(new DefaultFooter((context)));
        springView.setHeader(new DefaultHeader(context));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Both gestures wait one second before acting. Refresh reloads page 1 without the
                // search text, even while the search bar is shown.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pageNo = 1;
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageNo, pageSize, "");
                        springView.onFinishFreshAndLoad();
                    }
                }, 1000);
            }

            @Override
            public void onLoadmore() {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Load-more does nothing while the search bar is shown, since search
                        // results arrive as one page.
                        if (rl_search.getVisibility() == View.VISIBLE) {
                            springView.onFinishFreshAndLoad();
                            return;
                        }
                        pageNo += 1;
                        ininProductData(Constant.getShopInfo().getId(), Constant.getUser().getMerchantId(), pageNo, pageSize, "");
                        // The spinner is closed right after the request is sent, not when the
                        // response arrives.
                        springView.onFinishFreshAndLoad();
                    }
                }, 1000);
            }
        });
        // The adapter starts with beans and reports child taps through setOnGroupClick to
        // OnChildClick.
        xhMoreStockAdapter = new XhMoreStockAdapter(context, beans);
        ls.setAdapter(xhMoreStockAdapter);
        xhMoreStockAdapter.setOnGroupClick(this);
        // Every dismissal, by confirm or otherwise, posts "SKDbdata".
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                EventBus.getDefault().post("SKDbdata");
            }
        });
    }

    @Override
    public void OnChildClick(int groupPosition, int childPosition) {
        // Toggle the tapped stock entry; only one entry per group may be checked
        data.get(groupPosition).getGoodsStockList().get(childPosition).setGounpId(groupPosition);
        // setGounpId stores the group position so the confirm handler can map the entry back to
        // data. Tapping a checked entry unchecks it; tapping another entry clears its siblings
        // first. For example, with A checked, tapping B leaves only B checked.
        if (data.get(groupPosition).getGoodsStockList().get(childPosition).isCheck()) {
            data.get(groupPosition).getGoodsStockList().get(childPosition).setCheck(false);
        } else {
            for (XhMoreStockBean.DataBean.GoodsStockListBean goodsStockListBean : data.get(groupPosition).getGoodsStockList()) {
                goodsStockListBean.setCheck(false);
            }
            data.get(groupPosition).getGoodsStockList().get(childPosition).setCheck(true);
        }

        xhMoreStockAdapter.notifyDataSetChanged();
    }

    /**
     * Scratch reference reused by the confirm loop, holding the looked-up or newly built order row
     * for the current entry.
     */
    private XhRepastOrderInfo dao;


}
