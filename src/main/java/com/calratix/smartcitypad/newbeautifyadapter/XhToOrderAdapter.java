/*
 * Shows the lines of an order cart, stored as XhRepastOrderInfo rows in a local greenDAO table, in
 * a RecyclerView. Each row gets one of eight holder classes, chosen from the item's goodsType. In
 * the quantity rows, the plus and minus buttons look up the matching row through
 * GreenDaoForXhOrder, update or delete it, and then ask the host activity picked by Tag to
 * recalculate its totals and cart count. Typed money goes through TextWatchers cached on each
 * item; they set isChangeMoney and sjTotalMoney before the same recalculation. Service and
 * use-card rows also edit a salesman list kept as JSON on the item. Delete and store-retention
 * clicks are passed to the host through CallBack.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.data.db.XhRepastOrderInfoDao;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.MathHelper;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.MemberCardListBean;
import com.calratix.smartcitypad.entity.NewHasFriendBean;
import com.calratix.smartcitypad.entity.NewShopInfoBean;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.newbeautifyact.NewAccountConsumeToOrderActivity;
import com.calratix.smartcitypad.newbeautifyact.NewToChangeOrderActivity;
import com.calratix.smartcitypad.newbeautifyact.PresellToNewOrderActivity;
import com.calratix.smartcitypad.newbeautifydialog.FriendDetailDialog;
import com.calratix.smartcitypad.newbeautifydialog.ServiceManOtherDialog;
import com.calratix.smartcitypad.newbeautifydialog.ServiceManSingleDialog;
import com.calratix.smartcitypad.newbeautifydialog.SureToCancleDialog;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;
import com.calratix.smartcitypad.view.NoScrollListView;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holders read the adapter-wide fields canChange, Tag, principal, businessId, dataBean and
 * callBack at bind or click time. A change to any of them reaches a row only when its listeners
 * next run or the row rebinds.
 */
public class XhToOrderAdapter extends RecyclerArrayAdapter<XhRepastOrderInfo> {
    /**
     * These are view-type codes, not goodsType values, and getViewType translates between them:
     * goodsType 1 becomes SERVICE (4) and goodsType 2 becomes SERVICECARD (1). OnCreateViewHolder
     * switches on these codes, so every kind of row needs a code here, a branch in both methods
     * and a holder class.
     */
    private static final int SHOP = 0;
    private static final int SERVICE = 4;
    private static final int USECARD = 5;
    private static final int SERVICECARD = 1;
    private static final int SERVICEPACK = 2;
    private static final int BOX = 3;
    private static final int PROMOTION = 10;

    private static final int STORE = 6;

    /**
     * Controls whether the money fields are enabled when a row next binds; it is also handed to
     * the nested salesman adapters. It is a Boolean, so a null passed to setCanChange fails with a
     * NullPointerException when setEnabled unboxes it.
     */
    private Boolean canChange = true;

    /**
     * The member whose id, name and mobile open FriendDetailDialog from the consumer field of
     * service and use-card rows. It must be non-null before such a click.
     */
    private MemberCardListBean.DataBean dataBean;
    /**
     * Chooses the host the holders talk back to. 0 casts the context to
     * NewAccountConsumeToOrderActivity, 1 to NewToChangeOrderActivity and 2 to
     * PresellToNewOrderActivity. Some holders cast every non-zero Tag to NewToChangeOrderActivity.
     * Tag 0 also adds the stock name to shop names, and Tag 2 skips the stock limit and the
     * principal rule.
     */
    private int Tag;
    /**
     * The ceiling compared with count times member price in the service-card and pack rows. Above
     * it, unless Tag is 2, totals fall back to the item's own price.
     */
    double principal;
    /**
     * When it is 0, a service-card row whose money shows zero displays price times count instead.
     */
    private int businessId;
    /**
     * Set by the latest salesman rename in any service row and passed by every service row's add
     * button to ServiceManOtherDialog. It starts at 0.
     */
    private int mGoodsId;//用于标记某个商品

    /**
     * Takes the member, host selector, principal and businessId that every holder reads later. The
     * context passed here must be the activity that matches Tag, because holders cast getContext()
     * to it.
     */
    public XhToOrderAdapter(Context context, MemberCardListBean.DataBean dataBean, int Tag, double principal, int businessId) {
        super(context);
        this.dataBean = dataBean;
        this.Tag = Tag;
        this.principal = principal;
        this.businessId = businessId;
    }


    /**
     * Builds the holder for a code from getViewType. A code with no case, which getViewType itself
     * never returns, falls back to the shop holder.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case SHOP:
                return new XhToOrderShop(parent);
            case SERVICECARD:
                return new XhToOrderServiceCard(parent);
            case SERVICEPACK:
                return new XhToOrderServicePack(parent);
            case SERVICE:
                return new XhToOrderService(parent);
            case USECARD:
                return new XhToOrderUseCard(parent);
            case BOX:
                return new XhToOrderBox(parent);

            case STORE:
                return new XhToOrderStore(parent);
            case PROMOTION:
                return new XhToPromotion(parent);
        }
        // The same fallback getViewType uses, so an unknown row is always drawn as a shop line.
        return new XhToOrderShop(parent);
    }

    /**
     * Maps the item's goodsType to a view-type code: 0 to SHOP, 2 to SERVICECARD, 3 to
     * SERVICEPACK, 1 to SERVICE, 6 to BOX, 7 to USECARD, 8 to STORE and 10 to PROMOTION. getItem
     * is called again for each test, so the position must be valid.
     */
    @Override
    public int getViewType(int position) {
        if (getItem(position).getGoodsType() == 0) {
            return SHOP;
        } else if (getItem(position).getGoodsType() == 2) {
            return SERVICECARD;
        } else if (getItem(position).getGoodsType() == 3) {
            return SERVICEPACK;
        } else if (getItem(position).getGoodsType() == 1) {
            return SERVICE;
        } else if (getItem(position).getGoodsType() == 6) {
            return BOX;
        } else if (getItem(position).getGoodsType() == 7) {
            return USECARD;
        } else if (getItem(position).getGoodsType() == 8) {
            return STORE;
        } else if (getItem(position).getGoodsType() == 10) {
            return PROMOTION;
        }
        // Any unlisted goodsType, such as 4 or 9, is shown as a shop row, and its plus button then
        // skips the database step.
        return SHOP;
    }

    /**
     * Only stores the flag. Rows that are already bound keep their enabled state until they bind
     * again, for example after notifyDataSetChanged.
     */
    public void setCanChange(Boolean response) {
        canChange = response;
    }

    /**
     * Holder for goodsType 0 and for every goodsType without its own branch. It shows an editable
     * total, a reference total from stockPrice, a count and a store-retention toggle. Plus and
     * minus rewrite the matching database row.
     */
    private class XhToOrderShop extends BaseViewHolder<XhRepastOrderInfo> {
        TextView tv_name = $(R.id.tv_name);
        ContainsEmojiEditText tv_sj_money = $(R.id.tv_sj_money);
        TextView tv_ys_money = $(R.id.tv_ys_money);
        ContainsEmojiEditText tv_singe_money = $(R.id.tv_singe_money);
        TextView tv_type = $(R.id.tv_type);
        TextView tv_count = $(R.id.tv_count);
        ImageView iv_delete = $(R.id.iv_delete);
        ImageView iv_jian = $(R.id.iv_jian);
        ImageView iv_jia = $(R.id.iv_jia);
        TextView tv_dcxh = $(R.id.tv_dcxh);
        ImageView iv_ld = $(R.id.iv_ld);
        TextView tv_ld = $(R.id.tv_ld);
        LinearLayout ll_ld = $(R.id.ll_ld);


        public XhToOrderShop(ViewGroup parent) {
            super(parent, R.layout.item_xh_toorder_shop);
        }

        @Override
        public void setData(final XhRepastOrderInfo data) {
            // Keeps this holder out of the recycled pool, so RecyclerView does not hand these
            // views, with listeners bound to this item, to another position.
            setIsRecyclable(false);
            try {
                // Only the Tag 0 host shows goodName together with the stock name, joined by a
                // dash.
                if (Tag == 0) {
                    tv_name.setText(data.goodName + "-" + data.getStockName());
                } else {
                    tv_name.setText(data.goodName);
                }
                // Follows canChange; the single-money field is hidden below, so only the total is
                // editable in this row.
                tv_sj_money.setEnabled(canChange);

                iv_ld.setVisibility(View.VISIBLE);
                tv_ld.setVisibility(View.VISIBLE);
                //强制需要留店
                ll_ld.setVisibility(View.VISIBLE);
                // A total typed earlier (isChangeMoney 1) is shown as stored. Otherwise it is
                // recomputed as sjMoney times count, so a rebind does not lose a manual edit.
                if (data.getIsChangeMoney() == 1) {
                    tv_sj_money.setText(data.getSjTotalMoney());
                } else {
                    tv_sj_money.setText(StringUtils.twoDecimal(Double.parseDouble(data.getSjMoney()) * data.getCount()));
                }
                // The reference total comes from stockPrice, not price, unlike the card and pack
                // rows.
                tv_ys_money.setText(StringUtils.twoDecimal(Double.parseDouble(data.getStockPrice()) * data.getCount()));
                tv_dcxh.setVisibility(View.GONE);
                tv_singe_money.setVisibility(View.GONE);
                tv_type.setText("商品");
                tv_count.setText(data.getCount() + "");
                // The watcher is built once per item and stored on it, so later binds of the same
                // item reuse one instance. It captures this item and reports to the host chosen by
                // Tag.
                TextWatcher watcher = data.getWatcher();
                if (watcher == null) {
                    watcher = new TextWatcherCompat() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try {
                                // Empty text is ignored. Text that does not parse throws, the
                                // exception is swallowed, and the item keeps its previous values.
                                if (!s.toString().isEmpty()) {
                                    double value = Double.parseDouble(s.toString().trim());
                                    // With sjMoney 40 and count 2, text equal to twoDecimal(80.0)
                                    // resets isChangeMoney to 0. Any other value, such as 75, sets
                                    // it to 1, and setData then shows the stored total instead of
                                    // the computed one.
                                    if (!s.toString().trim().equals(StringUtils.twoDecimal(Double.parseDouble(data.getSjMoney()) * data.getCount()))) {
                                        data.setIsChangeMoney(1);
                                    } else {
                                        data.setIsChangeMoney(0);
                                    }
                                    // Stored as Java's double text, so typing 75 saves "75.0".
                                    data.setSjTotalMoney(value + "");
                                    // The host recalculates only for Tag 0, 1 or 2; another value
                                    // updates the item silently.
                                    if (Tag == 0) {
                                        ((NewAccountConsumeToOrderActivity) getContext()).calculateMoney();
                                    } else if (Tag == 1) {
                                        ((NewToChangeOrderActivity) getContext()).calculateMoney();
                                    } else if (Tag == 2) {
                                        ((PresellToNewOrderActivity) getContext()).calculateMoney();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    };
                    data.setWatcher(watcher);
                }
                // Attached after the text is filled, so the fill at bind time does not reach this
                // watcher unless it was already attached to the view.
                tv_sj_money.addTextChangedListener(watcher);

                // Deletion is left to the host. Nothing happens if no CallBack is set.
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.GoToDelete(getDataPosition(), data);
                        }
                    }
                });
                // storeRetention 0 shows the unselected icon; any other value shows the selected
                // one.
                if (data.getStoreRetention() == 0) {
                    iv_ld.setImageResource(R.mipmap.weixuan_yuan_2x);
                } else {
                    iv_ld.setImageResource(R.mipmap.xuanzhong_yuan_2x);
                }
                // The whole retention area and its icon both report to goToLd. The icon uses
                // OnNoDoubleClickListener, while the area uses a plain listener.
                ll_ld.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.goToLd(getDataPosition(), data);
                        }
                    }
                });
                iv_ld.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (callBack != null) {
                            callBack.goToLd(getDataPosition(), data);
                        }
                    }
                });
                iv_jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The next count comes from the text in tv_count, not from the item, so
                        // the display is the working value between clicks.
                        int count = Integer.parseInt(tv_count.getText().toString().trim()) + 1;
                        // Only real shop goods (goodsType 0) touch the database. A fallback row
                        // with another goodsType only triggers the host refresh below.
                        if (data.getGoodsType() == 0) {
                            XhRepastOrderInfo entity = GreenDaoForXhOrder.getInstance().getDao().queryBuilder()
                                    .where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()), XhRepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                            XhRepastOrderInfoDao.Properties.StockId.eq(data.getStockId()), XhRepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType())).build().unique();
                            //开启库存时，购买数量不能超过库存
                            if (Tag != 2&&data.getGoodsType()==0&&data.getOpenStock()==1) {
                                // Applied only when Tag is not 2 and openStock is 1. The query
                                // filters on stockId, so a row it finds has data's stockId; in
                                // both branches the new count is checked against stockNum. With
                                // stockNum 3 and a shown count of 3, the new count 4 shows a toast
                                // and returns before any write or refresh.
                                if (data.getStockId() != 0 && data.getStockId() == entity.getStockId()) {
                                    if (count > data.getStockNum()) {
                                        CommToast.showShortMessage("购买数量超过库存");
                                        return;
                                    }
                                } else if (data.getStockId() == 0) {
                                    if (count > data.getStockNum()) {
                                        CommToast.showShortMessage("购买数量超过库存");
                                        return;
                                    }
                                }
                            }
                            // The new total is count times the member price in remberSjMoeny. It
                            // replaces any hand-typed total, and setText runs the attached
                            // watcher, which re-derives isChangeMoney and sjTotalMoney on data.
                            double price = Double.parseDouble(data.getRemberSjMoeny());
                            entity.setCount(count);
                            entity.setSjTotalMoney(StringUtils.twoDecimal(count * price));
                            tv_sj_money.setText(StringUtils.twoDecimal(count * price));
                            // The row is updated before the count text changes. A failed update
                            // throws out of the click and leaves tv_count unchanged.
                            GreenDaoForXhOrder.getInstance().getDao().update(entity);
                            tv_count.setText(String.valueOf(count));
                        }
                        // Both the totals and the cart count are refreshed. A context of a class
                        // that does not match Tag throws ClassCastException here, outside any
                        // catch.
                        if (Tag == 0) {
                            ((NewAccountConsumeToOrderActivity) getContext()).calculateMoney();
                            ((NewAccountConsumeToOrderActivity) getContext()).shopcartCount();
                        } else if (Tag == 1) {
                            ((NewToChangeOrderActivity) getContext()).calculateMoney();
                            ((NewToChangeOrderActivity) getContext()).shopcartCount();
                        } else if (Tag == 2) {
                            ((PresellToNewOrderActivity) getContext()).calculateMoney();
                            ((PresellToNewOrderActivity) getContext()).shopcartCount();
                        }

                    }
                });
                iv_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count is floored at 0, so a shown 1 becomes 0 and goes to the delete
                        // branch. Minus has no stock check.
                        int count = Integer.parseInt(tv_count.getText().toString());
                        if (count - 1 <= 0) {
                            count = 0;
                        } else {
                            count = count - 1;
                        }
                        // Matched on shop, goods, stock and goodsType, the same key plus uses, so
                        // both buttons edit one row.
                        XhRepastOrderInfo entity = GreenDaoForXhOrder.getInstance().getDao().queryBuilder()
                                .where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()), XhRepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                        XhRepastOrderInfoDao.Properties.StockId.eq(data.getStockId()), XhRepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType())).build().unique();
                        // At zero the row is deleted in a transaction and every row rebinds. Only
                        // the database changes, so the item stays in this adapter's list until
                        // that list is replaced.
                        if (count <= 0) {
                            if (entity != null) {
                                GreenDaoForXhOrder.getInstance().getDao().deleteInTx(entity);
                                notifyDataSetChanged();
                            }
                        } else {
                            // Uses the member price stored on the database row, while plus reads
                            // it from data.
                            double price = Double.parseDouble(entity.getRemberSjMoeny());
                            entity.setCount(count);
                            entity.setSjTotalMoney(StringUtils.twoDecimal(count * price));
                            tv_sj_money.setText(StringUtils.twoDecimal(count * price));
                            GreenDaoForXhOrder.getInstance().getDao().update(entity);

                            tv_count.setText(count + "");

                        }
                        // Runs after both the delete branch and the update branch, so the host
                        // totals follow every minus click.
                        if (Tag == 0) {
                            ((NewAccountConsumeToOrderActivity) getContext()).calculateMoney();
                            ((NewAccountConsumeToOrderActivity) getContext()).shopcartCount();
                        } else if (Tag == 1) {
                            ((NewToChangeOrderActivity) getContext()).calculateMoney();
                            ((NewToChangeOrderActivity) getContext()).shopcartCount();
                        } else if (Tag == 2) {
                            ((PresellToNewOrderActivity) getContext()).calculateMoney();
                            ((PresellToNewOrderActivity) getContext()).shopcartCount();
                        }

                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Holder for goodsType 2. Besides the editable total, it keeps an editable single-use amount
     * (singleUesToCard), derived by countSingleMoney. Plus and minus apply the principal rule when
     * setting totals.
     */
    private class XhToOrderServiceCard extends BaseViewHolder<XhRepastOrderInfo> {
        TextView tv_name = $(R.id.tv_name);
        ContainsEmojiEditText tv_sj_money = $(R.id.tv_sj_money);
        TextView tv_ys_money = $(R.id.tv_ys_money);
        ContainsEmojiEditText tv_singe_money = $(R.id.tv_singe_money);
        TextView tv_type = $(R.id.tv_type);
        TextView tv_count = $(R.id.tv_count);
        ImageView iv_delete = $(R.id.iv_delete);
        ImageView iv_jian = $(R.id.iv_jian);
        ImageView iv_jia = $(R.id.iv_jia);


        public XhToOrderServiceCard(ViewGroup parent) {
            super(parent, R.layout.item_xh_toorder_shop);
        }

        @Override
        public void setData(final XhRepastOrderInfo data) {
            try {
                setIsRecyclable(false);
                tv_name.setText(data.getCardName());
                tv_sj_money.setEnabled(canChange);
                tv_singe_money.setEnabled(canChange);

                // Same rule as the shop row: a hand-typed total wins, otherwise sjMoney times
                // count is shown.
                if (data.getIsChangeMoney() == 1) {
                    tv_sj_money.setText(data.getSjTotalMoney());
                } else {
                    tv_sj_money.setText(StringUtils.twoDecimal(Double.parseDouble(data.getSjMoney()) * data.getCount()));
                }
                //实际金额为0时按原价显示
                try {
                    // Applies only when businessId is 0. If the money just shown parses to zero,
                    // the field shows price times count instead; price 50 and count 2 give
                    // twoDecimal(100.0). A parse failure is printed, and the bind continues.
                    if (businessId == 0) {
                        double count = Double.parseDouble(tv_sj_money.getText().toString());
                        if (count == 0) {
                            tv_sj_money.setText(StringUtils.twoDecimal(Double.parseDouble(data.getPrice()) * data.getCount()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The reference total is price times count.
                tv_ys_money.setText(StringUtils.twoDecimal(Double.parseDouble(data.getPrice()) * data.getCount()));
                tv_type.setText("服务卡");
                tv_count.setText(data.getCount() + "");
                // A stored singleUesToCard wins over a fresh calculation, so a typed value
                // survives rebinds. When it is null, the value is computed, shown and stored on
                // the item.
                if (data.getSingleUesToCard() != null) {
                    tv_singe_money.setText(data.getSingleUesToCard());

                } else {
                    tv_singe_money.setText(countSingleMoney(data));
                    data.setSingleUesToCard(countSingleMoney(data));
                }
                // Shares the cached-watcher scheme of the shop row. In addition, every accepted
                // total recomputes the single-use amount from the new sjTotalMoney.
                TextWatcher watcher = data.getWatcher();
                if (watcher == null) {
                    watcher = new TextWatcherCompat() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try {
                                if (!s.toString().isEmpty()) {
                                    double value = Double.parseDouble(s.toString().trim());
                                    if (!s.toString().trim().equals(StringUtils.twoDecimal(Double.parseDouble(data.getSjMoney()) * data.getCount()))) {
                                        data.setIsChangeMoney(1);
                                    } else {
                                        data.setIsChangeMoney(0);
                                    }
                                    data.setSjTotalMoney(value + "");
                                    // Must follow setSjTotalMoney, because countSingleMoney reads
                                    // the total just stored. Setting tv_singe_money then runs
                                    // singleWatcher as well.
                                    data.setSingleUesToCard(countSingleMoney(data));
                                    tv_singe_money.setText(countSingleMoney(data));
                                    if (Tag == 0) {
                                        ((NewAccountConsumeToOrderActivity) getContext()).calculateMoney();
                                    } else if (Tag == 1) {
                                        ((NewToChangeOrderActivity) getContext()).calculateMoney();
                                    } else if (Tag == 2) {
                                        ((PresellToNewOrderActivity) getContext()).calculateMoney();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    };
                    data.setWatcher(watcher);
                }
                tv_sj_money.addTextChangedListener(watcher);

                // A second cached watcher, held separately on the item, for the single-use field.
                TextWatcher singleWatcher = data.getSingleWatcher();
                if (singleWatcher == null) {
                    singleWatcher = new TextWatcherCompat() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try {
                                if (!s.toString().isEmpty()) {
                                    double value = Double.parseDouble(s.toString().trim());
                                    if (!s.toString().trim().equals(tv_singe_money.getText().toString())) {
                                        data.setIsChangeMoney(1);
                                    }
                                    // Stores the typed single-use amount as double text, for
                                    // example "12.0" for 12, then asks the host to recalculate.
                                    data.setSingleUesToCard(value + "");
                                    if (Tag == 0) {
                                        ((NewAccountConsumeToOrderActivity) getContext()).calculateMoney();
                                    } else if (Tag == 1) {
                                        ((NewToChangeOrderActivity) getContext()).calculateMoney();
                                    } else if (Tag == 2) {
                                        ((PresellToNewOrderActivity) getContext()).calculateMoney();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    };
                    data.setSingleWatcher(singleWatcher);

                }
                tv_singe_money.addTextChangedListener(singleWatcher);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.GoToDelete(getDataPosition(), data);
                        }
                    }
                });
                iv_jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in the shop row, the count text is the source. No stock limit applies
                        // to service cards.
                        int count = Integer.parseInt(tv_count.getText().toString().trim()) + 1;
                        if (data.getGoodsType() == 2) {
                            // Matched on shop, goods id and goodsType only; stockId is not part of
                            // the key for cards.
                            XhRepastOrderInfo entity = GreenDaoForXhOrder.getInstance().getDao().queryBuilder()
                                    .where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()), XhRepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                            XhRepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType())).build().unique();

                            double price = Double.parseDouble(data.getRemberSjMoeny());
                            if (entity != null) {
                                // The count is saved first. If count times member price exceeds
                                // principal and Tag is not 2, the item's price is used instead.
                                // Member price 80, principal 200, price 100 and new count 3 give
                                // 240 > 200, so twoDecimal(300.0) is saved; count 2 gives 160,
                                // which is within principal, so twoDecimal(160.0).
                                entity.setCount(count);
                                //如果超过本金，则按原价计算
                                if (count * price > principal && Tag != 2) {
                                    entity.setSjTotalMoney(StringUtils.twoDecimal(count * Double.parseDouble(data.getPrice())));
                                    tv_sj_money.setText(StringUtils.twoDecimal(count * Double.parseDouble(data.getPrice())));
                                } else {
                                    entity.setSjTotalMoney(StringUtils.twoDecimal(count * price));
                                    tv_sj_money.setText(StringUtils.twoDecimal(count * price));
                                }
                                // Computed from data's fields rather than entity's. The watcher on
                                // tv_sj_money has already run during the setText above and updated
                                // data's sjTotalMoney.
                                entity.setSingleUesToCard(countSingleMoney(data));
                                GreenDaoForXhOrder.getInstance().getDao().update(entity);
                                tv_count.setText(String.valueOf(count));
                            }
                        }
                        if (Tag == 0) {
                            ((NewAccountConsumeToOrderActivity) getContext()).calculateMoney();
                            ((NewAccountConsumeToOrderActivity) getContext()).shopcartCount();
                        } else if (Tag == 1) {
                            ((NewToChangeOrderActivity) getContext()).calculateMoney();
                            ((NewToChangeOrderActivity) getContext()).shopcartCount();
                        } else if (Tag == 2) {
                            ((PresellToNewOrderActivity) getContext()).calculateMoney();
                            ((PresellToNewOrderActivity) getContext()).shopcartCount();
                        }

                    }
                });
                iv_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Floors at 0 and deletes the matched row at zero, as in the shop row.
                        int count = Integer.parseInt(tv_count.getText().toString());
                        if (count - 1 <= 0) {
                            count = 0;
                        } else {
                            count = count - 1;
                        }
                        XhRepastOrderInfo entity = GreenDaoForXhOrder.getInstance().getDao().queryBuilder()
                                .where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()), XhRepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                        XhRepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType())).build().unique();
                        if (count <= 0) {
                            if (entity != null) {
                                GreenDaoForXhOrder.getInstance().getDao().deleteInTx(entity);
                                notifyDataSetChanged();
                            }
                        } else {
                            double price = Double.parseDouble(entity.getRemberSjMoeny());
                            // The same principal rule as plus, written as the opposite condition:
                            // member price when within principal or when Tag is 2, otherwise the
                            // item's price. Minus does not recompute singleUesToCard.
                            entity.setCount(count);
                            //未超过本金按会员价计算，否则按原价计算
                            if (count * price <= principal || Tag == 2) {
                                entity.setSjTotalMoney(StringUtils.twoDecimal(count * price));
                                tv_sj_money.setText(StringUtils.twoDecimal(count * price));
                            } else {
                                entity.setSjTotalMoney(StringUtils.twoDecimal(count * Double.parseDouble(data.getPrice())));
                                tv_sj_money.setText(StringUtils.twoDecimal(count * Double.parseDouble(data.getPrice())));
                            }
                            GreenDaoForXhOrder.getInstance().getDao().update(entity);
                            tv_count.setText(count + "");

                        }
                        // Refreshes the host totals and cart count after either branch.
                        if (Tag == 0) {
                            ((NewAccountConsumeToOrderActivity) getContext()).calculateMoney();
                            ((NewAccountConsumeToOrderActivity) getContext()).shopcartCount();
                        } else if (Tag == 1) {
                            ((NewToChangeOrderActivity) getContext()).calculateMoney();
                            ((NewToChangeOrderActivity) getContext()).shopcartCount();
                        } else if (Tag == 2) {
                            ((PresellToNewOrderActivity) getContext()).calculateMoney();
                            ((PresellToNewOrderActivity) getContext()).shopcartCount();
                        }

                    }
                });
            } catch (Exception e) {

            }
        }


    }
    //计算优惠比例

    public String countSingleMoney(XhRepastOrderInfo data) {
        // Returns the performance figure for a service-card row as text. With performanceCalc "1"
        // it scales servicePerformance by sjTotalMoney over price times count; otherwise it
        // returns servicePerformance unchanged. performanceCalc must be non-null, and in the "1"
        // case the three amounts must parse, or the exception reaches the caller.
        if (data.getPerformanceCalc().equals("1")) {
            double sj_monry = Double.parseDouble(data.getSjTotalMoney());
            double ys_money = Double.parseDouble(data.getPrice()) * (data.getCount());
            // A zero reference amount returns twoDecimal(0.0) instead of dividing by zero.
            if (ys_money == 0) {
                return StringUtils.twoDecimal(ys_money);
            } else {
                // With servicePerformance 30, sjTotalMoney 80, price 50 and count 2: 80 / 100 =
                // 0.8, giving twoDecimal(24.0).
                return StringUtils.twoDecimal(Double.parseDouble(data.getServicePerformance()) * (sj_monry / ys_money));
            }
        } else {
            return data.getServicePerformance();
        }
    }

    /**
     * Holder for goodsType 10. It is read-only: the money field is disabled, there is no watcher,
     * and only the delete button gets a listener. setData has no try block, so a bad price or bad
     * pack JSON throws out of the bind.
     */
    public class XhToPromotion extends BaseViewHolder<XhRepastOrderInfo> {
        TextView tv_name = $(R.id.tv_name);
        ContainsEmojiEditText tv_sj_money = $(R.id.tv_sj_money);
        TextView tv_ys_money = $(R.id.tv_ys_money);
        TextView tv_count = $(R.id.tv_count);
        ImageView iv_delete = $(R.id.iv_delete);
        ImageView iv_jian = $(R.id.iv_jian);
        ImageView iv_jia = $(R.id.iv_jia);
        NoScrollListView ls_service_pack = $(R.id.ls_service_pack);


        public XhToPromotion(ViewGroup parent) {
            super(parent, R.layout.item_xh_toorder_promotion);
        }

        @Override
        public void setData(final XhRepastOrderInfo data) {
            setIsRecyclable(false);
            tv_sj_money.setEnabled(false);
            tv_name.setText(data.getGoodName());
            // Both money fields show the unit price, not multiplied by count.
            tv_sj_money.setText(StringUtils.twoDecimal(Double.parseDouble(data.getPrice())));
            tv_ys_money.setText(StringUtils.twoDecimal(Double.parseDouble(data.getPrice())));
            tv_count.setText(data.getCount() + "");

            // goodPackInfo is parsed from JSON, and its serviceCardList is shown in a nested list
            // that does not scroll.
            NewShopInfoBean.DataBean mBean = GsonUtils.jsonToBean(data.getGoodPackInfo(), NewShopInfoBean.DataBean.class);
            List<NewShopInfoBean.DataBean.ServiceCardListBean> listBean = mBean.getServiceCardList();
            NoListServicePackAdapter mAdapter = new NoListServicePackAdapter(getContext(), listBean);
            ls_service_pack.setAdapter(mAdapter);


            // Deletion goes through the host CallBack, as in the other rows.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.GoToDelete(getDataPosition(), data);
                    }
                }
            });
        }
    }


    /**
     * Holder for goodsType 6 (view type BOX), inflated from the shop layout.
     */
    private class XhToOrderBox extends BaseViewHolder<XhRepastOrderInfo> {
        TextView tv_name = $(R.id.tv_name);
        ContainsEmojiEditText tv_sj_money = $(R.id.tv_sj_money);
        TextView tv_ys_money = $(R.id.tv_ys_money);
        ContainsEmojiEditText tv_singe_money = $(R.id.tv_singe_money);
        TextView tv_type = $(R.id.tv_type);
        TextView tv_count = $(R.id.tv_count);
        ImageView iv_delete = $(R.id.iv_delete);
        ImageView iv_jian = $(R.id.iv_jian);
        ImageView iv_jia = $(R.id.iv_jia);


        public XhToOrderBox(ViewGroup parent) {
            super(parent, R.layout.item_xh_toorder_shop);
        }

        /**
         * Writes nothing into the views, so the row shows the layout as inflated and no button has
         * a listener.
         */
        @Override
        public void setData(final XhRepastOrderInfo data) {
        }
    }


    /**
     * Holder for goodsType 8, store-retained goods. The total is fixed at 0, the money field stays
     * disabled whatever canChange says, and plus and minus change only the count of the matched
     * row.
     */
    private class XhToOrderStore extends BaseViewHolder<XhRepastOrderInfo> {
        TextView tv_name = $(R.id.tv_name);
        ContainsEmojiEditText tv_sj_money = $(R.id.tv_sj_money);
        TextView tv_ys_money = $(R.id.tv_ys_money);
        ContainsEmojiEditText tv_singe_money = $(R.id.tv_singe_money);
        TextView tv_type = $(R.id.tv_type);
        TextView tv_count = $(R.id.tv_count);
        ImageView iv_delete = $(R.id.iv_delete);
        ImageView iv_jian = $(R.id.iv_jian);
        ImageView iv_jia = $(R.id.iv_jia);
        TextView tv_dcxh = $(R.id.tv_dcxh);


        public XhToOrderStore(ViewGroup parent) {
            super(parent, R.layout.item_xh_toorder_shop);
        }

        @Override
        public void setData(final XhRepastOrderInfo data) {
            try {
                if (Tag == 0) {
                    tv_name.setText(data.goodName + "-" + data.getStockName());
                } else {
                    tv_name.setText(data.goodName);
                }

                tv_sj_money.setEnabled(canChange);
                // Each bind resets isChangeMoney on the item to 0 and shows 0. The
                // setEnabled(canChange) above is overridden by setEnabled(false) below.
                data.setIsChangeMoney(0);
                tv_sj_money.setText("0");
                // Plain double concatenation instead of twoDecimal, so price 50 and count 2 show
                // "100.0".
                tv_ys_money.setText(Double.parseDouble(data.getPrice()) * data.getCount() + "");
                tv_dcxh.setVisibility(View.GONE);
                tv_singe_money.setVisibility(View.GONE);
                tv_sj_money.setEnabled(false);
                tv_sj_money.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                tv_type.setText("留店商品");
                tv_type.setBackgroundResource(R.mipmap.icon_bg_ld_2x);
                tv_count.setText(data.getCount() + "");
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.GoToDelete(getDataPosition(), data);
                        }
                    }
                });
                iv_jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count text is the source, as in the other quantity rows.
                        int count = Integer.parseInt(tv_count.getText().toString().trim()) + 1;
                        if (data.getGoodsType() == 8) {
                            // Rows are matched on shop, accountRecordId, storeRetention and
                            // goodsType, not on goods and stock ids.
                            XhRepastOrderInfo entity = GreenDaoForXhOrder.getInstance().getDao().queryBuilder()
                                    .where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                            XhRepastOrderInfoDao.Properties.AccountRecordId.eq(data.getAccountRecordId()),
                                            XhRepastOrderInfoDao.Properties.StoreRetention.eq(data.getStoreRetention()),
                                            XhRepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType())).build().unique();
                            // Two limits are checked in order. The first refuses any count above
                            // remainNum with a toast and changes nothing.
                            if (data.getGoodsType() == 8) {
                                //购买数量限制，如果大于剩余数量 则提示超过剩余数量
                                if (count > data.getRemainNum()) {
                                    CommToast.showShortMessage("购买数量超过剩余数量");
                                    return;
                                }

                                //如果开启了库存开关，购买数量不能高于店铺库存
                                if (data.getOpenStock() == 1) {
                                    // Above balance, when openStock is 1, a toast shows, the count
                                    // steps back by one and the update still runs. remainNum 5,
                                    // balance 2 and a shown count of 2 give 3, which passes the
                                    // first check, fails this one and is saved as 2.
                                    if (count > data.getBalance()) {
                                        CommToast.showShortMessage("购买数量大于库存");
                                        count--;
                                    }
                                }

                            }


                            double price = Double.parseDouble(data.getPrice());
                            if (entity != null) {
                                // The total is saved as 0 whatever the price. Nothing is written
                                // when no row matches, but the host refresh below still runs.
                                entity.setCount(count);
                                entity.setSjTotalMoney("0");
                                GreenDaoForXhOrder.getInstance().getDao().update(entity);
                                tv_count.setText(String.valueOf(count));
                                tv_sj_money.setText("0");
                            }
                        }
                        // Only Tag 0 goes to NewAccountConsumeToOrderActivity. Every other Tag, 2
                        // included, casts the context to NewToChangeOrderActivity.
                        if (Tag == 0) {
                            ((NewAccountConsumeToOrderActivity) getContext()).calculateMoney();
                            ((NewAccountConsumeToOrderActivity) getContext()).shopcartCount();
                        } else {
                            ((NewToChangeOrderActivity) getContext()).calculateMoney();
                            ((NewToChangeOrderActivity) getContext()).shopcartCount();
                        }

                    }
                });
                iv_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Floors at 0 like the other rows. At zero the matched row is deleted;
                        // otherwise its count drops and its total stays 0.
                        int count = Integer.parseInt(tv_count.getText().toString());
                        if (count - 1 <= 0) {
                            count = 0;
                        } else {
                            count = count - 1;
                        }
                        XhRepastOrderInfo entity = GreenDaoForXhOrder.getInstance().getDao().queryBuilder()
                                .where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()),
                                        XhRepastOrderInfoDao.Properties.AccountRecordId.eq(data.getAccountRecordId()),
                                        XhRepastOrderInfoDao.Properties.StoreRetention.eq(data.getStoreRetention()),
                                        XhRepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType())).build().unique();
                        // A missing row leaves the database untouched in both branches.
                        if (count <= 0) {
                            if (entity != null) {
                                GreenDaoForXhOrder.getInstance().getDao().deleteInTx(entity);
                                notifyDataSetChanged();
                            }
                        } else {
                            if (entity != null) {
                                double price = Double.parseDouble(entity.getPrice());
                                entity.setCount(count);
                                entity.setSjTotalMoney("0");
                                GreenDaoForXhOrder.getInstance().getDao().update(entity);
                                tv_count.setText(count + "");
                                tv_sj_money.setText("0");

                            }


                        }
                        if (Tag == 0) {
                            ((NewAccountConsumeToOrderActivity) getContext()).calculateMoney();
                            ((NewAccountConsumeToOrderActivity) getContext()).shopcartCount();
                        } else {
                            ((NewToChangeOrderActivity) getContext()).calculateMoney();
                            ((NewToChangeOrderActivity) getContext()).shopcartCount();
                        }

                    }
                });
            } catch (Exception e) {
                // A failure during binding is logged, and the rest of the bind, including the
                // remaining listeners, is skipped.
                Logging.d(e.toString());
            }
        }
    }

    /**
     * Holder for goodsType 3, a package. It shows the package contents from goodPackInfo, an
     * editable total, and plus and minus that use the principal rule. Plus also respects the stock
     * of goods inside the package.
     */
    private class XhToOrderServicePack extends BaseViewHolder<XhRepastOrderInfo> {
        TextView tv_name = $(R.id.tv_name);
        ContainsEmojiEditText tv_sj_money = $(R.id.tv_sj_money);
        TextView tv_ys_money = $(R.id.tv_ys_money);
        TextView tv_type = $(R.id.tv_type);
        TextView tv_count = $(R.id.tv_count);
        ImageView iv_delete = $(R.id.iv_delete);
        ImageView iv_jian = $(R.id.iv_jian);
        ImageView iv_jia = $(R.id.iv_jia);
        NoScrollListView ls_service_pack = $(R.id.ls_service_pack);


        public XhToOrderServicePack(ViewGroup parent) {
            super(parent, R.layout.item_xh_toorder_servicepack);
        }

        @Override
        public void setData(final XhRepastOrderInfo data) {

            try {
                setIsRecyclable(false);
                tv_sj_money.setEnabled(canChange);
                tv_name.setText(data.getGoodName());

                // A hand-typed total wins; otherwise it is sjMoney times count. The reference
                // total is price times count.
                if (data.getIsChangeMoney() == 1) {
                    tv_sj_money.setText(data.getSjTotalMoney());
                } else {
                    tv_sj_money.setText(StringUtils.twoDecimal(Double.parseDouble(data.getSjMoney()) * data.getCount()));
                }
                tv_ys_money.setText(StringUtils.twoDecimal(Double.parseDouble(data.getPrice()) * data.getCount()));
                tv_type.setText("套餐");
                tv_count.setText(data.getCount() + "");

                // Uses the same cached-watcher scheme as the shop row, with no extra derived
                // field.
                TextWatcher watcher = data.getWatcher();
                if (watcher == null) {
                    watcher = new TextWatcherCompat() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try {
                                if (!s.toString().isEmpty()) {
                                    double value = Double.parseDouble(s.toString().trim());
                                    if (!s.toString().trim().equals(StringUtils.twoDecimal(Double.parseDouble(data.getSjMoney()) * data.getCount()))) {
                                        data.setIsChangeMoney(1);
                                    } else {
                                        data.setIsChangeMoney(0);
                                    }
                                    data.setSjTotalMoney(value + "");
                                    if (Tag == 0) {
                                        ((NewAccountConsumeToOrderActivity) getContext()).calculateMoney();
                                    } else if (Tag == 1) {
                                        ((NewToChangeOrderActivity) getContext()).calculateMoney();
                                    } else if (Tag == 2) {
                                        ((PresellToNewOrderActivity) getContext()).calculateMoney();
                                    }

                                }
                            } catch (Exception e) {

                            }
                        }
                    };
                    data.setWatcher(watcher);
                }
                tv_sj_money.addTextChangedListener(watcher);

                // The parsed contents feed both the nested list and the stock check in the plus
                // listener below. If parsing fails, the exception skips the delete and quantity
                // listeners.
                NewShopInfoBean.DataBean mBean = GsonUtils.jsonToBean(data.getGoodPackInfo(), NewShopInfoBean.DataBean.class);
                List<NewShopInfoBean.DataBean.ServiceCardListBean> listBean = mBean.getServiceCardList();
                NoListServicePackAdapter mAdapter = new NoListServicePackAdapter(getContext(), listBean);
                ls_service_pack.setAdapter(mAdapter);

                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.GoToDelete(getDataPosition(), data);
                        }
                    }
                });

                iv_jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Before any write, each package entry with goodsType 0, reduceStock 1 and
                        // openStock 1 limits the new count to its balance.
                        int count = Integer.parseInt(tv_count.getText().toString().trim()) + 1;
                        //购物数量判断：如果套餐中有含商品的，则数量不能超过库存
                        for (NewShopInfoBean.DataBean.ServiceCardListBean bean : listBean) {
                            //必须是本店商品，且开启了库存开关
                            if (bean.getGoodsType() == 0 && bean.getReduceStock() == 1 && bean.getOpenStock() == 1) {
                                // A package entry with balance 2 and a shown count of 2 gives 3 >
                                // 2: a toast is shown and the click returns, with no database
                                // change or refresh.
                                if (count > bean.getBalance()) {
                                    ToastUitl.showShort("购买数量需小于套餐内商品库存");
                                    return;
                                }

                            }
                        }

                        // Matched on shop, goods id and goodsType, the same key minus uses.
                        if (data.getGoodsType() == 3) {
                            XhRepastOrderInfo entity = GreenDaoForXhOrder.getInstance().getDao().queryBuilder()
                                    .where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()), XhRepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                            XhRepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType())).build().unique();

                            double price = Double.parseDouble(data.getRemberSjMoeny());
                            if (entity != null) {
                                entity.setCount(count);
                                // Same principal rule as the service card: the item's price when
                                // count times member price exceeds principal and Tag is not 2,
                                // otherwise member price.
                                if (count * price > principal && Tag != 2) {
                                    entity.setSjTotalMoney(StringUtils.twoDecimal(count * Double.parseDouble(data.getPrice())));
                                    tv_sj_money.setText(StringUtils.twoDecimal(count * Double.parseDouble(data.getPrice())));

                                } else {
                                    entity.setSjTotalMoney(StringUtils.twoDecimal(count * price));
                                    tv_sj_money.setText(StringUtils.twoDecimal(count * price));
                                }
                                GreenDaoForXhOrder.getInstance().getDao().update(entity);
                                tv_count.setText(String.valueOf(count));
                                // Re-shows the saved total, which is the same text the branch
                                // above just set.
                                tv_sj_money.setText(entity.getSjTotalMoney());
                            }
                        }
                        if (Tag == 0) {
                            ((NewAccountConsumeToOrderActivity) getContext()).calculateMoney();
                            ((NewAccountConsumeToOrderActivity) getContext()).shopcartCount();
                        } else if (Tag == 1) {
                            ((NewToChangeOrderActivity) getContext()).calculateMoney();
                            ((NewToChangeOrderActivity) getContext()).shopcartCount();
                        } else if (Tag == 2) {
                            ((PresellToNewOrderActivity) getContext()).calculateMoney();
                            ((PresellToNewOrderActivity) getContext()).shopcartCount();
                        }

                    }
                });
                iv_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Floors at 0 and deletes the row at zero, with no package stock check on
                        // the way down.
                        int count = Integer.parseInt(tv_count.getText().toString());
                        if (count - 1 <= 0) {
                            count = 0;
                        } else {
                            count = count - 1;
                        }
                        XhRepastOrderInfo entity = GreenDaoForXhOrder.getInstance().getDao().queryBuilder()
                                .where(XhRepastOrderInfoDao.Properties.ShopId.eq(Constant.getShopInfo().getId()), XhRepastOrderInfoDao.Properties.GoodsId.eq(data.getGoodsId()),
                                        XhRepastOrderInfoDao.Properties.GoodsType.eq(data.getGoodsType())).build().unique();
                        if (count <= 0) {
                            if (entity != null) {
                                GreenDaoForXhOrder.getInstance().getDao().deleteInTx(entity);
                                notifyDataSetChanged();
                            }
                        } else {
                            double price = Double.parseDouble(entity.getRemberSjMoeny());
                            entity.setCount(count);
                            // Member price when within principal or when Tag is 2, otherwise the
                            // item's price.
                            if (count * price <= principal || Tag == 2) {
                                entity.setSjTotalMoney(StringUtils.twoDecimal(count * price));
                                tv_sj_money.setText(StringUtils.twoDecimal(count * price));
                            } else {
                                entity.setSjTotalMoney(StringUtils.twoDecimal(count * Double.parseDouble(data.getPrice())));
                                tv_sj_money.setText(StringUtils.twoDecimal(count * Double.parseDouble(data.getPrice())));
                            }
                            GreenDaoForXhOrder.getInstance().getDao().update(entity);
                            tv_count.setText(count + "");

                        }
                        // Refreshes totals and cart count after either branch.
                        if (Tag == 0) {
                            ((NewAccountConsumeToOrderActivity) getContext()).calculateMoney();
                            ((NewAccountConsumeToOrderActivity) getContext()).shopcartCount();
                        } else if (Tag == 1) {
                            ((NewToChangeOrderActivity) getContext()).calculateMoney();
                            ((NewToChangeOrderActivity) getContext()).shopcartCount();
                        } else if (Tag == 2) {
                            ((PresellToNewOrderActivity) getContext()).calculateMoney();
                            ((PresellToNewOrderActivity) getContext()).shopcartCount();
                        }

                    }
                });
            } catch (Exception e) {
            }
        }
    }


    /**
     * Holder for goodsType 1, a single service. It has a consumer picker, a money field applied by
     * tv_over, and a nested list of salesmen parsed from saleManList. Each list edit is written
     * back as JSON and saved with update(data), so data must be a stored entity.
     */
    private class XhToOrderService extends BaseViewHolder<XhRepastOrderInfo> {
        TextView tv_name = $(R.id.tv_name);
        ContainsEmojiEditText tv_sj_money = $(R.id.tv_sj_money);
        TextView tv_ys_money = $(R.id.tv_ys_money);
        TextView tv_xfz = $(R.id.tv_xfz);
        NoScrollEasyRecycle ls_service = $(R.id.ls_service);
        RelativeLayout rl_new_add = $(R.id.rl_new_add);
        ImageView iv_delete = $(R.id.iv_delete);
        TextView tv_over;


        /**
         * rl_new_add is looked up again after super, and tv_over is looked up only here.
         */
        public XhToOrderService(ViewGroup parent) {
            super(parent, R.layout.item_sk_service_toorder);
            rl_new_add = (RelativeLayout) $(R.id.rl_new_add);
            tv_over = $(R.id.tv_over);
        }

        @Override
        public void setData(final XhRepastOrderInfo data) {
            // isNotProcedure 1 hides the button for adding salesmen; any other value shows it.
            try {
                //判断是否可以新增技师
                if (data.getIsNotProcedure() == 1) {
                    rl_new_add.setVisibility(View.GONE);
                } else {
                    rl_new_add.setVisibility(View.VISIBLE);
                }
                setIsRecyclable(false);
                tv_sj_money.setEnabled(canChange);
                tv_name.setText(data.getGoodName());
                // The total and price are shown as stored, without recomputing from count.
                tv_sj_money.setText(data.getSjTotalMoney() + "");

                tv_ys_money.setText(data.getPrice());
                tv_xfz.setText(data.getConsumer());
                // The dialog is built from the member dataBean given to the constructor.
                tv_xfz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendDetailDialog dialog = new FriendDetailDialog(getContext(), dataBean.getId(), dataBean.getMemberName(), dataBean.getMobile(), 1);
                        dialog.show();
                        dialog.setCallBack(new FriendDetailDialog.callBack() {
                            @Override
                            public void gotoChangeFriend(NewHasFriendBean.DataBean bean) {
                                // The chosen friend's name is saved on this item's row, then every
                                // row rebinds.
                                data.setConsumer(bean.getName());
                                GreenDaoForXhOrder.getInstance().getDao().update(data);
                                notifyDataSetChanged();
                                Logging.e(tv_xfz.getText().toString());
                            }
                        });
                    }
                });

                // Count is set to 1 on the item at each bind. Nothing here saves it, but any later
                // update(data) writes it along with the rest of the entity.
                data.setCount(1);

                // Unlike the quantity rows, typed money reaches the item only when tv_over is
                // clicked. Empty text applies nothing.
                tv_over.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (!tv_sj_money.getText().toString().trim().isEmpty()) {
                            // Count is 1 here, so text equal to twoDecimal of sjMoney itself
                            // resets isChangeMoney; sjMoney 40 and text 35 set it to 1.
                            if (!tv_sj_money.getText().toString().trim().equals(StringUtils.twoDecimal(Double.parseDouble(data.getSjMoney()) * data.getCount()))) {
                                data.setIsChangeMoney(1);
                            } else {
                                data.setIsChangeMoney(0);
                            }
                            //重新赋值
                            double value = Double.parseDouble(tv_sj_money.getText().toString().trim());
                            // Stored as Java's double text, so 35 becomes "35.0". The item is not
                            // saved to the database here.
                            data.setSjTotalMoney(value + "");
                            notifyDataSetChanged();
                            // Only Tag 0 reaches NewAccountConsumeToOrderActivity; any other Tag
                            // casts the context to NewToChangeOrderActivity.
                            if (Tag == 0) {
                                ((NewAccountConsumeToOrderActivity) getContext()).calculateMoney();
                            } else {
                                ((NewToChangeOrderActivity) getContext()).calculateMoney();
                            }
                        }
                    }
                });
                ls_service.setLayoutManager(new LinearLayoutManager(getContext()));
                // The list is parsed fresh at each bind. The callbacks below change this copy and
                // write it back to saleManList after every edit.
                List<SaleListBean.DataBean> list_service = GsonUtils.jsonToBeanList(data.getSaleManList(), SaleListBean.DataBean.class);
                // The two int arguments are 0 and 0 here, and 1 and 0 in the use-card row.
                NoListServiceSaleManReAdapter list_service_adapter = new NoListServiceSaleManReAdapter(getContext(), data, 0, 0, Tag);
                list_service_adapter.setCanChange(canChange);
                ls_service.setAdapter(list_service_adapter);
                // Clears and refills the adapter from the parsed list, then redraws.
                list_service_adapter.clear();
                list_service_adapter.addAll(list_service);
                list_service_adapter.notifyDataSetChanged();
                list_service_adapter.setCallBack(new NoListServiceSaleManReAdapter.CallBack() {
                    @Override
                    public void getDeletSale(final int position) {
                        // The holder's data position is only logged.
                        Logging.e(getDataPosition() + "");
                        // A row keeps at least one salesman; with one left, delete is refused with
                        // a toast.
                        if (list_service.size() > 1) {
                            // When isNotProcedure is 1, the removal waits for confirmation in
                            // SureToCancleDialog, and the remaining salesmen then share 100
                            // evenly.
                            if (data.getIsNotProcedure() == 1) {
                                SureToCancleDialog dialog = new SureToCancleDialog(getContext(), 3);
                                dialog.show();
                                dialog.setCallBack(new SureToCancleDialog.callBack() {
                                    @Override
                                    public void toCancle() {
                                        //点击确定才会执行删除
                                        list_service.remove(position);


                                        //平分比例
                                        Double count = Double.parseDouble(MathHelper.getIntTwoString(Double.parseDouble("100") / list_service.size()));

                                        // With two left, each calcValue becomes 50. With three
                                        // left, 100 / 3 is passed through
                                        // MathHelper.getIntTwoString, parsed back, and that one
                                        // value is given to all three.
                                        for (int i = 0; i <= list_service.size() - 1; i++) {
                                            list_service.get(i).setCalcValue(count);
                                        }
                                        // isReduceWaiter is set to 1 after any removal or addition
                                        // of salesmen.
                                        data.setIsReduceWaiter(1);
                                        data.setSaleManList(GsonUtils.objectToJson(list_service));
                                        GreenDaoForXhOrder.getInstance().getDao().update(data);
                                        list_service_adapter.notifyDataSetChanged();
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                // Without confirmation the entry is removed at once, and calcValue
                                // of the rest is left unchanged.
                                list_service.remove(position);
                                data.setIsReduceWaiter(1);
                                data.setSaleManList(GsonUtils.objectToJson(list_service));
                                GreenDaoForXhOrder.getInstance().getDao().update(data);
                                list_service_adapter.notifyDataSetChanged();
                                notifyDataSetChanged();
                            }
                        } else {
                            ToastUitl.showShort("亲，不能再删除了");
                        }
                    }

                    @Override
                    public void getCheck(int position) {
                        // Flips the entry's isAdapter flag, then saves and redraws.
                        if (list_service.get(position).isAdapter()) {
                            list_service.get(position).setAdapter(false);
                        } else {
                            list_service.get(position).setAdapter(true);
                        }
                        data.setSaleManList(GsonUtils.objectToJson(list_service));
                        GreenDaoForXhOrder.getInstance().getDao().update(data);
                        list_service_adapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                    }

                    @Override
                    public void getChangeName(final int position, int goodsId) {
                        // The goodsId is kept in the adapter-wide mGoodsId, which every service
                        // row's add button passes on later.
                        mGoodsId=goodsId;
                        // Choices are built from GreenDaoForXhOrder's list; the use-card row
                        // passes this adapter's items instead.
                        ServiceManSingleDialog dialog = new ServiceManSingleDialog(getContext(), GreenDaoForXhOrder.getInstance().getList(), 1, goodsId);
                        dialog.show();
                        dialog.setCallback(new ServiceManSingleDialog.Callback() {
                            @Override
                            public void OnSelectSHopMan(SaleListBean.DataBean bean) {
                                // Only the name and id of the picked salesman are copied;
                                // calcValue and the other fields of the entry stay as they were.
                                list_service.get(position).setBackUserName(bean.getBackUserName());
                                list_service.get(position).setId(bean.getId());
                                data.setSaleManList(GsonUtils.objectToJson(list_service));
                                GreenDaoForXhOrder.getInstance().getDao().update(data);
                                list_service_adapter.notifyDataSetChanged();
                                notifyDataSetChanged();
                                Logging.e(GreenDaoForXhOrder.getInstance().getList().size() + "");
                            }
                        });
                    }
                });
                rl_new_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Passes mGoodsId, taken from the latest rename in any service row, or 0
                        // if there has been none yet.
                        ServiceManOtherDialog dialog = new ServiceManOtherDialog(getContext(), 1, 0, data, 1,mGoodsId,false);
                        dialog.show();
                        dialog.setCallback(new ServiceManOtherDialog.Callback() {
                            @Override
                            public void OnSelectSHopMan(List<SaleListBean.DataBean> bean) {
                                data.setIsReduceWaiter(1);
                                // Chosen salesmen are appended without changing calcValue of those
                                // already listed.
                                list_service.addAll(bean);
                                data.setSaleManList(GsonUtils.objectToJson(list_service));
                                GreenDaoForXhOrder.getInstance().getDao().update(data);
                                list_service_adapter.notifyDataSetChanged();
                                notifyDataSetChanged();
                            }
                        });


                    }
                });
                // Deletion is left to the host CallBack.
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.GoToDelete(getDataPosition(), data);
                        }
                    }
                });

            } catch (Exception e) {
                // A bind failure is logged, and the listeners after the failing step are not set.
                Logging.e(e.toString());
            }

        }
    }

    /**
     * Holder for goodsType 7 (view type USECARD). The money field is read-only red text, tv_sf
     * holds an editable amount kept as fwMoney, and the salesman list works as in the service row.
     */
    private class XhToOrderUseCard extends BaseViewHolder<XhRepastOrderInfo> {
        TextView tv_name = $(R.id.tv_name);
        ContainsEmojiEditText tv_sj_money = $(R.id.tv_sj_money);
        TextView tv_ys_money = $(R.id.tv_ys_money);
        TextView tv_xfz = $(R.id.tv_xfz);
        ContainsEmojiEditText tv_sf = $(R.id.tv_sf);
        NoScrollEasyRecycle ls_service = $(R.id.ls_service);
        RelativeLayout rl_new_add = $(R.id.rl_new_add);
        ImageView iv_delete = $(R.id.iv_delete);

        /**
         * rl_new_add and tv_sf are looked up again after super.
         */
        public XhToOrderUseCard(ViewGroup parent) {
            super(parent, R.layout.item_xh_service_toorder);
            rl_new_add = (RelativeLayout) $(R.id.rl_new_add);
            tv_sf = (ContainsEmojiEditText) $(R.id.tv_sf);
        }

        @Override
        public void setData(final XhRepastOrderInfo data) {
            try {
                if (data.getIsNotProcedure() == 1) {
                    rl_new_add.setVisibility(View.GONE);
                } else {
                    rl_new_add.setVisibility(View.VISIBLE);
                }
                tv_name.setText(data.getGoodName());
                // Shows goodName followed by "*1次" instead of an amount, and is never editable.
                tv_sj_money.setText(data.getGoodName() + "*1次");
                tv_sj_money.setEnabled(false);
                tv_sf.setEnabled(canChange);
                tv_sj_money.setTextColor(getContext().getResources().getColor(R.color.red));
                // Each bind sets sjTotalMoney and remberSjMoeny to "0" on the item in memory. The
                // next update(data) from a dialog or list callback saves those zeros with the rest
                // of the entity.
                data.setSjTotalMoney("0");
                data.setRemberSjMoeny("0");
                tv_ys_money.setText(data.getPrice());
                tv_xfz.setText(data.getConsumer());
                tv_xfz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendDetailDialog dialog = new FriendDetailDialog(getContext(), dataBean.getId(), dataBean.getMemberName(), dataBean.getMobile(), 1);
                        dialog.show();
                        dialog.setCallBack(new FriendDetailDialog.callBack() {
                            @Override
                            public void gotoChangeFriend(NewHasFriendBean.DataBean bean) {
                                data.setConsumer(bean.getName());
                                GreenDaoForXhOrder.getInstance().getDao().update(data);
                                notifyDataSetChanged();
                                Logging.e(GreenDaoForXhOrder.getInstance().getList().size() + "");
                            }
                        });
                    }
                });
                // A null fwMoney is shown as the text "null".
                tv_sf.setText(data.getFwMoney() + "");

                // A cached watcher held separately on the item as sfWatcher.
                TextWatcher sfWatcher = data.getSfWatcher();
                if (sfWatcher == null) {
                    sfWatcher = new TextWatcherCompat() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try {
                                // fwMoney is stored as the trimmed text without parsing, so any
                                // non-empty text reaches the item before the host recalculates.
                                if (!s.toString().trim().isEmpty()) {
                                    data.setFwMoney(s.toString().trim());

                                    // Only Tag 0 reaches NewAccountConsumeToOrderActivity; any
                                    // other Tag casts the context to NewToChangeOrderActivity.
                                    if (Tag == 0) {
                                        ((NewAccountConsumeToOrderActivity) getContext()).calculateMoney();
                                    } else {
                                        ((NewToChangeOrderActivity) getContext()).calculateMoney();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    };
                    data.setSfWatcher(sfWatcher);
                }
                tv_sf.addTextChangedListener(sfWatcher);

                // Count is fixed at 1 at each bind, as in the service row.
                data.setCount(1);
                String saleManList = data.getSaleManList();
                ls_service.setLayoutManager(new LinearLayoutManager(getContext()));
                final List<SaleListBean.DataBean> list_useCard = GsonUtils.jsonToBeanList(saleManList, SaleListBean.DataBean.class);

                // Mode arguments 1 and 0 separate this list from the service row's list in the
                // nested adapter.
                final NoListServiceSaleManReAdapter useCard_adapter = new NoListServiceSaleManReAdapter(getContext(), data, 1, 0, Tag);
                useCard_adapter.setCanChange(canChange);
                ls_service.setAdapter(useCard_adapter);
                useCard_adapter.clear();
                useCard_adapter.addAll(list_useCard);
                useCard_adapter.notifyDataSetChanged();
                useCard_adapter.setCallBack(new NoListServiceSaleManReAdapter.CallBack() {
                    @Override
                    public void getDeletSale(final int position) {
                        // Same rules as the service row: at least one salesman stays, and removal
                        // waits for confirmation when isNotProcedure is 1.
                        if (list_useCard.size() > 1) {
                            if (data.getIsNotProcedure() == 1) {
                                SureToCancleDialog dialog = new SureToCancleDialog(getContext(), 3);
                                dialog.show();
                                dialog.setCallBack(new SureToCancleDialog.callBack() {
                                    @Override
                                    public void toCancle() {
                                        //点击确定才会执行删除
                                        list_useCard.remove(position);
                                        //平分比例
                                        Double count = Double.parseDouble(MathHelper.getIntTwoString(Double.parseDouble("100") / list_useCard.size()));


                                        // The remaining entries all get the same share of 100,
                                        // derived the same way as in the service row.
                                        for (int i = 0; i <= list_useCard.size() - 1; i++) {
                                            list_useCard.get(i).setCalcValue(count);
                                        }
                                        data.setIsReduceWaiter(1);
                                        data.setSaleManList(GsonUtils.objectToJson(list_useCard));
                                        GreenDaoForXhOrder.getInstance().getDao().update(data);
                                        useCard_adapter.notifyDataSetChanged();
                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                // Without confirmation the entry is removed and the others keep
                                // their calcValue.
                                data.setIsReduceWaiter(1);
                                list_useCard.remove(position);
                                data.setSaleManList(GsonUtils.objectToJson(list_useCard));
                                GreenDaoForXhOrder.getInstance().getDao().update(data);
                                useCard_adapter.notifyDataSetChanged();
                                notifyDataSetChanged();
                            }


                        } else {
                            ToastUitl.showShort("亲，不能再删除了");

                        }

                    }

                    @Override
                    public void getCheck(int position) {
                        // Toggles isAdapter on the entry, then saves the list and redraws.
                        if (list_useCard.get(position).isAdapter()) {
                            list_useCard.get(position).setAdapter(false);
                        } else {
                            list_useCard.get(position).setAdapter(true);
                        }
                        data.setSaleManList(GsonUtils.objectToJson(list_useCard));
                        GreenDaoForXhOrder.getInstance().getDao().update(data);
                        useCard_adapter.notifyDataSetChanged();
                        notifyDataSetChanged();
                    }

                    @Override
                    public void getChangeName(final int position, int goodsId) {
                        // Offers this adapter's items as choices and does not record goodsId in
                        // mGoodsId.
                        ServiceManSingleDialog dialog = new ServiceManSingleDialog(getContext(), getAllData(), 1,goodsId);
                        dialog.show();
                        dialog.setCallback(new ServiceManSingleDialog.Callback() {
                            @Override
                            public void OnSelectSHopMan(SaleListBean.DataBean bean) {
                                list_useCard.get(position).setBackUserName(bean.getBackUserName());
                                list_useCard.get(position).setId(bean.getId());

                                data.setSaleManList(GsonUtils.objectToJson(list_useCard));
                                GreenDaoForXhOrder.getInstance().getDao().update(data);
                                useCard_adapter.notifyDataSetChanged();
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
                rl_new_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes 1 where the service row passes mGoodsId.
                        ServiceManOtherDialog dialog = new ServiceManOtherDialog(getContext(), 1, 0, data, 1,1,false);
                        dialog.show();
                        dialog.setCallback(new ServiceManOtherDialog.Callback() {
                            @Override
                            public void OnSelectSHopMan(List<SaleListBean.DataBean> bean) {
                                data.setIsReduceWaiter(1);
                                list_useCard.addAll(bean);
                                data.setSaleManList(GsonUtils.objectToJson(list_useCard));
                                GreenDaoForXhOrder.getInstance().getDao().update(data);
                                useCard_adapter.notifyDataSetChanged();
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
                // Deletion is left to the host CallBack.
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.GoToDelete(getDataPosition(), data);
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Unregisters this adapter from the default EventBus if it is registered. The isRegistered
     * check makes extra calls do nothing.
     */
    public void onDestory() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The host listener for delete and store-retention clicks. Each use checks it for null, so
     * without setCallBack those buttons do nothing.
     */
    CallBack callBack;

    /**
     * Can be called at any time; rows read the field when clicked, not when bound.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Positions passed to the host are the holder's data positions at click time. GoToDelete
     * serves every delete button that has a listener, and goToLd serves the shop row's retention
     * area and icon.
     */
    public interface CallBack {
        void GoToDelete(int position, XhRepastOrderInfo data);

        void goToZs(int position);

        void goToLd(int position, XhRepastOrderInfo data);
    }
}
