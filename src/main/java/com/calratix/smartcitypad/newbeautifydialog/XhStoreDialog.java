/*
 * Shows a member's goods kept at the shop in a full-height dialog pinned to the right edge. It
 * loads the list from the server one page at a time, with an optional keyword search. Each checked
 * item becomes a local order row. initData fetches a page and either replaces or extends the
 * adapter's contents based on the page number. Refresh and load-more each pick the page or
 * pageSearch counter from whether the search box is empty. Row taps go through OnClickToS, which
 * keeps dataBeans in step with the checked items. The confirm button then inserts or increments
 * one goods-type-8 row per checked item, posts "Dbdata" and closes the dialog.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.data.db.XhRepastOrderInfoDao;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.UIUtil;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.StoreGoodsBean;
import com.calratix.smartcitypad.newbeautifyadapter.XhStoreAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The dialog itself is the load-more, pull-to-refresh and row-selection listener, so the list and
 * adapter call back into this same instance.
 */
public class XhStoreDialog extends Dialog implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, XhStoreAdapter.OnclickToSelect {

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog. It delays
     * refresh and load-more by 500 ms.
     */
    private Handler handler = new Handler();
    /**
     * Starts true and is read only by the refresh and load-more runnables, which pause loading
     * instead of sending a request when it is false.
     */
    private boolean hasNetWork = true;// 网络状态
    private XhStoreAdapter xhStoreAdapter;
    private EasyRecyclerView ls;
    /**
     * page counts pages of the unfiltered list and pageSearch counts pages of a keyword search.
     * Every request asks for rows, 12 items per page.
     */
    int page = 1;
    int rows = 12;
    int pageSearch = 1;

    private TextView tv_title;
    private RelativeLayout rl;
    private RelativeLayout rl_search;
    private TextView tv_search;
    private ContainsEmojiEditText et_search;
    private TextView tv_sure;
    private ImageView iv_back;
    private ImageView iv_search;

    /**
     * Holds the order row most recently found or created by the confirm loop. OnClickToS reads it
     * to decide what to delete and whether a new check is allowed.
     */
    private XhRepastOrderInfo xhRepastOrderInfo;
    /**
     * Checked items in the order they were checked. The confirm button walks this list, not the
     * adapter's contents.
     */
    private List<StoreGoodsBean.DataBean> dataBeans = new ArrayList<>();

    Context context;
    int memberId;

    /**
     * memberId is kept so that each page request is made for this member.
     */
    public XhStoreDialog(Context context, int memberId) {
        super(context, R.style.circle_base_dialog_style);
        Window window = getWindow();
        window.setGravity(Gravity.RIGHT);
        this.context = context;
        this.memberId = memberId;


    }

    /**
     * onStart runs on every show, after onCreate. It fixes the width from the z1024 dimension and
     * stretches the height to the whole screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        Resources resources = getContext().getResources();
        int width = resources.getDimensionPixelSize(R.dimen.z1024);
        wl.width = width;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there resolves
        // against it.
        setContentView(R.layout.dialog_xh_goodlist);

        initView();

        // The first load is unfiltered page 1. It needs Constant.getShopInfo() to be available
        // already.
        initData(Constant.getShopInfo().getId(), memberId, page, rows, "");
    }

    /**
     * page and seachField are final so the callback can read them. On failure the callback changes
     * the dialog's own page or pageSearch field, not this parameter. The progress indicator shown
     * here is dismissed in both callbacks.
     */
    private void initData(int shopId, int memberId, final int page, int rows, final String seachField) {
        Progress.show(context);
        MyApiWrapper.getInstance().getStoreGoods(shopId, memberId, page, rows, seachField)
                .execute(new BeanCallback<StoreGoodsBean>() {
                    @Override
                    protected void onSuccess(StoreGoodsBean response, int id) {
                        Progress.dismiss();
                        // Page 1 replaces the list, and an empty page 1 clears it, so results from
                        // an earlier search or query do not linger. A null data list on page 1
                        // leaves the adapter as it was.
                        if (response.getData() != null) {
                            if (response.getData().size() == 0 && page == 1) {
                                xhStoreAdapter.clear();
                                xhStoreAdapter.notifyDataSetChanged();
                            } else if (page == 1) {
                                xhStoreAdapter.clear();
                                xhStoreAdapter.addAll(response.getData());
                                xhStoreAdapter.notifyDataSetChanged();
                            }
                        }
                        // Later pages are appended. A null or empty page ends paging with
                        // stopMore. For example, with 30 items and rows 12, page 3 appends 6 and
                        // the request for page 4 returns nothing, so loading stops.
                        if (page > 1) {
                            if (response.getData() != null && response.getData().size() > 0) {
                                xhStoreAdapter.addAll(response.getData());
                                xhStoreAdapter.notifyDataSetChanged();
                            } else {
                                xhStoreAdapter.stopMore();
                            }
                        }


                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        CommToast.showShortMessage(message);
                        // Failure rolls back only counters above 1. The mode is chosen by the
                        // seachField argument of the request, not the current box text. If search
                        // page 3 fails, pageSearch goes back to 2 and the next load-more asks for
                        // 3 again.
                        if (page > 1) {
                            if (seachField.isEmpty()) {
                                XhStoreDialog.this.page--;
                            } else {
                                pageSearch--;
                            }
                        }
                        // pauseMore, unlike stopMore, leaves the list able to try loading more
                        // again.
                        xhStoreAdapter.pauseMore();
                    }
                });
    }

    private void initView() {
        rl = (RelativeLayout) findViewById(R.id.rl);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("留店商品");

        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_search = (ContainsEmojiEditText) findViewById(R.id.et_search);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);

        // Only swaps the title bar for the search bar. No request is sent until a query is
        // submitted.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
            }
        });
        // Clearing the box matters because refresh and load-more choose their mode from its text.
        // page is reset and the unfiltered list reloaded, while pageSearch is left as it is.
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                rl.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                et_search.setText("");
                page = 1;
                initData(Constant.getShopInfo().getId(), memberId, page, rows, "");
            }
        });



        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isCheck is tested again for each entry, although OnClickToS removes unchecked
                // items from dataBeans.
                for (StoreGoodsBean.DataBean dataBean : dataBeans) {
                    if (dataBean.isCheck()) {
                        // An existing row is matched on shop id, account record id, retained
                        // quantity and goods type 8. unique() yields null when nothing matches,
                        // which leads to an insert.
                        xhRepastOrderInfo = GreenDaoForXhOrder.getInstance().getDao().queryBuilder()
                                .where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                        XhRepastOrderInfoDao.Properties.AccountRecordId.eq(dataBean.getAccountRecordId()),
                                        XhRepastOrderInfoDao.Properties.StoreRetention.eq(dataBean.getStoreRetention()),
                                        XhRepastOrderInfoDao.Properties.GoodsType.eq(8)).build().unique();

                        if (xhRepastOrderInfo == null && dataBean.isCheck()) {
                            // A new row starts with count 1, sale type 1 and both money totals
                            // "0". The unit price is stored as a string.
                            xhRepastOrderInfo = new XhRepastOrderInfo();
                            xhRepastOrderInfo.setPrice(dataBean.getUnitPrice() + "");
                            xhRepastOrderInfo.setGoodsType(8);
                            xhRepastOrderInfo.setStockName(dataBean.getStockName());//规格名字
                            xhRepastOrderInfo.setAccountRecordId(dataBean.getAccountRecordId());// 留存记录id
                            xhRepastOrderInfo.setStoreRetention(dataBean.getStoreRetention());// 实际留存数量
                            xhRepastOrderInfo.setIsStock(dataBean.getIsStock());
                            xhRepastOrderInfo.setGoodName(dataBean.getPurchaseName());
                            xhRepastOrderInfo.setBalance(dataBean.getBalance());
                            xhRepastOrderInfo.setRemainNum(dataBean.getRemainNum());
                            xhRepastOrderInfo.setGoodsId(dataBean.getServiceGoodsId());
                            xhRepastOrderInfo.setStockId(dataBean.getStockId());
                            xhRepastOrderInfo.setPurchaseNum(dataBean.getPurchaseNum());
                            xhRepastOrderInfo.setConsumeNum(dataBean.getConsumeNum());
                            xhRepastOrderInfo.setCount(1);
                            xhRepastOrderInfo.setSaleType(1);
                            xhRepastOrderInfo.setShopId(Constant.getShopInfo().getId());
                            xhRepastOrderInfo.setSjTotalMoney("0");
                            xhRepastOrderInfo.setRemberSjMoeny("0");
                            if (xhRepastOrderInfo != null) {
                                GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);
                            }
                        } else  {
                            // An existing row gets one more unit, checked first against the
                            // remaining quantity and then against stock. For example, with count 2
                            // and remainNum 3 the new count 3 is kept. If isStock is 1 and balance
                            // is 2, num 3 drops back to 2 and the row is rewritten unchanged.
                            int num = xhRepastOrderInfo.getCount();
                            num = num + 1;
                            if (xhRepastOrderInfo.getGoodsType() == 8) {
                                if (xhRepastOrderInfo.getGoodsType() == 8) {
                                    // The count may not exceed the remaining quantity. Such an
                                    // item is skipped and the loop goes on to post the event and
                                    // close the dialog, so no second confirm writes the rows
                                    // before it again.
                                    if (num > xhRepastOrderInfo.getRemainNum()) {
                                        CommToast.showShortMessage("购买数量超过剩余数量");
                                        continue;
                                    }

                                    if (xhRepastOrderInfo.getIsStock() == 1 && num > xhRepastOrderInfo.getBalance()) {
                                        CommToast.showShortMessage("购买数量大于库存");
                                        num = num - 1;
                                    }
                                }
                                Double.parseDouble(xhRepastOrderInfo.getPrice());
                                if (xhRepastOrderInfo != null) {
                                    xhRepastOrderInfo.setCount(num);
                                    xhRepastOrderInfo.setSjTotalMoney("0");

                                    GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                                }
                            }
                        }
                    }
                }

                // The event is posted once, after every write and even when items were skipped, so
                // subscribers can read the order table again. The dialog then closes.
                EventBus.getDefault().post("Dbdata");
                dismiss();
            }
        });

        // For the keyboard's search action, blank trimmed text only shows a prompt, but the action
        // is still consumed by returning true. Other actions return false and keep their default
        // handling.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_search.getText().toString().trim().isEmpty()) {
                        CommToast.showMessage("请输入搜索内容");
                    } else {
                        // Starting at search page 1 makes the results replace the list instead of
                        // being appended to it.
                        pageSearch = 1;
                        UIUtil.hideSoftInput(context, et_search);
                        initData(Constant.getShopInfo().getId(), memberId, pageSearch, rows, et_search.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
        // Does the same as the keyboard search action, for users who tap the text button.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_search.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入搜索内容");
                } else {
                    pageSearch = 1;
                    UIUtil.hideSoftInput(context, et_search);
                    initData(Constant.getShopInfo().getId(), memberId, pageSearch, rows, et_search.getText().toString().trim());
                }
            }
        });


        ls = (EasyRecyclerView) findViewById(R.id.ls);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        ls.setLayoutManager(linearLayoutManager);
        ls.setVerticalScrollBarEnabled(false);

        // Adds 20 of spacing between items through SpaceItemDecoration.
        ls.addItemDecoration(new SpaceItemDecoration(20));
        ls.setFocusable(false);

        // A pull-to-refresh gesture calls onRefresh on this dialog.
        ls.setRefreshListener(this);
        xhStoreAdapter = new XhStoreAdapter(context);
        ls.setAdapter(xhStoreAdapter);
        // Row taps are routed to OnClickToS.
        xhStoreAdapter.setOnclickToSelect(this);
        // Registers view_more as the footer and this dialog as the load-more listener.
        // setNoMore(null) sets no footer for the end of the list.
        xhStoreAdapter.setMore(R.layout.view_more, this);
        xhStoreAdapter.setNoMore(null);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {


            }
        });
    }


    @Override
    public void onRefresh() {
        // Mode comes from the box text at the moment the delayed task runs, not from the last
        // submitted query. Text typed but not submitted therefore switches the refresh to a
        // search.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    xhStoreAdapter.pauseMore();
                    return;
                }
                if (et_search.getText().toString().trim().isEmpty()) {
                    page = 1;
                    initData(Constant.getShopInfo().getId(), memberId, page, rows, "");
                } else {
                    pageSearch = 1;
                    initData(Constant.getShopInfo().getId(), memberId, pageSearch, rows, et_search.getText().toString().trim());
                }

            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Runs after 500 ms, like refresh, on the handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    xhStoreAdapter.pauseMore();
                    return;
                }

                // Only the counter for the current mode is advanced. Its value is rolled back
                // if the request fails.
                if (et_search.getText().toString().trim().isEmpty()) {
                    page++;
                    initData(Constant.getShopInfo().getId(), memberId, page, rows, "");
                } else {
                    pageSearch++;
                    initData(Constant.getShopInfo().getId(), memberId, pageSearch, rows, et_search.getText().toString().trim());
                }

            }
        }, 500);
    }


    @Override
    public void OnClickToS(StoreGoodsBean.DataBean dataBean, int position) {
        // Toggles selection. Unchecking removes the item from dataBeans and deletes the order row
        // last looked up or created by the confirm button, if it belongs to this item.
        boolean isCheck = dataBean.isCheck();
        // The current check state decides the branch: a checked item is unchecked, and an
        // unchecked one may become checked.
        if (isCheck) {
            dataBean.setCheck(false);
            if (dataBeans.contains(dataBean)) {
                dataBeans.remove(dataBean);
            }
            // Account record ids are compared through their string forms. Only the one row held in
            // xhRepastOrderInfo can be deleted here, and rows of other items stay in the table.
            if (xhRepastOrderInfo != null
                    && String.valueOf(xhRepastOrderInfo.getAccountRecordId()).equals(String.valueOf(dataBean.getAccountRecordId())))
                GreenDaoForXhOrder.getInstance().getDao().delete(xhRepastOrderInfo);
        } else {
            // A new check is taken only while no order row is held. Once a confirm has set
            // xhRepastOrderInfo, tapping an unchecked item only redraws the list.
            if (xhRepastOrderInfo == null) {
                // Refuses items with no remaining quantity, and stock-tracked items (isStock 1)
                // whose balance is zero, without changing their check state.
                if (dataBean.getRemainNum() <= 0) {
                    CommToast.showMessage("剩余数量不足");
                    return;
                }
                if (dataBean.getIsStock() == 1 && dataBean.getBalance() == 0) {
                    CommToast.showMessage("库存不足");
                    return;
                }
                dataBean.setCheck(true);
                dataBeans.add(dataBean);
            }


        }

        // Redraws the whole list so the changed check state shows.
        xhStoreAdapter.notifyDataSetChanged();


    }
}
