/*
 * Shows the goods assigned to one electronic scale in three tabs (all goods, goods awaiting
 * update, abnormal goods), keeps them in step with the server and the local database, and writes
 * or clears them on the scale itself. Each load fetches the scale's goods from the server for the
 * scale id in the host activity's "params" extra. A ShopScaleDataLoader then marks that response
 * and derives the anomaly and diff lists. originList, diffList and anomalyList are shared by the
 * tab switcher, the search filter, the badge counter and the broadcast receiver. Scale writes go
 * through an ElectronicScaleClient after a ping succeeds, and per-item results arrive as local
 * broadcasts that update the rows and badges; deletes, clears and PLU edits change the adapter,
 * the local table and the server, then reload on success.
 */
package com.calratix.smartcitypad.market_print;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.collection_compat.CollectionCompat;
import com.galdara.cosmetology.util.collection_compat.FilterExpressionAdapter;
import com.galdara.cosmetology.util.collection_compat.ForEachIndexAdapter;
import com.galdara.cosmetology.util.collection_compat.MapExpressionAdapter;
import com.calratix.common.AppMetaProvider;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.data.db.ShopScaleUpdateTableDao;
import com.calratix.common.data.db.SyncProductEntityDao;
import com.calratix.common.entity.ClickLogEntity;
import com.calratix.common.entity.ShopScaleUpdateTable;
import com.calratix.common.entity.SyncProductEntity;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.interfaces.FunctionCompat2;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.AppUtils;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.Pinyin4jUtil;
import com.calratix.common.utils.SpanUtils;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClick;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.cashier.order.ExportEntity;
import com.calratix.smartcitypad.cashier.order.ExportTask;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.market_print.event.WriteShopScaleEvent;
import com.calratix.smartcitypad.report_log.ReportLogManager;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 商品 超市
 */
public class SyncNormalGoodsFragment extends Fragment {

    /**
     * Pull-to-refresh calls loadData; both load callbacks stop the spinner, so a failed load does
     * not leave it spinning.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * goodsListView (driven by productAdapter) is shown for tabs 0 and 1, goodsErrorListView
     * (driven by the commodity adapter) for tab 2; setIndex keeps exactly one of them visible.
     */
    private RecyclerView goodsListView, goodsErrorListView;
    private Switch autoUpgradeSwitch;
    private TextView batchUpdateView, batchDeleteView, cleanText, addScaleGoodsText, copyText, exportText;
    private SegmentTabLayout tabLayout;
    /**
     * Selected tab: 0 all goods, 1 goods awaiting update, 2 abnormal goods. It starts at 0 and is
     * read by the receiver, loadData, the batch-update button and the tab underline.
     */
    private int mIndex;
    private EditText searchEditView;
    private TextView searchTextView;
    /**
     * Cleared and refilled by every successful load; it backs tab 0, the search filter and a full
     * scale sync.
     */
    private final List<SyncProductEntity> originList = new ArrayList<>(); // 原始数据
    /**
     * Refilled on each load from the loader's diff; the receiver removes entries as writes
     * succeed, so its size is the pending-tab badge.
     */
    private final List<SyncProductEntity> diffList = new ArrayList<>(); // 差异
    /**
     * Refilled on each load; its size is the abnormal-tab badge and its items are what batch
     * delete removes.
     */
    private final List<SyncProductEntity> anomalyList = new ArrayList<>(); // 异常
    private SyncProductAdapter productAdapter;
    private AbnormalCommodityAdapter commodityAdapter;
    private View abnormalSubTitleView, normalGoodsSubTitleView;
    /**
     * Created on the first sync and reused afterwards; onDestroyView detaches its completion
     * callback.
     */
    private ElectronicScaleClient scaleClient;
    /**
     * Registered in onViewCreated for the write-scale action and unregistered in onDestroyView, so
     * it only receives events while the view exists.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.dravevex.pad.write_scale")) {
                // The event carries the written entity, a result code and an optional message.
                WriteShopScaleEvent event = intent.getParcelableExtra("data");
                if (event != null) {
                    final SyncProductEntity entity = event.entity;
                    // The adapter's per-entity state is cleared before the row is rebound with the
                    // new result.
                    productAdapter.cleanEntity(entity);
                    List<SyncProductEntity> datas = productAdapter.getDatas();
                    // Rows are matched by pluNo rather than by reference; position is -1 when the
                    // PLU is not in the adapter's current list, for example when a search has
                    // filtered it out.
                    int position = CollectionCompat.indexOf(datas, new FilterExpressionAdapter<SyncProductEntity>() {
                        @Override public boolean filter(SyncProductEntity it) {
                            return it.pluNo == entity.pluNo;
                        }
                    });
                    // Code 0 is handled as a successful write: the item leaves the diff list, and
                    // the row is updated only if it is on screen.
                    if (event.code == 0) {
                        if (position >= 0) {
                            diffList.remove(entity);
                            // 待更新商品
                            if (mIndex == 1) {
                                try {
                                    datas.remove(position);
                                    productAdapter.notifyItemRemoved(position);
                                    productAdapter.notifyItemRangeChanged(position, datas.size() - position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // On the other tabs the row stays and is only rebound, with the
                                // entity as the payload.
                                productAdapter.notifyItemChanged(position, entity);
                            }
                        }

                    } else {
                        if (position >= 0) {
                            // On a failed write the row is rebound as well, but diffList keeps the
                            // item, so it still counts as awaiting update.
                            productAdapter.notifyItemChanged(position, entity);
                        }
                        // Only failures whose message contains the name-conversion-failed text are
                        // uploaded; SafeObject.getString lets a null message reach the contains
                        // check.
                        if (SafeObject.getString(event.msg).contains("名称转换失败")) {
                            uploadError(event.msg);
                        }
                    }
                    // Badges are recomputed after every event, whether it succeeded or failed.
                    refreshCount();
                }

            } else {
                refreshCount();
            }
        }
    };
    /**
     * Reads the "params" Parcelable from the host activity's intent; returns null while the
     * fragment is detached, and the getters below fall back to 0 or null in that case.
     */
    private SyncProductParams getExtra() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return null;
        return activity.getIntent().getParcelableExtra("params");
    }
    private int getShopScaleId() {
        SyncProductParams params = getExtra();
        if (params == null) {
            return 0;
        } else {
            return params.shopScaleId;
        }
    }
    private String getShopScaleName() {
        SyncProductParams params = getExtra();
        if (params == null) {
            return null;
        } else {
            return params.shopScaleName;
        }
    }
    private String getPrintIp() {
        SyncProductParams params = getExtra();
        if (params == null) {
            return null;
        } else {
            return params.ip;
        }
    }
    /**
     * Builds a device-log record with the shop and user identity, a millisecond timestamp and the
     * error text suffixed with the app version. It is queued on ReportLogManager under the
     * device-log command instead of being posted here.
     */
    private void uploadError(String msg) {
        final UserEntity.DataBean.ScSysBackUserBean user = Constant.getUser();
        final UserEntity.DataBean.ScShopInfoBean shop = Constant.getShopInfo();
        ApiParameter params = new ApiParameter<>()
                .add("shopId", shop.getId())
                .add("shopName", shop.getShopName())
                .add("backUserId", user.getId())
                .add("backUserName", user.getUsername())
                .add("source", "超市收银机")
                .add("timestamp", System.currentTimeMillis())
                .add("merchantId", shop.getMerchantId())
                .add("merchantName", user.getOrgName())
                .add("type", "电子秤")
                .add("errorReason", msg + " (" + AppMetaProvider.getVersion() + ")")
                .add("detailData", "");
        ClickLogEntity logEntity = new ClickLogEntity();
        // createTime takes System.nanoTime, while the payload timestamp above uses wall-clock
        // milliseconds.
        logEntity.createTime = System.nanoTime();
        logEntity.cmd = "cloudshop/addShopPrintDeviceLog";
        logEntity.data = GsonUtils.objectToJson(params);
        ReportLogManager.getInstance().addTask(logEntity);
    }
    /**
     * Tab 1 shows the diff count and tab 2 the anomaly count, and a zero count hides its badge.
     * For example, 3 diffs and 0 anomalies shows "3" on the awaiting-update tab and nothing on the
     * abnormal tab; tab 0 never gets a badge.
     */
    private void refreshCount() {
        int diffSize = diffList.size();
        int anomalySize = anomalyList.size();
        if (diffSize > 0) {
            tabLayout.showMsg(1, diffSize);
        } else {
            tabLayout.hideMsg(1);
        }
        if (anomalySize > 0) {
            tabLayout.showMsg(2, anomalySize);
        } else {
            tabLayout.hideMsg(2);
        }
    }
    private LocalBroadcastManager getBroadcastManager() {
        return LocalBroadcastManager.getInstance(getContext());
    }
    /**
     * Tabs other than 0 hide search, add, clean, copy and export. Tab 2 swaps batch update and the
     * auto-update switch for batch delete. Tabs 0 and 1 point productAdapter at originList or
     * diffList, and tab 2 shows the abnormal list instead.
     */
    public void setIndex(int index) {
        mIndex = index;
        searchEditView.setVisibility(index > 0 ? View.INVISIBLE : View.VISIBLE);
        searchTextView.setVisibility(index > 0 ? View.INVISIBLE : View.VISIBLE);
        batchDeleteView.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        batchUpdateView.setVisibility(index == 2 ? View.GONE : View.VISIBLE);
        autoUpgradeSwitch.setVisibility(index == 2 ? View.GONE : View.VISIBLE);
        if (index > 0) {
            addScaleGoodsText.setVisibility(View.GONE);
            cleanText.setVisibility(View.GONE);
            copyText.setVisibility(View.GONE);
            exportText.setVisibility(View.GONE);
        } else {
            addScaleGoodsText.setVisibility(View.VISIBLE);
            cleanText.setVisibility(View.VISIBLE);
            copyText.setVisibility(View.VISIBLE);
            exportText.setVisibility(View.VISIBLE);
        }
        if (index <= 1) {
            normalGoodsSubTitleView.setVisibility(View.VISIBLE);
            abnormalSubTitleView.setVisibility(View.GONE);
            goodsListView.setVisibility(View.VISIBLE);
            goodsErrorListView.setVisibility(View.GONE);
            // Tab 0 gets the whole originList here, not the search-filtered list that
            // setFilterData builds.
            productAdapter.setNewData(index <= 0 ? originList : diffList);
        } else {
            normalGoodsSubTitleView.setVisibility(View.GONE);
            abnormalSubTitleView.setVisibility(View.VISIBLE);
            goodsListView.setVisibility(View.GONE);
            goodsErrorListView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Created on first use and then reused, so the list view set in onViewCreated and the data set
     * by each load share one adapter. Its delete callback logs event 7 with the goods name and
     * then removes the item through deleteByServer.
     */
    public AbnormalCommodityAdapter getCommodityAdapter() {
        if (commodityAdapter == null) {
            commodityAdapter = new AbnormalCommodityAdapter(getActivity());
            commodityAdapter.setOnDeleteCallback(new FunctionCompat2<Integer, SyncProductEntity>() {
                @Override
                public void run(Integer position, SyncProductEntity uploadProductEntity) {
                    AppViewClickAspect.postServer(String.valueOf(hashCode()),
                            new ApiParameter()
                                    .add("source", "超市收银机")
                                    .add("pageName", "更新商品信息页")
                                    .add("pageCode", "sc_gxspxxy")
                                    .add("eventNo", 7)
                                    .add("eventDescribe", "点击异常商品-删除按钮")
                                    .add("moreMessage", GsonUtils.objectToJson(
                                            new ApiParameter<String, Object>().add("logInfo", Constant.getUser().getUsername()+":删除秤商品: "+ uploadProductEntity.goodsName))));

                    deleteByServer(uploadProductEntity);

                }
            });
        }
        return commodityAdapter;
    }
    /**
     * findViews must run before any other step here, because every field below is a view it looks
     * up. The receiver registered here is unregistered in onViewCreated's counterpart,
     * onDestroyView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        ViewUtils.removeRecyclerViewAnimation(goodsListView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Tab positions 0, 1 and 2 line up with mIndex, with setIndex and with the badge indices
        // used by refreshCount.
        tabLayout.setTabData(new String[]{"全部商品", "待更新商品", "异常商品"});
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // setIndex must run first, because updateTableStyle and tableClick both read the
                // new mIndex.
                setIndex(position);
                updateTableStyle();
                tableClick();
            }
            @Override
            public void onTabReselect(int position) {
            }
        });
        // The loader must exist before the first load's success callback uses it.
        dataLoader = new ShopScaleDataLoader();
        getBroadcastManager().registerReceiver(receiver, new IntentFilter("com.dravevex.pad.write_scale"));
        initClicks(view);
        loadData();
        // The adapter is given the same params extra that the fragment reads for the scale id and
        // IP.
        productAdapter = new SyncProductAdapter(getActivity(), getExtra());
        goodsListView.setAdapter(productAdapter);
        goodsErrorListView.setAdapter(getCommodityAdapter());
        // Deletes from the all-goods and awaiting-update lists log event 8, separate from event 7
        // for the abnormal list, and then use the same deleteByServer path.
        productAdapter.setOnDeleteCallback(new Function<SyncProductEntity>() {
            @Override
            public void run(SyncProductEntity uploadProductEntity) {
                AppViewClickAspect.postServer(String.valueOf(hashCode()),
                        new ApiParameter()
                                .add("source", "超市收银机")
                                .add("pageName", "更新商品信息页")
                                .add("pageCode", "sc_gxspxxy")
                                .add("eventNo", 8)
                                .add("eventDescribe", "点击全部商品/待更新商品-删除按钮")
                                .add("moreMessage", GsonUtils.objectToJson(
                                        new ApiParameter<String, Object>().add("logInfo", Constant.getUser().getUsername()+":删除秤商品: "+ uploadProductEntity.goodsName))));
                deleteByServer(uploadProductEntity);
            }
        });
        // A PLU edited in a row is sent to updatePluByServer together with its entity.
        productAdapter.setOnPluChangeCallback(new FunctionCompat2<SyncProductEntity, String>() {
            @Override
            public void run(SyncProductEntity uploadProductEntity, String newPlu) {
                updatePluByServer(uploadProductEntity, newPlu);
            }
        });

        ((TextView) view.findViewById(R.id.sync_product_goods_barcode)).setText(createSpan("商品条码").create());
        ((TextView) view.findViewById(R.id.sync_product_goods_name)).setText(createSpan("商品名").create());
        ((TextView) view.findViewById(R.id.sync_product_goods_price)).setText(createSpan("价格/重量(g）").create());
        // The switch state is restored before tab 0's underline is drawn.
        setAutoUpgradeStatus();
        updateTableStyle();
    }
    /**
     * Any mIndex other than 0 or 1 is logged with the abnormal-goods label.
     */
    private void tableClick() {
        String label;
        if (mIndex == 0) {
            label = "点击全部商品按钮";
        } else if (mIndex == 1) {
            label = "点击待更新商品按钮";
        } else {
            label = "点击异常商品按钮";
        }
        AppViewClickAspect.postServer(String.valueOf(hashCode()),
                new ApiParameter()
                        .add("source", "超市收银机")
                        .add("pageName", "更新商品信息页")
                        .add("pageCode", "sc_gxspxxy")
                        .add("eventNo", 1)
                        .add("eventDescribe", label));
    }
    /**
     * Expects the tab layout's first child to be a container whose children are RelativeLayout
     * tabs. Each tab gets its tagged underline once and afterwards only has its visibility
     * toggled: visible when i equals mIndex, otherwise INVISIBLE so the space stays reserved.
     */
    private void updateTableStyle() {
        ViewGroup root = (ViewGroup) tabLayout.getChildAt(0);
        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RelativeLayout child = (RelativeLayout) root.getChildAt(i);
            View lineView = child.findViewWithTag("line");
            if (lineView == null) {
                lineView = createLineView(child);
            }
            lineView.setVisibility(mIndex == i ? View.VISIBLE : View.INVISIBLE);
        }
    }
    /**
     * Creates a 50dp by 2dp bar, centred horizontally and placed 5dp above the bottom of the tab.
     * The "line" tag lets updateTableStyle find it on later passes instead of adding another bar.
     */
    private View createLineView(RelativeLayout child) {
        Context context = child.getContext();
        int width = DensityUtils.dp2px(context, 50f);
        int height = DensityUtils.dp2px(context, 2f);
        View view = new View(context);
        view.setTag("line");
        view.setBackgroundColor(Color.parseColor("#FF2D8CF0"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = DensityUtils.dp2px(context, 5f);
        view.setLayoutParams(params);
        child.addView(view);
        return view;
    }
    /**
     * Does nothing when there are no anomalies. The local rows are deleted before the server call,
     * and the request sends only the ids of the anomalies. A reload after success rebuilds
     * anomalyList.
     */
    private void deleteByIds() {
        if (anomalyList.isEmpty())
            return;
        Progress.show(getActivity());
        BaseApplication.getInstance().getSyncProductEntityDao().deleteInTx(anomalyList);
        HttpManager.buildPostRequest(
                "shopScale/delShopScaleGoods",
                "shopScale/delShopScaleGoods",
                new ApiParameter()
                        .add("backUserId", Constant.getUser().getId())
                        .add("idList", CollectionCompat.map(anomalyList, new MapExpressionAdapter<Integer, SyncProductEntity>() {
                            @Override
                            public Integer map(SyncProductEntity item) {
                                return item.id;
                            }
                        }))
        ).execute(new SubscriberNetCallBack<Object>() {
            @Override protected void onSuccess(Object response, int id) {
                Progress.dismiss();
                ToastUitl.showShort("删除成功!");


                // Builds a numbered list of names for the log, such as "1、A 2、B ", using index + 1
                // so numbering starts at 1.
                final StringBuilder builder = new StringBuilder();
                CollectionCompat.forEachIndex(anomalyList, new ForEachIndexAdapter<SyncProductEntity>() {
                    @Override public void forIndex(int index, SyncProductEntity entity) {
                            builder.append(index + 1).append("、").append(entity.goodsName).append(" ");
                    }
                });
                AppViewClickAspect.postServer(String.valueOf(hashCode()),
                        new ApiParameter()
                                .add("source", "超市收银机")
                                .add("pageName", "更新商品信息页")
                                .add("pageCode", "sc_gxspxxy")
                                .add("eventNo", 6)
                                .add("eventDescribe", "点击异常商品-一键删除按钮")
                                .add("moreMessage", GsonUtils.objectToJson(
                                        new ApiParameter<String, Object>().add("logInfo", Constant.getUser().getUsername()+":删除秤商品: "+ builder.toString()))));
                loadData();
            }
            // On failure only the progress dialog is dismissed and the message is shown; the local
            // deletion above has already been made.
            @Override protected void onFailure(String msg) {
                Progress.dismiss();
                ToastUitl.showShort(msg);
            }
        });
    }
    /**
     * Trimmed, so whitespace-only input counts as empty everywhere this is read.
     */
    private String getSearchText() {
        return searchEditView.getText().toString().trim();
    }
    private void initClicks(View view) {
        // Clearing the field restores the full list at once. Non-empty text filters nothing until
        // the search button is tapped.
        searchEditView.addTextChangedListener(new TextWatcherCompat() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                if (TextUtils.isEmpty(text)) {
                    setFilterData();
                }
            }
        });
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Hides the keyboard, applies the filter, then logs the search with the same
                // trimmed text.
                ViewUtils.hideSoftInput(searchEditView);
                setFilterData();

                clickSearch();
            }
        });
        batchDeleteView.setOnClickListener(new NoDoubleClickListener() {
            @Override protected void onNoDoubleClick(View v) {
                // Batch delete runs deleteByIds only after the user confirms, and that call acts
                // on whatever anomalyList holds at that moment.
                new androidx.appcompat.app.AlertDialog.Builder(v.getContext())
                        .setTitle("提示")
                        .setMessage("将从电子秤中删除以下列表中PLU编号对应商品")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                deleteByIds();
                            }
                        })
                        .show();
            }
        });
        cleanText.setOnClickListener(new NoDoubleClickListener() {
            @Override protected void onNoDoubleClick(View v) {
                // Clearing wipes this scale's goods from the scale, the local table and the
                // server, so it is placed behind a confirmation dialog.
                new androidx.appcompat.app.AlertDialog.Builder(v.getContext())
                        .setTitle("提示")
                        .setMessage("该操作将删除所有已添加的秤商品，删除后可通过“添加秤商品”功能重新选择添加回来。重新添加回来的商品PLU编码将会变化！")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @AppViewClick(source = "超市收银机", pageName = "更新商品信息页", pageCode = "sc_gxspxxy", eventNo = 2, eventDescribe = "点击一键清空按钮")
                            @Override public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cleanGoods();
                            }
                        })
                        .show();
            }
        });
        batchUpdateView.setOnClickListener(new NoDoubleClickListener() {
            @Override protected void onNoDoubleClick(View v) {
                // isLoading blocks a second batch update while a write is running. It becomes true
                // only once the ping has succeeded and is cleared by onComplete.
                if (isLoading) {
                    ToastUitl.showShort("数据正在更新中,请稍后操作!");
                } else {
                    new androidx.appcompat.app.AlertDialog.Builder(v.getContext())
                            .setTitle("提示")
                            .setMessage("确定要同步更新已添加的所有商品吗?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @AppViewClick(eventDescribe = "点击一键更新按钮",
                                        eventNo = 2, pageCode = "sc_gxspxxy", pageName = "更新商品信息页", source = "超市收银机")
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Tab 0 writes every goods item and tab 1 writes only the
                                    // diff; tab 2 hides this button.
                                    if (mIndex <= 0) {
                                        syncShopScale(originList);
                                    } else {
                                        syncShopScale(diffList);
                                    }
                                }
                            })
                            .show();
                }
            }
        });
        addScaleGoodsText.setOnClickListener(new NoDoubleClickListener() {
            @AppViewClick(eventDescribe = "点击添加商品按钮",
                    eventNo = 3, pageCode = "sc_gxspxxy", pageName = "更新商品信息页", source = "超市收银机")
            @Override protected void onNoDoubleClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // After goods are added, the reload runs with autoUpdate true, so the whole
                    // refreshed originList is written to the scale.
                    ShopScaleAddGoodDialog dialog = new ShopScaleAddGoodDialog(activity, getShopScaleId());
                    dialog.setOnUpdateCallback(new Function<Void>() {
                        @Override public void run(Void aVoid) {
                            loadData(true);
                        }
                    });
                    dialog.show();
                }
            }
        });
        copyText.setOnClickListener(new NoDoubleClickListener() {
            @AppViewClick(eventDescribe = "点击拷贝商品按钮",
                    eventNo = 2, pageCode = "sc_gxspxxy", pageName = "更新商品信息页", source = "超市收银机")
            @Override protected void onNoDoubleClick(View v) {
                // After copying, the reload runs without autoUpdate, so nothing is written to the
                // scale automatically.
                ShopScaleCopyDialog dialog = new ShopScaleCopyDialog(v.getContext(), getShopScaleId());
                dialog.setOnCopyCallback(new Function<Void>() {
                    @Override public void run(Void aVoid) {
                        loadData();
                    }
                });
                dialog.show();
            }
        });
        // Export also asks for confirmation; the annotated dialog handler logs the click and then
        // starts exportGoods.
        exportText.setOnClickListener(new NoDoubleClickListener() {
            @Override protected void onNoDoubleClick(View v) {
                new androidx.appcompat.app.AlertDialog.Builder(v.getContext())
                        .setTitle("提示")
                        .setMessage("确定导出Excel?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @AppViewClick(eventDescribe = "点击导出按钮",
                                    eventNo = 2, pageCode = "sc_gxspxxy", pageName = "更新商品信息页", source = "超市收银机")
                            @Override public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                exportGoods();
                            }
                        })
                        .show();
            }
        });
    }

  /**
   * Logs event 5 with the current user name and the trimmed search text.
   */
  private void clickSearch() {
    final String userName = Constant.getUser().getUsername();
        final String search = getSearchText();
    AppViewClickAspect.postServer(String.valueOf(hashCode()),
        new ApiParameter()
            .add("source", "超市收银机")
            .add("pageName", "更新商品信息页")
            .add("pageCode", "sc_gxspxxy")
            .add("eventNo", 5)
            .add("eventDescribe", "点击搜索按钮")
            .add("moreMessage", GsonUtils.objectToJson(
                new ApiParameter<String, Object>().add("logInfo", userName + ":搜索内容: " + search))));
    }

    /**
     * Empty search shows originList itself; otherwise a new list is built. An item matches when
     * the search text is a substring of its PLU digits, its name, or the Pinyin4jUtil form of its
     * name. For example, "12" matches PLU 112 and 1203, and items with an empty name can match
     * only by PLU.
     */
    private void setFilterData() {
        final String search = getSearchText();
        if (TextUtils.isEmpty(search)) {
            productAdapter.setNewData(originList);
        } else {
            List<SyncProductEntity> filterList = CollectionCompat.filter(originList, new FilterExpressionAdapter<SyncProductEntity>() {
                @Override public boolean filter(SyncProductEntity it) {
                    if (String.valueOf(it.pluNo).contains(search)) {
                        return true;
                    }
                    if (!TextUtils.isEmpty(it.goodsName)) {
                        String name = SafeObject.getString(it.goodsName);
                        if (name.contains(search)) {
                            return true;
                        }
                        name = SafeObject.getString(Pinyin4jUtil.getPinYin(name));
                        return name.contains(search);
                    }
                    return false;
                }
            });
            productAdapter.setNewData(filterList);
        }
    }
    /**
     * The switch is set from the scale's row in the local table (enable == 1 means on; no row
     * means off) before the listener is attached, so restoring the state does not write anything
     * back.
     */
    private void setAutoUpgradeStatus() {
        ShopScaleUpdateTable shopScaleUpdateTable = BaseApplication.getInstance().getShopScaleTableDao()
                .queryBuilder()
                .where(ShopScaleUpdateTableDao.Properties.ShopScaleId.eq(getShopScaleId()))
                .build()
                .unique();
        if (shopScaleUpdateTable == null) {
            autoUpgradeSwitch.setChecked(false);
        } else {
            autoUpgradeSwitch.setChecked(shopScaleUpdateTable.enable == 1);
        }
        autoUpgradeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @AppViewClick(eventDescribe = "自动更新按钮",
                    eventNo = 4, pageCode = "sc_gxspxxy", pageName = "更新商品信息页", source = "超市收银机", parseChecked = true)
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The row is queried again on every toggle. When none exists, one is created with
                // the scale IP, the scale id and the creation time; updateTime is set only on
                // creation, and insertOrReplace then stores the new enable flag.
                final ShopScaleUpdateTableDao dao = BaseApplication.getInstance().getShopScaleTableDao();
                ShopScaleUpdateTable shopScaleUpdateTable = dao
                        .queryBuilder()
                        .where(ShopScaleUpdateTableDao.Properties.ShopScaleId.eq(getShopScaleId()))
                        .build()
                        .unique();
                if (shopScaleUpdateTable == null) {
                    shopScaleUpdateTable = new ShopScaleUpdateTable();
                    shopScaleUpdateTable.ip = getPrintIp();
                    shopScaleUpdateTable.shopScaleId = getShopScaleId();
                    shopScaleUpdateTable.updateTime = System.currentTimeMillis();
                }
                shopScaleUpdateTable.enable = (isChecked ? 1 : 0);
                dao.insertOrReplace(shopScaleUpdateTable);
            }
        });
    }
    /**
     * Binds every view field used by setIndex, the click handlers and the load callbacks; it is
     * called once at the start of onViewCreated.
     */
    private void findViews(View view) {
        refreshLayout = view.findViewById(R.id.sync_normal_refresh);
        searchTextView = view.findViewById(R.id.sync_normal_txt_search);
        searchEditView = view.findViewById(R.id.sync_normal_edt_search);
         normalGoodsSubTitleView = view.findViewById(R.id.sync_product_sub_title);
        abnormalSubTitleView = view.findViewById(R.id.abnormal_commodity_sub_title);
        goodsErrorListView = view.findViewById(R.id.sync_product_goods_error_list);
        batchUpdateView = view.findViewById(R.id.batch_update);
        batchDeleteView = view.findViewById(R.id.batch_delete);
        goodsListView = view.findViewById(R.id.sync_product_goods_list);
        tabLayout = view.findViewById(R.id.sync_product_tab_container);
        autoUpgradeSwitch = view.findViewById(R.id.sync_product_auto_update);
        cleanText = view.findViewById(R.id.txt_clean);
        addScaleGoodsText = view.findViewById(R.id.txt_add_goods);
        copyText = view.findViewById(R.id.txt_copy);
        exportText = view.findViewById(R.id.txt_export);
    }
    /**
     * Read only by the batch-update button and changed only by syncShopScale and onComplete.
     */
    private boolean isLoading = false;
    /**
     * Passed to the scale client as the write-completion callback. It clears isLoading and, only
     * while the fragment is still attached to an activity, dismisses the progress dialog and
     * reloads so the diff is recomputed.
     */
    private final Function<Void> onComplete = new Function<Void>() {
        @Override public void run(Void v) {
            isLoading = false;
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                Progress.dismiss();
                loadData();
            }
        }
    };

    /**
     * An empty list or missing params does nothing. The progress dialog is shown before the ping;
     * if the ping fails, pingNetwork dismisses it, otherwise onComplete does.
     */
    private void syncShopScale(final List<SyncProductEntity> list) {
        if (list.isEmpty())
            return;
        final SyncProductParams params = getExtra();
        if (params == null) {
            return;
        }

        Progress.show(getContext(), null, true);
        pingNetwork(params.ip, new Function<Void>() {
            @Override public void run(Void aVoid) {
                isLoading = true;
                Progress.setMessage("更新中");
                if (scaleClient == null) {
                    scaleClient = new ElectronicScaleClient();
                }
                // The scale settings are built from the params extra, and the list is written in
                // one call with onComplete as the completion callback.
                scaleClient.writeData(MarketPrintHelper.syncProductEntity2setting(params), list, onComplete);
            }
        });
    }
    /**
     * The ping runs on a ThreadUtil worker thread, and its result is posted to the main-thread
     * handler, so the callback and the toast run on the UI thread. The callback runs only when the
     * ping succeeds.
     */
    private void pingNetwork(final String ip, final Function<Void> callback) {
        ThreadUtil.getInstance().start(new Runnable() {
            @Override public void run() {
                final boolean success = AppUtils.pingSuccess(AppUtils.ping(ip, 2, 2));
                BaseApplication.getMainThreadHandler().post(new Runnable() {
                    @Override public void run() {
                        if (success) {
                            callback.run(null);
                        } else {
                            ToastUitl.showShort("电子秤连接失败,请检查网络!");
                            Progress.dismiss();
                        }
                    }
                });
            }
        });
    }
    /**
     * Sends the user id, scale name and scale id to the Excel export command through ExportTask;
     * any exception is only printed.
     */
    private void exportGoods() {
        try {
            ExportEntity entity = new ExportEntity();
            entity.cmd = "shopScale/getShopScaleGoodsExcel";
            entity.setParams(new ApiParameter<String, Object>().add("backUserId", Constant.getUser().getId())
                    .add("scaleName", getShopScaleName())
                    .add("scaleId", getShopScaleId()));
            new ExportTask().export(getContext(), entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The progress dialog has no dismiss on the success or failure path; it is closed by the
     * 8-second delayed post below. The local rows for this scale are read first so they can be
     * deleted after the scale's PLUs are cleared. The adapter state is reset before the server is
     * asked to delete everything, and a successful response triggers a reload.
     */
    private void cleanGoods() {
        Progress.show(getActivity());
        BaseApplication.getMainThreadHandler().postDelayed(new Runnable() {
            @Override public void run() {
                Progress.dismiss();
            }
        }, 8000);
        SyncProductEntityDao dao = BaseApplication.getInstance().getSyncProductEntityDao();
        List<SyncProductEntity> list = dao.queryBuilder()
                .where(SyncProductEntityDao.Properties.ScaleId.eq(getShopScaleId()))
                .build()
                .list();
        ElectronicScaleCleanClient client = new ElectronicScaleCleanClient();
        client.cleanPlu(MarketPrintHelper.syncProductEntity2setting(getExtra()));
        dao.deleteInTx(list);
        productAdapter.cleanEntity();
        HttpManager.buildPostRequest(
                "shopScale/delAllShopScaleGoods",
                "shopScale/delAllShopScaleGoods",
                new ApiParameter()
                        .add("scaleId", getShopScaleId())
                        .add("backUserId", Constant.getUser().getId())
        ).execute(new SubscriberNetCallBack<Object>() {
            @Override protected void onSuccess(Object response, int id) {
                loadData();
            }
            @Override protected void onFailure(String msg) {
                ToastUitl.showShort(msg);
            }
        });
    }
    /**
     * The local entity and adapter state are cleaned before the request, and the server gets the
     * row id and the new PLU as text. Success reloads; failure only shows the message.
     */
    private void updatePluByServer(final SyncProductEntity entity, final String newPlu) {
        cleanLocalEntity(entity, newPlu);
        Progress.show(getActivity());
        HttpManager.buildPostRequest(
                "shopScale/updateShopScaleGoodsPlu",
                "shopScale/updateShopScaleGoodsPlu",
                new ApiParameter()
                        .add("id", entity.id)
                        .add("pluNo", newPlu)
                        .add("backUserId", Constant.getUser().getId())
        ).execute(new SubscriberNetCallBack<Object>() {
            @Override protected void onSuccess(Object response, int id) {
                Progress.dismiss();
                loadData();
            }
            @Override protected void onFailure(String msg) {
                Progress.dismiss();
                ToastUitl.showShort(msg);
            }
        });
    }
    /**
     * The entity is deleted from the local table and cleared from the adapter both under its old
     * PLU and after pluNo is set to the parsed new value, so both states go through the same
     * calls.
     */
    private void cleanLocalEntity(SyncProductEntity entity, String newPlu) {
        productAdapter.cleanEntity(entity);
        SyncProductEntityDao dao = BaseApplication.getInstance().getSyncProductEntityDao();
        dao.delete(entity);
        entity.pluNo = SafeObject.parseInt(newPlu);
        dao.delete(entity);
        productAdapter.cleanEntity(entity);
    }
    /**
     * The item is removed from the adapter and the local table, then written to the scale as a
     * one-item list through the clean client with no callback. Objects.requireNonNull throws a
     * NullPointerException when the params extra is missing, which stops the method before the
     * server request.
     */
    private void deleteByServer(final SyncProductEntity entity) {
        productAdapter.cleanEntity(entity);
        BaseApplication.getInstance().getSyncProductEntityDao().delete(entity);
        List<SyncProductEntity> list = new ArrayList<>();
        list.add(entity);
        ElectronicScaleCleanClient client = new ElectronicScaleCleanClient();
        client.writeData(MarketPrintHelper.syncProductEntity2setting(Objects.requireNonNull(getExtra())), list, null);
        Progress.show(getActivity());
        HttpManager.buildPostRequest(
                "shopScale/delOneShopScaleGoods",
                "shopScale/delOneShopScaleGoods",
                new ApiParameter()
                        .add("id", entity.id)
                        .add("backUserId", Constant.getUser().getId())
        ).execute(new SubscriberNetCallBack<Object>() {
            @Override protected void onSuccess(Object response, int id) {
                Progress.dismiss();
                loadData();
            }
            @Override protected void onFailure(String msg) {
                Progress.dismiss();
                ToastUitl.showShort(msg);
            }
        });
    }
    /**
     * Builds a two-line column header: the prefix on the first line, then "server value/local
     * value" on the second, with each segment in its own colour.
     */
    private SpanUtils createSpan(String prefix) {
        return new SpanUtils()
                .append(prefix + "\n").setForegroundColor(Color.parseColor("#333333"))
                .append("服务器值").setForegroundColor(Color.parseColor("#FFFB452C"))
                .append("/").setForegroundColor(Color.parseColor("#FF666666"))
                .append("本地值").setForegroundColor(Color.parseColor("#FFFF9645"));
    }
    /**
     * Created in onViewCreated and used by each load to mark the response and derive the anomaly
     * and diff lists.
     */
    private ShopScaleDataLoader dataLoader;
    private void loadData() {
        loadData(false);
    }
    /**
     * Requests page 1 with a page size of 2000, so only the scale's first 2000 goods are
     * considered.
     */
    private void loadData(final boolean autoUpdate) {
        HttpManager.buildPostRequest(
                "shopScale/getShopScaleGoodsPage",
                "shopScale/getShopScaleGoodsPage",
                new ApiParameter()
                        .add("pageNo", 1)
                        .add("pageSize", 2000)
                        .add("scaleId", getShopScaleId())
        ).execute(new SubscriberNetCallBack<List<SyncProductEntity>>() {
            @Override
            protected void onSuccess(List<SyncProductEntity> response, int id) {
                refreshLayout.setRefreshing(false);
                if (response.isEmpty()) {
                    ToastUitl.showShort("暂无数据!");
                }
                originList.clear();
                // The marking calls run on the response before it is copied into originList, so
                // all three lists see the marked entities.
                dataLoader.markRemoveGoods(response);
                dataLoader.markStatus(response, getShopScaleId());
                originList.addAll(response);

                final List<SyncProductEntity> anomalies = dataLoader.loadErrorList(getShopScaleId(), response);
                anomalyList.clear();
                anomalyList.addAll(anomalies);

                // The diff is computed with the anomaly list as an input, so anomalies must be
                // loaded first.
                final List<SyncProductEntity> diff = dataLoader.diff(getShopScaleId(), response, anomalies);
                diffList.clear();
                diffList.addAll(diff);

                // Only the visible tab's list is refreshed; on tab 2 productAdapter keeps its old
                // data. The commodity adapter is always updated.
                if (mIndex == 0) {
                    setFilterData();
                } else if (mIndex == 1) {
                    productAdapter.setNewData(diffList);
                }
                getCommodityAdapter().setNewData(anomalies);
                refreshCount();
                // Set by the add-goods callback: after the lists are rebuilt, all goods are
                // written to the scale.
                if (autoUpdate) {
                    syncShopScale(originList);
                }
            }
            @Override
            protected void onFailure(String msg) {
                refreshLayout.setRefreshing(false);
                ToastUitl.showShort(msg);
            }
        });
    }

    /**
     * Detaches the completion callback from the scale client and unregisters the receiver before
     * the view goes away, matching the registration in onViewCreated.
     */
    @Override public void onDestroyView() {
        if (scaleClient != null) {
            scaleClient.setWriteComplete(null);
        }
        getBroadcastManager().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Inflates the layout without attaching it, because the fragment manager adds the returned
     * view to the container.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_normal_goods, container, false);
    }
}
