/*
 * Shows a right-docked panel for one catalogue item, where the user picks a variant, adjusts a
 * quantity and confirms, writing the choice into a local GreenDao table of RepastOrderInfo rows
 * that serves as the cart. The item's goods type picks the variant source: 0 uses the stock list,
 * 1 and 3 the service card list, and 6 the box item list. onCreate runs initView, which wires the
 * tag selector and the plus, minus and confirm buttons, and then initData, which fills in the
 * price, the tags and the starting count. The handlers share the selected index ids, the cart
 * snapshot list and the orderInfo and oi rows, and each add, update or delete is written to the
 * database at once before the count text is set. Confirming closes this dialog and the owning
 * GoodsDialog and opens ShopCardActivity, and each dismissal posts "count" on EventBus.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdara.cosmetology.util.GlideUtils;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.data.db.RepastOrderInfoDao;
import com.calratix.common.entity.RepastOrderInfo;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForBeautifyUtils;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewShopInfoBean;
import com.calratix.smartcitypad.newbeautifyact.ShopCardActivity;
import com.calratix.smartcitypad.newbeautifyadapter.NewGoodsSpecificationBoxTagAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewGoodsSpecificationTagAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewServiceSpecficationForPackageTagAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.NewServiceSpecificationTagAdapter;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.flowlayout.FlowTagLayout;
import com.calratix.smartcitypad.view.flowlayout.OnTagSelectListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds one item's bean and the GoodsDialog that opened it, and Tag decides whether the rows it
 * writes are marked checked (Tag 1) or not.
 */
public class GoodsSpecificationDialog extends Dialog {
    Context context;
    NewShopInfoBean.DataBean bean;


    private ImageView imageView, iv_bg, iv_jia, iv_jian;
    private FlowTagLayout fl_right_goods;
    private TextView tx_count, tx_sure;
    /**
     * Cart row that the confirm handler and the add helpers look up, create and write; addDataBase
     * only re-queries it when isGoods is true.
     */
    private RepastOrderInfo orderInfo;
    /**
     * Cart row that the minus handler loads for the current selection before changing or deleting
     * it.
     */
    private RepastOrderInfo oi;
    /**
     * Snapshot of all cart rows, read in initData and again on each tag selection to find the
     * stored count of the chosen variant; plus and minus presses do not refresh it.
     */
    private List<RepastOrderInfo> list;
    private TextView tx_money_dialog;
    private double getPrice;
    /**
     * Index of the selected variant inside whichever list matches the goods type. It starts at 0,
     * so the first stock, card or box item is the default, and onItemSelect updates it for every
     * type except 3.
     */
    private int ids = 0;
    private NewGoodsSpecificationTagAdapter newGoodsSpecificationTagAdapter;
    private NewServiceSpecificationTagAdapter newServiceSpecificationTagAdapter;
    private NewServiceSpecficationForPackageTagAdapter newServiceSpecficationForPackageTagAdapter;
    /**
     * Dismissed together with this dialog when the user confirms.
     */
    private GoodsDialog mGoodsDialog;
    /**
     * A value of 1 makes the rows this dialog creates or updates checked, and any other value
     * makes them unchecked; with 1 the confirm handler also calls
     * BaseCommonConstant.setSelect(true) when the cart was empty.
     */
    private int Tag;


    /**
     * Only stores its arguments; views are looked up later in onCreate, so nothing here touches
     * the layout.
     */
    public GoodsSpecificationDialog(Context context, NewShopInfoBean.DataBean bean,
                                    GoodsDialog goodsDialog, int Tag) {
        super(context, R.style.circle_base_dialog_style);
        this.bean = bean;
        this.context = context;
        mGoodsDialog = goodsDialog;
        this.Tag = Tag;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_specification_goods);
        initView();
        initData();
        // Gravity RIGHT, together with the fixed width and full height set in onStart, places the
        // dialog as a panel along the right edge of the screen.
        getWindow().setGravity(Gravity.RIGHT);
    }

    /**
     * Runs after initView, because it writes into the views that method looked up. It shows a
     * starting price, binds the adapter that matches the goods type to the tag layout, then sets
     * the starting count from any cart row for the variant at ids. Any exception, such as a price
     * string that does not parse, is logged and the remaining setup is skipped.
     */
    private void initData() {
        try {
            // Cart snapshot used below to look up the count already stored for the default
            // variant.
            list = GreenDaoForBeautifyUtils.getInstance().getList();
            // The first picture URL fills the background image; if the picture list is empty,
            // get(0) throws, and the catch at the end skips everything below.
            GlideUtils.loadImage(context, bean.getPictureUrlList().get(0), iv_bg);
            // Type 0 shows the first stock's price, parsed and formatted by
            // StringUtils.twoDecimal, but only when getStockDefault is 0 and at least one stock
            // exists.
            if (bean.getGoodsType() == 0 && bean.getStockDefault() == 0
                    && bean.getGoodsStockList().size() > 0) {
                Double p = Double.parseDouble(bean.getGoodsStockList().get(0).getStockPrice());
                tx_money_dialog.setText("¥" + StringUtils.twoDecimal(p));
            } else if (bean.getGoodsType() == 1 || bean.getGoodsType() == 3) {
                if (bean.getServiceCardList().size() > 0) {
                    Double p = Double.parseDouble(bean.getPrice());
                    tx_money_dialog.setText("¥" + StringUtils.twoDecimal(p));
                }
            } else if (bean.getGoodsType() == 6) {
                if (bean.getPrice().contains("-")) {
                    String[] str = bean.getPrice().split("-");
                    tx_money_dialog.setText("¥" + str[0]);
                }
            }

            if (bean != null) {
                // At most one adapter is created, chosen by goods type, and onlyAddAll fills it
                // with that type's list; a type whose list is null or empty gets no adapter at
                // all.
                if (bean.getGoodsType() == 0 && bean.getGoodsStockList() != null
                        && bean.getGoodsStockList().size() > 0) {
                    newGoodsSpecificationTagAdapter = new NewGoodsSpecificationTagAdapter(context);
                    fl_right_goods.setAdapter(newGoodsSpecificationTagAdapter);
                    newGoodsSpecificationTagAdapter.onlyAddAll(bean.getGoodsStockList());
                } else if (bean.getGoodsType() == 3 && bean.getServiceCardList() != null
                        && bean.getServiceCardList().size() > 0) {
                    newServiceSpecficationForPackageTagAdapter = new NewServiceSpecficationForPackageTagAdapter(context);
                    fl_right_goods.setAdapter(newServiceSpecficationForPackageTagAdapter);
                    newServiceSpecficationForPackageTagAdapter.onlyAddAll(bean.getServiceCardList());
                } else if (bean.getGoodsType() == 6 && bean.getBoxItemList() != null
                        && bean.getBoxItemList().size() > 0) {
                    NewGoodsSpecificationBoxTagAdapter newGoodsSpecificationBoxTagAdapter = new NewGoodsSpecificationBoxTagAdapter(context);
                    fl_right_goods.setAdapter(newGoodsSpecificationBoxTagAdapter);
                    newGoodsSpecificationBoxTagAdapter.onlyAddAll(bean.getBoxItemList());
                } else if (bean.getGoodsType() == 1 && bean.getServiceCardList() != null
                        && bean.getServiceCardList().size() > 0) {
                    newServiceSpecificationTagAdapter = new NewServiceSpecificationTagAdapter(context);
                    fl_right_goods.setAdapter(newServiceSpecificationTagAdapter);
                    newServiceSpecificationTagAdapter.onlyAddAll(bean.getServiceCardList());
                }

                //默认选择
                if (bean.getGoodsType() == 0) {
                    // An existing cart row for the selected stock supplies the starting count;
                    // with an empty cart the count starts at 1.
                    if (bean.getGoodsStockList() != null && bean.getGoodsStockList().size() > 0) {
                        // The loop has no break, so if several rows match, the last one's count is
                        // shown; with a non-empty cart and no matching stock, the count text is
                        // not touched here.
                        if (list != null && list.size() > 0) {
                            for (RepastOrderInfo i : list) {
                                if (i.getStockId() == (bean.getGoodsStockList().get(ids).getStockId())) {
                                    tx_count.setText("" + i.getCount());
                                }
                            }
                        } else {
                            tx_count.setText("1");
                        }
                    } else {
                        tx_count.setText("1");
                    }
                } else if (bean.getGoodsType() == 1) {
                    // Service rows are matched by card id, which is stored as the card's goodsId
                    // turned into a String, hence the empty-string prefix in the comparison. With
                    // an empty card list, no count is set.
                    if (bean.getServiceCardList() != null && bean.getServiceCardList().size() > 0) {
                        if (list != null && list.size() > 0) {
                            for (RepastOrderInfo i : list) {
                                if (i.getCardId() != null && i.getCardId().equals("" + bean.getServiceCardList().get(ids).getGoodsId())) {
                                    tx_count.setText("" + i.getCount());
                                }
                            }
                        } else {
                            tx_count.setText("1");
                        }
                    }
                } else if (bean.getGoodsType() == 6) {
                    if (bean.getBoxItemList() != null && bean.getBoxItemList().size() > 0) {
                        if (list != null && list.size() > 0) {
                            for (RepastOrderInfo i : list) {
                                // Box rows are matched by the item id of the box entry at ids.
                                if (i.getItemId() == (bean.getBoxItemList().get(ids).getItemId())) {
                                    tx_count.setText("" + i.getCount());
                                }
                            }
                        } else {
                            tx_count.setText("1");
                        }
                    } else {
                        tx_count.setText("1");
                    }
                } else if (bean.getGoodsType() == 3) {
                    if (bean.getServiceCardList() != null && bean.getServiceCardList().size() > 0) {
                        if (list != null && list.size() > 0) {
                            for (RepastOrderInfo i : list) {
                                // Package rows are matched by the item's own goodsId alone, the
                                // same key the package insert and lookups use, so one row covers
                                // the whole package.
                                if (i.getGoodsId() == bean.getGoodsId()) {
                                    tx_count.setText("" + i.getCount());
                                }
                            }
                        } else {
                            tx_count.setText("1");
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }

    private void initView() {
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        getWindow().setDimAmount(0.0f);
        imageView = (ImageView) findViewById(R.id.iv_back);

        // The back area goes through onBackPressed, so it closes the dialog the same way the
        // hardware back key does.
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        iv_bg = findViewById(R.id.iv_bg);
        tx_money_dialog = findViewById(R.id.tx_money_dialog);
        fl_right_goods = findViewById(R.id.fl_right_goods);
        fl_right_goods.setTagCheckedMode(1);
        iv_jian = findViewById(R.id.iv_jian);
        iv_jia = findViewById(R.id.iv_jia);
        tx_count = findViewById(R.id.tx_count);
        tx_sure = findViewById(R.id.tx_sure);
        // Confirm only makes sure a cart row exists for the selection: when none matches, it
        // inserts one with count 1 and a single unit's price, and an existing row keeps its count
        // and total. When the displayed count is below 1, nothing is written. Unless the stock
        // check returns early, it then closes this dialog and the GoodsDialog and opens the cart
        // screen.
        tx_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count of 0 is reached by pressing minus down to zero, which already deleted
                // any matching row, so no write is needed and the dialog just closes.
                if (Integer.parseInt(tx_count.getText().toString()) >= 1) {
                    if (bean != null) {
                        if (bean.getGoodsType() == 0 && bean.getGoodsStockList() != null) {
                            // With stock tracking on (getOpenStock returns 1), a variant whose
                            // balance is 0 stops here with a toast, and the dialog stays open.
                            if (bean.getOpenStock() == 1 && bean.getGoodsStockList().get(ids).getBalance() == 0) {
                                CommToast.showMessage("购买数量超过库存");
                                return;
                            } else if (bean.getGoodsStockList().size() > 0) {
                                // A stock row's key is shop, user, goods id, stock id and goods
                                // type. greenDAO's unique() returns the single match or null and
                                // throws if several rows match; the minus handler and addDataBase
                                // use the same key, so all three address one row.
                                orderInfo = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                        RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                        RepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()),
                                        RepastOrderInfoDao.Properties.StockId.eq(bean.getGoodsStockList().get(ids).getStockId()),
                                        RepastOrderInfoDao.Properties.GoodsType.eq(bean.getGoodsType())).build().unique();
                                if (orderInfo == null) {
                                    orderInfo = new RepastOrderInfo();
                                    orderInfo.setGoodsId(bean.getGoodsId());
                                    orderInfo.setCount(1);
                                    orderInfo.setShopId(Constant.getShopInfo().getId());
                                    orderInfo.setUserId(Constant.getUser().getId());
                                    orderInfo.setGoodsInfo(GsonUtils.objectToJson(bean));
                                    orderInfo.setTime(System.currentTimeMillis());
                                    orderInfo.setGoodsType(bean.getGoodsType());
                                    orderInfo.setPictureUrl(bean.getPictureUrlList().get(0));
                                    // Tag 1 marks the new row checked.
                                    if (Tag == 1) {
                                        orderInfo.setIsCheck(true);
                                    } else {
                                        orderInfo.setIsCheck(false);
                                    }
                                    // setSelect(true) happens only when this insert goes into an
                                    // empty cart and Tag is 1; the size check runs before the
                                    // insert, so the new row is not counted.
                                    if (GreenDaoForBeautifyUtils.getInstance().getList().size() == 0 && Tag == 1) {
                                        BaseCommonConstant.setSelect(true);
                                    }
                                    orderInfo.setGoodsName(bean.getGoodsName());
                                    // The total is a single unit's price, because a row created
                                    // here starts at count 1.
                                    orderInfo.setTotalMoney(Double.parseDouble(bean.getGoodsStockList().get(ids).getStockPrice()) * 1);
                                    orderInfo.setStockId(bean.getGoodsStockList().get(ids).getStockId());
                                    orderInfo.setStockName(bean.getGoodsStockList().get(ids).getStockName());
                                    orderInfo.setStockNum(bean.getGoodsStockList().get(ids).getBalance());
                                    GreenDaoForBeautifyUtils.getInstance().getDao().insert(orderInfo);
                                }
                            }
                        } else if (bean.getGoodsType() == 6) {
                            // Box rows are keyed by the box item id instead of a stock id, and
                            // this key matches addDataBaseForBox and the minus handler.
                            orderInfo = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                    RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                    RepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()),
                                    RepastOrderInfoDao.Properties.ItemId.eq(bean.getBoxItemList().get(ids).getItemId()),
                                    RepastOrderInfoDao.Properties.GoodsType.eq(bean.getGoodsType())).build().unique();
                            if (orderInfo == null) {
                                orderInfo = new RepastOrderInfo();
                                orderInfo.setGoodsId(bean.getGoodsId());
                                orderInfo.setCount(1);
                                orderInfo.setShopId(Constant.getShopInfo().getId());
                                orderInfo.setUserId(Constant.getUser().getId());
                                orderInfo.setGoodsInfo(GsonUtils.objectToJson(bean));
                                orderInfo.setTime(System.currentTimeMillis());
                                orderInfo.setGoodsType(bean.getGoodsType());
                                orderInfo.setPictureUrl(bean.getPictureUrlList().get(0));
                                if (Tag == 1) {
                                    orderInfo.setIsCheck(true);
                                } else {
                                    orderInfo.setIsCheck(false);
                                }
                                if (GreenDaoForBeautifyUtils.getInstance().getList().size() == 0 && Tag == 1) {
                                    BaseCommonConstant.setSelect(true);
                                }
                                // Default box items (isDefault 1) also include the stock name in
                                // the summary: goods "A", stock "B" and card "C" give "A+B+C",
                                // while other items give "A+C".
                                if (bean.getBoxItemList().get(ids).getIsDefault() == 1) {
                                    orderInfo.setGoodInforBox(bean.getBoxItemList().get(ids).getGoodsName() + "+" + bean.getBoxItemList().get(ids).getStockName() + "+" + bean.getBoxItemList().get(ids).getCardName());
                                } else {
                                    orderInfo.setGoodInforBox(bean.getBoxItemList().get(ids).getGoodsName() + "+" + bean.getBoxItemList().get(ids).getCardName());
                                }
                                orderInfo.setBoxGoodName(bean.getBoxItemList().get(ids).getGoodsName());
                                orderInfo.setBoxName(bean.getGoodsName());
                                orderInfo.setCardName(bean.getBoxItemList().get(ids).getCardName());
                                orderInfo.setItemId(bean.getBoxItemList().get(ids).getItemId());
                                // The box item price is already numeric, so unlike stock prices it
                                // needs no parsing.
                                orderInfo.setTotalMoney(bean.getBoxItemList().get(ids).getPrice() * 1);
                                orderInfo.setStockId(bean.getBoxItemList().get(ids).getStockId());
                                GreenDaoForBeautifyUtils.getInstance().getDao().insert(orderInfo);
                            }
                        } else if (bean.getGoodsType() == 1) {
                            if (bean.getServiceCardList() != null && bean.getServiceCardList().size() > 0) {
                                // Service rows add the card id to the key, so each card of the
                                // same item gets its own row.
                                orderInfo = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                        RepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()),
                                        RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                        RepastOrderInfoDao.Properties.CardId.eq(bean.getServiceCardList().get(ids).getGoodsId()),
                                        RepastOrderInfoDao.Properties.GoodsType.eq(bean.getGoodsType())).build().unique();
                                if (orderInfo == null) {
                                    orderInfo = new RepastOrderInfo();
                                    orderInfo.setId(null);
                                    orderInfo.setUserId(Constant.getUser().getId());
                                    orderInfo.setShopId(Constant.getShopInfo().getId());
                                    // The card id is stored as a String built from the card's
                                    // goodsId; initData and onItemSelect compare against this same
                                    // String form.
                                    orderInfo.setCardId("" + bean.getServiceCardList().get(ids).getGoodsId());
                                    orderInfo.setCardName(bean.getServiceCardList().get(ids).getGoodsName());
                                    orderInfo.setTime(System.currentTimeMillis());
                                    orderInfo.setGoodsInfo(com.calratix.smartcitypad.utils.GsonUtils.objectToJson(bean));
                                    orderInfo.setCount(1);
                                    orderInfo.setGoodsId(bean.getGoodsId());
                                    orderInfo.setTotalMoney(bean.getServiceCardList().get(ids).getPrice() * 1);
                                    orderInfo.setPerformanceCalc(bean.getServiceCardList().get(ids).getPerformanceCalc());
                                    orderInfo.setServicePerformance(bean.getServiceCardList().get(ids).getServicePerformance());
                                    orderInfo.setPictureUrl(bean.getPictureUrlList().get(0));
                                    // Builds the card's display name from its name plus a suffix
                                    // chosen by pack type. For example, name "Facial" with pack
                                    // type 1 and pack number 10 gives "Facial/10次"; pack type 2
                                    // appends the number followed by "个月", pack type 5 appends
                                    // "/终身", and any other pack type keeps the bare name.
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(bean.getServiceCardList().get(ids).getGoodsName());
                                    if (bean.getServiceCardList().get(ids).getPackType() == 1) {
                                        stringBuilder.append("/");
                                        stringBuilder.append(bean.getServiceCardList().get(ids).getPackNumber());
                                        stringBuilder.append("次");
                                    } else if (bean.getServiceCardList().get(ids).getPackType() == 2) {
                                        stringBuilder.append("/");
                                        stringBuilder.append(bean.getServiceCardList().get(ids).getPackNumber());
                                        stringBuilder.append("个月");
                                    } else if (bean.getServiceCardList().get(ids).getPackType() == 5) {
                                        stringBuilder.append("/终身");
                                    }
                                    orderInfo.setServiceGoodName(stringBuilder.toString());
                                    if (Tag == 1) {
                                        orderInfo.setIsCheck(true);
                                    } else {
                                        orderInfo.setIsCheck(false);
                                    }
                                    if (GreenDaoForBeautifyUtils.getInstance().getList().size() == 0 && Tag == 1) {
                                        BaseCommonConstant.setSelect(true);
                                    }
                                    orderInfo.setGoodsType(bean.getGoodsType());
                                    // Shows the new row's count of 1 just before the dialog closes
                                    // below.
                                    tx_count.setText("" + orderInfo.getCount());
                                    GreenDaoForBeautifyUtils.getInstance().getDao().insert(orderInfo);
                                }
                            }
                        } else if (bean.getGoodsType() == 3) {
                            if (bean.getServiceCardList() != null && bean.getServiceCardList().size() > 0) {
                                // Package rows are keyed without any card id, so there is one row
                                // per package no matter what ids holds.
                                orderInfo = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                        RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                        RepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()),
                                        RepastOrderInfoDao.Properties.GoodsType.eq(bean.getGoodsType())).build().unique();
                                if (orderInfo == null) {
                                    orderInfo = new RepastOrderInfo();
                                    orderInfo.setId(null);
                                    orderInfo.setUserId(Constant.getUser().getId());
                                    orderInfo.setShopId(Constant.getShopInfo().getId());
                                    orderInfo.setTime(System.currentTimeMillis());
                                    orderInfo.setGoodsInfo(com.calratix.smartcitypad.utils.GsonUtils.objectToJson(bean));
                                    orderInfo.setCount(1);
                                    orderInfo.setGoodsId(bean.getGoodsId());
                                    // The package total is the item-level price string, parsed,
                                    // times one unit.
                                    orderInfo.setTotalMoney(Double.parseDouble(bean.getPrice()) * 1);
                                    orderInfo.setPictureUrl(bean.getPictureUrlList().get(0));
                                    orderInfo.setGoodsName(bean.getGoodsName());
                                    if (Tag == 1) {
                                        orderInfo.setIsCheck(true);
                                    } else {
                                        orderInfo.setIsCheck(false);
                                    }
                                    if (GreenDaoForBeautifyUtils.getInstance().getList().size() == 0 && Tag == 1) {
                                        BaseCommonConstant.setSelect(true);
                                    }
                                    orderInfo.setGoodsType(bean.getGoodsType());
                                    tx_count.setText("" + orderInfo.getCount());
                                    GreenDaoForBeautifyUtils.getInstance().getDao().insert(orderInfo);
                                }
                            }
                        }
                    }
                }
                // Both dialogs close before the cart screen starts, and dismissing this one fires
                // the dismiss listener, which posts the count event.
                dismiss();
                mGoodsDialog.dismiss();
                ShopCardActivity.start(view.getContext());
            }
        });
        // Runs when a tag is chosen. It records the index in ids, updates the price, reloads the
        // cart snapshot, and shows that variant's stored count, or 1 when no cart row matches;
        // with an empty cart, the count text keeps its previous value.
        fl_right_goods.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int id, List<Integer> selectedList) {
                try {
                    // Packages ignore tag selection: ids stays 0 and neither price nor count
                    // changes, which matches a package row key that ignores the card.
                    if (bean.getGoodsType() == 3) {
                        return;
                    }
                    ids = id;
                    // Each loop writes "1" for non-matching rows and stops at the first match, so
                    // the end result is the matching row's count, or 1 if none matched.
                    if (bean.getGoodsType() == 1) {
                        tx_money_dialog.setText("¥" + StringUtils.twoDecimal(bean.getServiceCardList().get(id).getPrice()));
                        // Reloaded here because plus, minus and confirm may have changed the cart
                        // since initData read it.
                        list = GreenDaoForBeautifyUtils.getInstance().getList();
                        if (list != null && list.size() > 0) {
                            for (RepastOrderInfo i : list) {
                                if (i.getCardId() != null && i.getCardId().equals("" + bean.getServiceCardList().get(id).getGoodsId())) {
                                    tx_count.setText("" + i.getCount());
                                    break;
                                } else {
                                    tx_count.setText("1");
                                }

                            }
                        } else {
                            // An empty cart returns before the price line at the end of this
                            // branch; the price was already set at the top of the branch, and the
                            // count text keeps its previous value.
                            return;
                        }
                        tx_money_dialog.setText("¥" + StringUtils.twoDecimal(bean.getServiceCardList().get(ids).getPrice()));
                    } else {
                        list = GreenDaoForBeautifyUtils.getInstance().getList();
                        if (bean.getGoodsType() == 6) {
                            // The price is set before the cart lookup, so it changes even when the
                            // early return below fires.
                            tx_money_dialog.setText("¥" + StringUtils.twoDecimal(bean.getBoxItemList().get(ids).getPrice()));
                            if (list != null && list.size() > 0) {
                                for (RepastOrderInfo i : list) {
                                    if (i.getItemId() == (bean.getBoxItemList().get(id).getItemId())) {
                                        tx_count.setText("" + i.getCount());
                                        break;
                                    } else {
                                        tx_count.setText("1");
                                    }
                                }
                                tx_money_dialog.setText("¥" + StringUtils.twoDecimal(bean.getBoxItemList().get(ids).getPrice()));
                            } else {
                                return;
                            }
                        } else if (bean.getGoodsType() == 0) {
                            // Unlike types 1 and 6, an empty cart falls through here, so the stock
                            // price below is still shown.
                            if (list != null && list.size() > 0) {
                                for (RepastOrderInfo i : list) {
                                    if (i.getStockId() == bean.getGoodsStockList().get(id).getStockId()) {
                                        tx_count.setText("" + i.getCount());
                                        break;
                                    } else {
                                        tx_count.setText("1");
                                    }
                                }
                            }
                            tx_money_dialog.setText("¥" + StringUtils.twoDecimal(Double.parseDouble(bean.getGoodsStockList().get(ids).getStockPrice())));
                        }
                    }
                } catch (Exception e) {
                    Logging.d(e.toString());
                }
            }
        });

        // Adds one unit of the selected variant and hands the database work to the helper for its
        // type. Each helper either inserts a new row or increments an existing one, then puts the
        // resulting count in the count text.
        iv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only type 0 has a stock limit check, and a plus press on type 0 does anything
                // only when getStockDefault is 0 and the stock list is non-empty.
                if (bean != null && bean.getGoodsType() == 0) {
                    if (bean.getStockDefault() == 0 && bean.getGoodsStockList() != null && bean.getGoodsStockList().size() > 0) {
                        int buynum = Integer.parseInt(tx_count.getText().toString());
                        int balance = bean.getGoodsStockList().get(ids).getBalance();
                        // For example, a balance of 3 with 3 shown gives 3 + 1 > 3, so the toast
                        // appears and nothing is written. With stock tracking off (getOpenStock
                        // not 1), the balance is ignored.
                        if (bean.getOpenStock() == 1 && buynum + 1 > balance) {
                            CommToast.showMessage("购买数量超过库存");
                            return;
                        } else {
                            // setBuyNum records the intended count on the in-memory stock entry
                            // only; the stored count comes from addDataBase.
                            bean.getGoodsStockList().get(ids).setBuyNum(buynum + 1);
                            addDataBase(ids, true);
                        }
                    }
                } else if (bean.getGoodsType() == 1) {
                    // Service cards use the card-keyed lookup (isCard true), and packages use the
                    // goods-only lookup (isCard false).
                    if (bean.getServiceCardList() != null && bean.getServiceCardList().size() > 0) {
                        addDataBaseForService(ids, true);
                    }
                } else if (bean.getGoodsType() == 3) {
                    if (bean.getServiceCardList() != null && bean.getServiceCardList().size() > 0) {
                        addDataBaseForService(ids, false);
                    }
                } else if (bean != null && bean.getGoodsType() == 6) {
                    // Box items have no stock check, so each press adds one unit through
                    // addDataBaseForBox.
                    addDataBaseForBox(ids);
                }
            }
        });

        // Removes one unit, starting from the displayed count instead of the stored one. When the
        // result reaches 0, the matching row is deleted and 0 is shown; otherwise the row's count,
        // time and total are updated and saved. For example, 3 shown for a stock priced "20" gives
        // count 2 and total 40.0. Exceptions are logged.
        iv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int count = Integer.parseInt(tx_count.getText().toString());
                    // Clamps the result, so a press at 1 or 0 yields 0 instead of a negative
                    // count.
                    if ((count - 1) <= 0) {
                        count = 0;
                    } else {
                        count = count - 1;
                    }
                    if (bean.getGoodsType() == 0) {
                        if (bean != null && bean.getGoodsStockList() != null && bean.getGoodsStockList().size() > 0) {
                            oi = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                    RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                    RepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()),
                                    RepastOrderInfoDao.Properties.StockId.eq(bean.getGoodsStockList().get(ids).getStockId()),
                                    RepastOrderInfoDao.Properties.GoodsType.eq(bean.getGoodsType())).build().unique();
                        }
                        // At 0, the row is removed in its own transaction; when no row was found,
                        // only the text is reset.
                        if (count <= 0) {
                            if (oi != null) {
                                GreenDaoForBeautifyUtils.getInstance().getDao().deleteInTx(oi);
                                tx_count.setText("" + 0);
                            } else {
                                tx_count.setText("" + 0);
                            }
                        } else {
                            // The total is recomputed from the unit price and the new count, not
                            // adjusted by one unit, so it stays equal to count × price.
                            oi.setTime(System.currentTimeMillis());
                            oi.setCount(count);
                            if (bean.getGoodsStockList() != null && bean.getGoodsStockList().size() > 0) {
                                oi.setTotalMoney(count * Double.parseDouble(bean.getGoodsStockList().get(ids).getStockPrice()));
                            } else {
                                oi.setTotalMoney(count * Double.parseDouble(bean.getPrice()));

                            }
                            GreenDaoForBeautifyUtils.getInstance().getDao().update(oi);
                            tx_count.setText(oi.getCount() + "");
                        }
                    } else if (bean.getGoodsType() == 6) {
                        // Uses the same key as the box insert in the confirm handler and in
                        // addDataBaseForBox.
                        if (bean != null && bean.getBoxItemList() != null && bean.getBoxItemList().size() > 0) {
                            oi = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(
                                    RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                    RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                    RepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()),
                                    RepastOrderInfoDao.Properties.ItemId.eq(bean.getBoxItemList().get(ids).getItemId()),
                                    RepastOrderInfoDao.Properties.GoodsType.eq(bean.getGoodsType())).build().unique();
                        }
                        if (count <= 0) {
                            if (oi != null) {
                                GreenDaoForBeautifyUtils.getInstance().getDao().deleteInTx(oi);
                                tx_count.setText("" + 0);
                            } else {
                                tx_count.setText("" + 0);
                            }
                        } else {
                            oi.setTime(System.currentTimeMillis());
                            oi.setCount(count);
                            if (bean.getBoxItemList() != null && bean.getBoxItemList().size() > 0) {
                                oi.setTotalMoney(count * bean.getBoxItemList().get(ids).getPrice());
                            } else {
                                oi.setTotalMoney(count * Double.parseDouble(bean.getPrice()));
                            }
                            GreenDaoForBeautifyUtils.getInstance().getDao().update(oi);
                            tx_count.setText(oi.getCount() + "");
                        }
                    } else if (bean.getGoodsType() == 1) {
                        if (bean.getServiceCardList() == null || bean.getServiceCardList().size() <= 0)
                            return;
                        // A missing or empty card list returns without changing anything.
                        oi = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                RepastOrderInfoDao.Properties.CardId.eq(bean.getServiceCardList().get(ids).getGoodsId()),
                                RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                RepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()),
                                RepastOrderInfoDao.Properties.GoodsType.eq(bean.getGoodsType())).build().unique();
                        if (count <= 0) {
                            if (oi != null) {
                                GreenDaoForBeautifyUtils.getInstance().getDao().deleteInTx(oi);
                                // Setting the total to 0 after the delete only changes the
                                // in-memory object, since the row is already gone from the table.
                                oi.setTotalMoney(0);
                                tx_count.setText("" + 0);
                            } else {
                                tx_count.setText("" + 0);
                            }
                        } else {
                            oi.setTime(System.currentTimeMillis());
                            oi.setCount(count);
                            oi.setTotalMoney(count * bean.getServiceCardList().get(ids).getPrice());
                            GreenDaoForBeautifyUtils.getInstance().getDao().update(oi);
                            tx_count.setText(oi.getCount() + "");
                        }
                    } else if (bean.getGoodsType() == 3) {
                        if (bean.getServiceCardList() == null || bean.getServiceCardList().size() <= 0)
                            return;
                        // The package row lookup ignores ids, like the package insert.
                        oi = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                                RepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()),
                                RepastOrderInfoDao.Properties.GoodsType.eq(bean.getGoodsType())).build().unique();
                        if (count <= 0) {
                            if (oi != null) {
                                GreenDaoForBeautifyUtils.getInstance().getDao().deleteInTx(oi);
                                oi.setTotalMoney(0);
                                tx_count.setText("" + 0);
                            } else {
                                tx_count.setText("" + 0);
                            }
                        } else {
                            oi.setTime(System.currentTimeMillis());
                            oi.setCount(count);
                            oi.setTotalMoney(count * bean.getServiceCardList().get(ids).getPrice());
                            GreenDaoForBeautifyUtils.getInstance().getDao().update(oi);
                            tx_count.setText(oi.getCount() + "");
                        }
                    }

                } catch (Exception e) {
                    Logging.e(e.toString());
                }
            }
        });

        // Each dismissal, whether by confirm, the back area or the back key, posts the string
        // "count" on the default EventBus.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                EventBus.getDefault().post("count");
            }
        });
    }

    /**
     * Adds one unit to the box row for the item at id. A missing row is created with a total of
     * twice the item price, copying the summary text, card, stock and performance fields. An
     * existing row gets count + 1 and a total recomputed from the item price: price 30.0 and a
     * stored count of 2 give count 3 and total 90.0. The new count is then shown.
     */
    private void addDataBaseForBox(int id) {
        try {
            orderInfo = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                    RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                    RepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()),
                    RepastOrderInfoDao.Properties.ItemId.eq(bean.getBoxItemList().get(id).getItemId()),
                    RepastOrderInfoDao.Properties.GoodsType.eq(bean.getGoodsType())).build().unique();
            // As with the other add helpers, a new box row starts at count 2.
            if (null == orderInfo) {
                orderInfo = new RepastOrderInfo();
                orderInfo.setId(null);
                orderInfo.setUserId(Constant.getUser().getId());
                orderInfo.setShopId(Constant.getShopInfo().getId());
                orderInfo.setItemId(bean.getBoxItemList().get(id).getItemId());
                orderInfo.setGoodsId(bean.getGoodsId());
                orderInfo.setTime(System.currentTimeMillis());
                orderInfo.setGoodsInfo(com.calratix.smartcitypad.utils.GsonUtils.objectToJson(bean));
                orderInfo.setCount(2);
                orderInfo.setTotalMoney(bean.getBoxItemList().get(id).getPrice() * 2);
                orderInfo.setPictureUrl(bean.getPictureUrlList().get(0));
                if (bean.getBoxItemList().get(id).getIsDefault() == 1) {
                    orderInfo.setGoodInforBox(bean.getBoxItemList().get(id).getGoodsName() + "+" + bean.getBoxItemList().get(id).getStockName() + "+" + bean.getBoxItemList().get(id).getCardName());
                } else {
                    orderInfo.setGoodInforBox(bean.getBoxItemList().get(id).getGoodsName() + "+" + bean.getBoxItemList().get(id).getCardName());
                }
                orderInfo.setBoxGoodName(bean.getBoxItemList().get(id).getGoodsName());
                orderInfo.setBoxName(bean.getGoodsName());
                orderInfo.setCardName(bean.getBoxItemList().get(id).getCardName());
                orderInfo.setStockId(bean.getBoxItemList().get(id).getStockId());
                orderInfo.setPerformanceCalc(bean.getBoxItemList().get(id).getPerformanceCalc());
                orderInfo.setServicePerformance(bean.getBoxItemList().get(id).getServicePerformance());
                if (Tag == 1) {
                    orderInfo.setIsCheck(true);
                } else {
                    orderInfo.setIsCheck(false);
                }
                // Unlike confirm, which may set the select flag to true, each add helper clears it
                // on both the insert and update paths.
                BaseCommonConstant.setSelect(false);
                orderInfo.setGoodsType(bean.getGoodsType());
                tx_count.setText("" + orderInfo.getCount());
                GreenDaoForBeautifyUtils.getInstance().getDao().insert(orderInfo);
            } else {
                int count = orderInfo.getCount() + 1;
                orderInfo.setCount(count);
                orderInfo.setTime(System.currentTimeMillis());

                orderInfo.setTotalMoney(count * bean.getBoxItemList().get(id).getPrice());
                orderInfo.setItemId(bean.getBoxItemList().get(id).getItemId());
                orderInfo.setGoodsId(bean.getGoodsId());
                if (Tag == 1) {
                    orderInfo.setIsCheck(true);
                } else {
                    orderInfo.setIsCheck(false);
                }
                BaseCommonConstant.setSelect(false);
                tx_count.setText("" + orderInfo.getCount());
                GreenDaoForBeautifyUtils.getInstance().getDao().update(orderInfo);
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }

    /**
     * Adds one unit for a service card (isCard true) or a package (isCard false). Card mode puts
     * the card id in the key and writes the card's id, name and price; package mode keys on goods
     * alone and uses the item's name and parsed item price. Existing rows get count + 1 with a
     * recomputed total, so card price 50.0 and a stored count of 3 give 4 and 200.0.
     */
    private void addDataBaseForService(int id, boolean isCard) {
        try {
            if (isCard) {
                orderInfo = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                        RepastOrderInfoDao.Properties.CardId.eq(bean.getServiceCardList().get(id).getGoodsId()),
                        RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                        RepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()),
                        RepastOrderInfoDao.Properties.GoodsType.eq(bean.getGoodsType())).build().unique();
            } else {
                orderInfo = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                        RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                        RepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()),
                        RepastOrderInfoDao.Properties.GoodsType.eq(bean.getGoodsType())).build().unique();
            }
            if (null == orderInfo) {
                orderInfo = new RepastOrderInfo();
                orderInfo.setId(null);
                orderInfo.setUserId(Constant.getUser().getId());
                orderInfo.setShopId(Constant.getShopInfo().getId());
                if (isCard) {
                    orderInfo.setCardId(bean.getServiceCardList().get(id).getGoodsId() + "");
                    orderInfo.setGoodsId(bean.getGoodsId());
                    orderInfo.setCardName(bean.getServiceCardList().get(id).getGoodsName());
                    orderInfo.setServiceGoodName(bean.getServiceCardList().get(id).getGoodsName());
                    orderInfo.setTotalMoney(bean.getServiceCardList().get(id).getPrice() * 2);
                } else {
                    orderInfo.setGoodsId(bean.getGoodsId());
                    orderInfo.setGoodsName(bean.getGoodsName());
                    orderInfo.setTotalMoney(Double.parseDouble(bean.getPrice()) * 2);
                }

                orderInfo.setTime(System.currentTimeMillis());
                orderInfo.setGoodsInfo(com.calratix.smartcitypad.utils.GsonUtils.objectToJson(bean));
                // A new row starts at 2 because the dialog already shows 1 for an unsaved
                // selection, so the first plus press takes it to 2. The total set above covers
                // those two units.
                orderInfo.setCount(2);
                orderInfo.setPictureUrl(bean.getPictureUrlList().get(0));
                if (Tag == 1) {
                    orderInfo.setIsCheck(true);
                } else {
                    orderInfo.setIsCheck(false);
                }
                BaseCommonConstant.setSelect(false);
                orderInfo.setGoodsType(bean.getGoodsType());
                tx_count.setText("" + orderInfo.getCount());
                GreenDaoForBeautifyUtils.getInstance().getDao().insert(orderInfo);
            } else {
                int count = orderInfo.getCount() + 1;
                orderInfo.setCount(count);
                orderInfo.setTime(System.currentTimeMillis());

                // Card fields are rewritten on update as well, so after each press the row
                // reflects the card at id.
                if (isCard) {
                    orderInfo.setCardId(bean.getServiceCardList().get(id).getGoodsId() + "");
                    orderInfo.setGoodsId(bean.getGoodsId());
                    orderInfo.setCardName(bean.getServiceCardList().get(id).getGoodsName());
                    orderInfo.setServiceGoodName(bean.getServiceCardList().get(id).getGoodsName());
                    orderInfo.setTotalMoney(count * bean.getServiceCardList().get(id).getPrice());
                } else {
                    orderInfo.setGoodsId(bean.getGoodsId());
                    orderInfo.setGoodsName(bean.getGoodsName());
                    orderInfo.setTotalMoney(count * Double.parseDouble(bean.getPrice()));
                }
                orderInfo.setGoodsType(bean.getGoodsType());

                if (Tag == 1) {
                    orderInfo.setIsCheck(true);
                } else {
                    orderInfo.setIsCheck(false);
                }
                BaseCommonConstant.setSelect(false);
                tx_count.setText("" + orderInfo.getCount());
                GreenDaoForBeautifyUtils.getInstance().getDao().update(orderInfo);
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }

    /**
     * 自定义规格
     *
     * @param id
     * @param isGoods
     */
    private void addDataBase(int id, boolean isGoods) {
        // Starts at 2, the value shown after a new row is inserted; the update path replaces it
        // with the stored count + 1. The plus handler only passes isGoods true, so the stock-keyed
        // query runs on every call from there.
        int count = 2;
        try {
            if (isGoods) {
                orderInfo = GreenDaoForBeautifyUtils.getInstance().getDao().queryBuilder().where(RepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                        RepastOrderInfoDao.Properties.UserId.eq(Constant.getUser().getId()),
                        RepastOrderInfoDao.Properties.GoodsId.eq(bean.getGoodsId()),
                        RepastOrderInfoDao.Properties.StockId.eq(bean.getGoodsStockList().get(id).getStockId()),
                        RepastOrderInfoDao.Properties.GoodsType.eq(bean.getGoodsType())).build().unique();
            }
            // For a new stock row, a stock price of "12.5" gives count 2 and total 25.0, and the
            // stock id, name and balance are copied from the entry at id.
            if (null == orderInfo) {
                orderInfo = new RepastOrderInfo();
                orderInfo.setGoodsId(bean.getGoodsId());
                orderInfo.setCount(2);
                orderInfo.setShopId(Constant.getShopInfo().getId());
                orderInfo.setUserId(Constant.getUser().getId());
                orderInfo.setGoodsInfo(GsonUtils.objectToJson(bean));
                orderInfo.setTime(System.currentTimeMillis());
                orderInfo.setGoodsType(bean.getGoodsType());
                orderInfo.setPictureUrl(bean.getPictureUrlList().get(0));

                BaseCommonConstant.setSelect(false);
                if (Tag == 1) {
                    orderInfo.setIsCheck(true);

                } else {
                    orderInfo.setIsCheck(false);
                }
                if (isGoods) {
                    orderInfo.setTotalMoney(Double.parseDouble(bean.getGoodsStockList().get(id).getStockPrice()) * 2);
                    orderInfo.setStockId(bean.getGoodsStockList().get(id).getStockId());
                    orderInfo.setStockName(bean.getGoodsStockList().get(id).getStockName());
                    orderInfo.setStockNum(bean.getGoodsStockList().get(id).getBalance());
                }
                GreenDaoForBeautifyUtils.getInstance().getDao().insert(orderInfo);
                Logging.e(GreenDaoForBeautifyUtils.getInstance().getList().size() + "");
            } else {
                // For example, a stored count of 4 gives 5 and a total of 5 × the stock price, and
                // the stock fields are refreshed from the entry at id.
                count = 1 + orderInfo.getCount();
                orderInfo.setCount(count);
                orderInfo.setTime(System.currentTimeMillis());
                if (Tag == 1) {
                    orderInfo.setIsCheck(true);
                } else {
                    orderInfo.setIsCheck(false);
                }
                BaseCommonConstant.setSelect(false);
                if (isGoods) {
                    orderInfo.setTotalMoney(Double.parseDouble(bean.getGoodsStockList().get(id).getStockPrice()) * count);
                    orderInfo.setStockId(bean.getGoodsStockList().get(id).getStockId());
                    orderInfo.setStockName(bean.getGoodsStockList().get(id).getStockName());
                    orderInfo.setStockNum(bean.getGoodsStockList().get(id).getBalance());
                }
                GreenDaoForBeautifyUtils.getInstance().getDao().update(orderInfo);
                Logging.e(GreenDaoForBeautifyUtils.getInstance().getList().size() + "");
            }
            // Shows 2 after an insert or the incremented count after an update; an exception
            // earlier in the method skips this line.
            tx_count.setText("" + count);
        } catch (Exception e) {
            Logging.e(e.toString());
        }
    }

    /**
     * Window sizing is applied in onStart, once the window exists: the width comes from the z1024
     * dimension resource, and the height fills the parent.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);

        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dialog.onBackPressed only cancels when the dialog is cancelable, so the explicit dismiss
        // closes it either way; dismissing a dialog that is no longer showing has no effect.
        dismiss();
    }


}
