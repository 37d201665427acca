/*
 * Shows a side panel of the current shop's sales promotions, where the user can search them, open
 * one to load its detail groups, and confirm a choice. On confirm, the chosen promotions are
 * written into the local order table. onCreate builds the views, starts an asynchronous fetch of
 * the member's previously joined activity ids into hasData, and loads the unfiltered promotion
 * list. The adapter calls back through toGetNet so a row's details are fetched and stored on that
 * row. Confirm checks the checked promotions for unfinished choices, converts them into
 * NewShopInfoBean entries, warns through PromotionSureDialog about repeats, then inserts rows and
 * closes.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.data.db.XhRepastOrderInfoDao;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.UIUtil;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.HasBuyPromotionBean;
import com.calratix.smartcitypad.entity.NewShopInfoBean;
import com.calratix.smartcitypad.entity.PromotionDetailBean;
import com.calratix.smartcitypad.entity.SalesPromotionBean;
import com.calratix.smartcitypad.newbeautifyadapter.XhPromotionOneAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.utils.GsonUtils;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the adapter's CallBack, so expanding a promotion row in XhPromotionOneAdapter reaches
 * toGetNet here with that row's activity id and position.
 */
public class XhPromotionDialog extends Dialog implements XhPromotionOneAdapter.CallBack {
    private RelativeLayout rl;
    private ImageView iv_search;
    private RelativeLayout rl_search;
    private FrameLayout fl_back;
    private ContainsEmojiEditText et_search;
    private TextView tv_search;
    private EasyRecyclerView ev_list;
    private TextView tv_sure;
    private XhPromotionOneAdapter xhPromotionOneAdapter;
    /**
     * Rebuilt from scratch on every confirm click; holds one NewShopInfoBean entry per checked
     * promotion, later handed to initToDb.
     */
    List<NewShopInfoBean.DataBean> isCheck = new ArrayList<>();
    /**
     * Subset of isCheck whose activity id appears in hasData, also cleared on every confirm; an id
     * repeated in hasData adds the same entry more than once.
     */
    List<NewShopInfoBean.DataBean> hasBuy = new ArrayList<>();
    Context context;
    private int memberId;

    public XhPromotionDialog(Context context, int memberId) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.memberId = memberId;
        // Right gravity plus the fixed width and full height set in onStart place the dialog as a
        // full-height panel along the right edge.
        getWindow().setGravity(Gravity.RIGHT);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xh_promotion);
        initView();
        // Started before the list load so hasData is usually filled by the time the user confirms;
        // nothing waits for it, though.
        initHasPromotion();
        initData(Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId(), "");
    }

    /**
     * Loads promotions filtered by search (empty string means no filter) and replaces the adapter
     * contents; a null or empty result leaves the previously shown list in place.
     */
    private void initData(int shopId, int merchantId, String search) {
        Progress.show(context);
        MyApiWrapper.getInstance().getSalesPromotion(shopId, merchantId, search).execute(new BeanCallback<SalesPromotionBean>() {
            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
            }

            @Override
            protected void onSuccess(SalesPromotionBean salesPromotionBean, int i) {
                Progress.dismiss();
                if (salesPromotionBean.getData() != null && salesPromotionBean.getData().size() > 0) {
                    // Clearing before addAll keeps a new search from appending to the old results.
                    xhPromotionOneAdapter.clear();
                    xhPromotionOneAdapter.addAll(salesPromotionBean.getData());
                    xhPromotionOneAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    private void initView() {
        rl = (RelativeLayout) findViewById(R.id.rl);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        fl_back = (FrameLayout) findViewById(R.id.fl_back);
        et_search = (ContainsEmojiEditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        ev_list = (EasyRecyclerView) findViewById(R.id.ev_list);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        ev_list.setLayoutManager(new LinearLayoutManager(context));
        ev_list.setVerticalScrollBarEnabled(false);
        ev_list.setFocusable(false);
        xhPromotionOneAdapter = new XhPromotionOneAdapter(context);
        ev_list.setAdapter(xhPromotionOneAdapter);
        xhPromotionOneAdapter.setCallBack(this);
        // Leaves search mode: restores the title bar, empties the field and reloads, so the search
        // argument read back here is always the empty string and the full list returns.
        findViewById(R.id.iv_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                rl.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                et_search.setText("");
                initData(Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId(), et_search.getText().toString().trim());

            }
        });
        // Only swaps the title bar for the search bar; no request is made until the search button
        // or IME search action.
        iv_search.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                rl.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
            }
        });
        // Same rule as the IME search action below: blank input only shows a toast, otherwise the
        // keyboard is hidden and the list is reloaded with the trimmed text.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_search.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入搜索内容");
                } else {
                    UIUtil.hideSoftInput(context, et_search);
                    initData(Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId(), et_search.getText().toString().trim());
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes only the search action; any other editor action returns
                // false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (et_search.getText().toString().trim().isEmpty()) {
                        CommToast.showMessage("请输入搜索内容");
                    } else {
                        UIUtil.hideSoftInput(context, et_search);
                        initData(Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId(), et_search.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });

        tv_sure.setOnClickListener(new OnNoDoubleClickListener() {
            //判断是否所有的已选择完成
            @Override
            protected void onNoDoubleClick(View v) {
                //判断所有的是否选择完成
                for (SalesPromotionBean.DataBean bean : xhPromotionOneAdapter.getAllData()) {
                    // Validation runs before anything is built: for a checked promotion, a detail
                    // group whose shouldCount is below its itemNum (for example 2 of 3) stops the
                    // confirm with a toast naming the activity.
                    for (PromotionDetailBean.DataBean bean1 : bean.getPromotionDetailBeans()) {
                        if (bean.isCheck() && bean1.getShouldCount() < bean1.getItemNum()) {
                            ToastUitl.showShort("您的" + bean.getActivityName() + "还有未选择的商品，请选择");
                            return;
                        }
                    }
                }
                isCheck.clear();
                //添加已选中的数据
                for (SalesPromotionBean.DataBean bean : xhPromotionOneAdapter.getAllData()) {
                    if (bean.isCheck()) {
                        // Each checked promotion becomes one entry carrying the activity id,
                        // activity name as goods name, and the active price converted to a string.
                        NewShopInfoBean.DataBean data = new NewShopInfoBean.DataBean();
                        data.setActivityId(bean.getId());
                        data.setGoodsName(bean.getActivityName());
                        data.setPrice(bean.getActivePrice() + "");
                        List<NewShopInfoBean.DataBean.ServiceCardListBean> list = new ArrayList<>();
                        // Only checked poster items become service cards, each with a card number
                        // of 1; the card list is attached to the entry only once at least one
                        // poster item is checked.
                        for (PromotionDetailBean.DataBean.PosterItemBean bean1 : bean.getPosterItemBeans()) {
                            if (bean1.isCheck()) {
                                NewShopInfoBean.DataBean.ServiceCardListBean cardListBean = new NewShopInfoBean.DataBean.ServiceCardListBean();
                                cardListBean.setActiveId(bean1.getActiveId());
                                cardListBean.setGoodsType(bean1.getGoodsType());
                                cardListBean.setGoodsName(bean1.getGoodsName());
                                cardListBean.setServiceCardNumber(1);
                                cardListBean.setPrice(bean1.getGoodsPrice());
                                cardListBean.setServiceCartPrice(bean1.getServiceCartPrice());
                                cardListBean.setStockId(bean1.getStockId());
                                cardListBean.setGoodsId(bean1.getGoodsId());
                                cardListBean.setServiceName(bean1.getGoodsName());
                                list.add(cardListBean);
                                data.setServiceCardList(list);
                            }
                        }
                        isCheck.add(data);
                    }
                }
                //判断是否已参加过该促销活动
                hasBuy.clear();
                // hasData stays null until the purchase-history request succeeds; in that case no
                // repeat check happens and the entries go straight to initToDb.
                if (hasData != null) {
                    for (NewShopInfoBean.DataBean bean : isCheck) {
                        for (Integer integer : hasData) {
                            if (bean.getActivityId() == integer.intValue()) {
                                hasBuy.add(bean);
                            }
                        }
                    }
                }
                if (hasBuy.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (NewShopInfoBean.DataBean bean : hasBuy) {
                        builder.append(bean.getGoodsName());
                        builder.append(",");
                    }
                    // hasBuy is non-empty here, so the builder ends with a comma that is cut off:
                    // names A and B give "A,B," and then "A,B".
                    String substring = builder.substring(0, builder.length() - 1);
                    // The insert happens only if the user picks continue in the warning dialog;
                    // otherwise nothing is written and this panel stays open.
                    final PromotionSureDialog promotionSureDialog = new PromotionSureDialog(context, substring, 0);
                    promotionSureDialog.show();
                    promotionSureDialog.setCallBack(new PromotionSureDialog.CallBack() {
                        @Override
                        public void toContinueBuy() {
                            initToDb(isCheck);
                            promotionSureDialog.dismiss();
                        }
                    });
                } else {
                    initToDb(isCheck);
                }


            }
        });

    }

    /**
     * Activity ids the member has already taken part in, filled asynchronously by initHasPromotion
     * and read on confirm.
     */
    private List<Integer> hasData;

    /**
     * A failed request is ignored and a null data list keeps hasData unchanged, so both cases only
     * disable the repeat warning.
     */
    public void initHasPromotion() {
        MyApiWrapper.getInstance().getActiveListPoster(Constant.getShopInfo().getId(), Constant.getShopInfo().getMerchantId(), memberId).execute(new BeanCallback<HasBuyPromotionBean>() {
            @Override
            protected void onFailure(String msg) {

            }

            @Override
            protected void onSuccess(HasBuyPromotionBean hasBuyPromotionBean, int i) {
                if (hasBuyPromotionBean.getData() != null) {
                    hasData = hasBuyPromotionBean.getData();
                }
            }
        });
    }

    /**
     * For each entry, looks for an existing row with the same shop id, goods id, activity id and
     * goods type 10; greenDAO's unique() returns null when none match.
     */
    private void initToDb(List<NewShopInfoBean.DataBean> list) {
        for (NewShopInfoBean.DataBean bean : list) {
            XhRepastOrderInfo xhRepastOrderInfo = GreenDaoForXhOrder.getInstance().getDao().queryBuilder().where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                    XhRepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()), XhRepastOrderInfoDao.Properties.ActivityId.eq(bean.getActivityId()), XhRepastOrderInfoDao.Properties.GoodsType.eq(10)).build().unique();
            if (xhRepastOrderInfo == null) {
                XhRepastOrderInfo xhRepastOrderInfo1 = new XhRepastOrderInfo();
                // The entry's price string fills the price and every money field, with a count of
                // 1, so a new row starts at one unit priced at the promotion price.
                xhRepastOrderInfo1.setSjMoney(bean.getPrice());
                xhRepastOrderInfo1.setSjTotalMoney(bean.getPrice());
                xhRepastOrderInfo1.setRemberSjMoeny(bean.getPrice());
                xhRepastOrderInfo1.setPrice(bean.getPrice());
                xhRepastOrderInfo1.setCount(1);
                xhRepastOrderInfo1.setGoodsId(bean.getGoodsId());
                xhRepastOrderInfo1.setActivityId(bean.getActivityId());
                xhRepastOrderInfo1.setServiceCardId(bean.getGoodsId() + "");
                xhRepastOrderInfo1.setGoodsType(10);
                xhRepastOrderInfo1.setShopId(Constant.getShopInfo().getId());
                xhRepastOrderInfo1.setGoodName(bean.getGoodsName());
                // The whole entry, including its service card list, is stored as JSON so the
                // package contents travel with the order row.
                xhRepastOrderInfo1.setGoodPackInfo(GsonUtils.objectToJson(bean));
                xhRepastOrderInfo1.setSaleType(1);
                GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo1);
            } else {
                // An existing match is not updated or counted up; the loop just shows a toast and
                // moves on to the next entry.
                ToastUitl.showShort("当前促销活动已存在，无须添加！");
            }


        }
        // Posted and followed by dismiss even when every entry already existed, so listeners
        // refresh from the database in every case.
        EventBus.getDefault().post("Dbdata");
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied in onStart so the size is set on the window each time the dialog is shown; width
        // comes from a dimension resource and height fills the parent.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void toGetNet(int activityId, int position) {
        initDataDetail(activityId, position);
    }

    /**
     * position is captured as the row index in the adapter's data, and the response is written
     * back to that same index.
     */
    public void initDataDetail(int activityId, final int position) {
        Progress.show(context);
        MyApiWrapper.getInstance().getSalesPromotionCount(activityId).execute(new BeanCallback<PromotionDetailBean>() {
            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
            }

            @Override
            protected void onSuccess(PromotionDetailBean promotionDetailBean, int i) {
                Progress.dismiss();
                if (promotionDetailBean.getData() != null && promotionDetailBean.getData().size() > 0) {
                    List<SalesPromotionBean.DataBean> allData = xhPromotionOneAdapter.getAllData();
                    // The raw detail groups are kept on the row for the confirm-time completeness
                    // check.
                    allData.get(position).setPromotionDetailBeans(promotionDetailBean.getData());
                    List<PromotionDetailBean.DataBean.PosterItemBean> posterItemBeans = new ArrayList<>();
                    // Poster items from all detail groups are flattened into one list in response
                    // order, skipping groups with no poster items; confirm reads this list for
                    // checked items.
                    for (PromotionDetailBean.DataBean data : promotionDetailBean.getData()) {
                        if (data.getPosterItem() != null) {
                            for (PromotionDetailBean.DataBean.PosterItemBean posterItemBean : data.getPosterItem()) {
                                posterItemBeans.add(posterItemBean);
                            }
                        }
                    }
                    allData.get(position).setPosterItemBeans(posterItemBeans);
                    // Only the one row is redrawn, so other rows keep their scroll and check
                    // state.
                    xhPromotionOneAdapter.notifyItemChanged(position);
                }
            }
        });
    }
}
