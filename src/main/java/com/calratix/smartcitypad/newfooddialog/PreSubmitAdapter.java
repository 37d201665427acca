/*
 * Lists one table's order lines in a RecyclerView and produces the totals and request bodies built
 * from them. Each row's layout is chosen by bean.state: 3 is a title row, 2 is the order-remark
 * row, 1 is a new line not yet submitted, and 0 or above 3 is a line already ordered. Only state-1
 * lines can be changed. Their plus and minus buttons change the stored NewShopFoodBean count for
 * the table's facilityId, update sellNum, notify through EventBus and the optional listener, and
 * redraw. The query methods read the current mDatas, so they reflect every edit made so far,
 * including remarks typed into the rows.
 */
package com.calratix.smartcitypad.newfooddialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdara.cosmetology.util.GlideUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.NewFoodDaoUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.entity.NewFoodHasOrderEntity;
import com.calratix.smartcitypad.newfoodact.TablePageList;
import com.calratix.smartcitypad.utils.StockUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 预下单item     ==》有原点餐item
 */
public class PreSubmitAdapter extends MultiItemTypeAdapter<NewFoodHasOrderEntity.ScPresaleInfosBean> {

    /**
     * Optional, and may stay null. It is called after every successful plus or minus.
     */
    private BuyNumberChangeListener changeListener;
    /**
     * Supplies facilityId for looking up the stored food count behind each new line.
     */
    private final TablePageList tablePageList;

    public void setChangeListener(final BuyNumberChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    public PreSubmitAdapter(final Context context, TablePageList tablePageList) {
        super(context, new ArrayList<>());
        this.tablePageList = tablePageList;
        // Title row with no bound data. Making it non-recyclable keeps its view from being reused
        // for another row type.
        addItemViewDelegate(new ItemViewDelegate<NewFoodHasOrderEntity.ScPresaleInfosBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_pre_order_title;
            }

            @Override
            public boolean isForViewType(final NewFoodHasOrderEntity.ScPresaleInfosBean item, final int position) {
                return item.state == 3;
            }

            @Override
            public void convert(final ViewHolder holder, final NewFoodHasOrderEntity.ScPresaleInfosBean scPresaleInfosBean, final int position) {
                holder.setIsRecyclable(false);
            }
        });

        // Order-remark row. The typed text is written straight into the bean's goodsSpecRemarks,
        // which getOrderRemark later reads.
        addItemViewDelegate(new ItemViewDelegate<NewFoodHasOrderEntity.ScPresaleInfosBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_pre_order_remark;
            }

            @Override
            public boolean isForViewType(final NewFoodHasOrderEntity.ScPresaleInfosBean item, final int position) {
                return item.state == 2;
            }

            @Override
            public void convert(final ViewHolder holder, final NewFoodHasOrderEntity.ScPresaleInfosBean scPresaleInfosBean, final int position) {
                // This row's view is never recycled, so its watcher is kept on the bean. It is
                // replaced on each bind so that only one watcher writes the remark.
                holder.setIsRecyclable(false);
                final EditText et_remark = holder.getView(R.id.et_remark);
                et_remark.setText(scPresaleInfosBean.goodsSpecRemarks);
                if (scPresaleInfosBean.textWatcher != null) {
                    et_remark.removeTextChangedListener(scPresaleInfosBean.textWatcher);
                    scPresaleInfosBean.textWatcher = null;
                }
                et_remark.addTextChangedListener(scPresaleInfosBean.textWatcher = new TextWatcherCompat() {
                    @Override
                    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                        super.onTextChanged(s, start, before, count);
                        scPresaleInfosBean.goodsSpecRemarks = s.toString().trim();
                    }
                });
            }
        });

        // New-line row. Its views are recycled, so the remark watcher lives in the view's tag and
        // is swapped on every bind.
        addItemViewDelegate(new ItemViewDelegate<NewFoodHasOrderEntity.ScPresaleInfosBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_pre_order;
            }

            @Override
            public boolean isForViewType(final NewFoodHasOrderEntity.ScPresaleInfosBean item, final int position) {
                return item.state == 1;
            }

            @Override
            public void convert(final ViewHolder holder, final NewFoodHasOrderEntity.ScPresaleInfosBean scPresaleInfosBean, int position) {
                final ImageView iv_food_right = holder.getView(R.id.iv_food_right);
                GlideUtils.loadImage(iv_food_right.getContext(), scPresaleInfosBean.imageUrl, iv_food_right);
                holder.setText(R.id.tx_name_food, scPresaleInfosBean.goodsSpecName + (scPresaleInfosBean.isTc ? "-套餐" : ""));
                holder.setText(R.id.tx_pay_food_price, "¥" + StringUtils.twoDecimal(scPresaleInfosBean.modifyPrice));
                // Removes the watcher left from the last bean bound to this view before setText.
                // Otherwise showing this bean's remark would overwrite the earlier bean's
                // goodsSpecRemarks.
                final Object oldRemarkWatcher = holder.getView(R.id.tx_remark_food).getTag(R.id.tx_remark_food);
                if (oldRemarkWatcher instanceof TextWatcherCompat) {
                    ((EditText) holder.getView(R.id.tx_remark_food)).removeTextChangedListener((TextWatcherCompat) oldRemarkWatcher);
                }
                holder.setText(R.id.tx_remark_food, scPresaleInfosBean.goodsSpecRemarks);
                holder.setText(R.id.tx_guige, "规格: " + scPresaleInfosBean.stockName);
                holder.setText(R.id.tx_order_number, "x" + scPresaleInfosBean.sellNum);

                //限时套餐 点餐备注
                final EditText tx_remark_food = holder.getView(R.id.tx_remark_food);
                // The tx_membertc badge shows only for lines with a positive stayGoodsId. Those
                // same lines are capped at the remaining package count in addBuyNumber.
                holder.setVisible(R.id.tx_membertc, scPresaleInfosBean.stayGoodsId > 0);
                holder.setOnClickListener(R.id.image_add, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(final View v) {
                        addBuyNumber(position, scPresaleInfosBean);
                    }

                });
                // Package lines (isTc) hide the plus and minus buttons. Both handlers also return
                // early for them.
                holder.setVisible(R.id.image_add, !scPresaleInfosBean.isTc);
                holder.setVisible(R.id.image_remove, !scPresaleInfosBean.isTc);

                holder.setOnClickListener(R.id.image_remove, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(final View v) {
                        removeBuyNumber(position, scPresaleInfosBean);
                    }
                });
                //备注
                final TextWatcherCompat textWatcherCompat = new TextWatcherCompat() {
                    @Override
                    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                        super.onTextChanged(s, start, before, count);
                        scPresaleInfosBean.goodsSpecRemarks = s.toString().trim();
                    }
                };
                // The watcher is attached only while the field has focus, so text set from code on
                // an unfocused view never writes back into the bean.
                tx_remark_food.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(final View v, final boolean hasFocus) {
                        if (hasFocus) {
                            tx_remark_food.addTextChangedListener(textWatcherCompat);
                        } else {
                            tx_remark_food.removeTextChangedListener(textWatcherCompat);
                        }
                    }
                });
                // Stores this bind's watcher so the next bind of this view can remove it.
                tx_remark_food.setTag(R.id.tx_remark_food, textWatcherCompat);
                // If the view already has focus, the focus listener will not fire again, so the
                // watcher is attached here directly.
                if (tx_remark_food.hasFocus()) {
                    tx_remark_food.addTextChangedListener(textWatcherCompat);
                }
            }
        });


        // Already-ordered, read-only row. It shows the print progress and the gift or refund tag.
        addItemViewDelegate(new ItemViewDelegate<NewFoodHasOrderEntity.ScPresaleInfosBean>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_has_order;
            }

            @Override
            public boolean isForViewType(final NewFoodHasOrderEntity.ScPresaleInfosBean item, final int position) {
                return item.state == 0 || item.state > 3;
            }

            @Override
            public void convert(final ViewHolder holder, final NewFoodHasOrderEntity.ScPresaleInfosBean scPresaleInfosBean, final int position) {
                holder.setIsRecyclable(false);
                final ImageView iv_food_right = holder.getView(R.id.iv_food_right);
                GlideUtils.loadImage(iv_food_right.getContext(), scPresaleInfosBean.goodsPictureUrl, iv_food_right);
                holder.setText(R.id.tx_name_food, scPresaleInfosBean.goodsSpecName + (scPresaleInfosBean.isTc || scPresaleInfosBean.detailId > 0 ? "-套餐" : ""));
                holder.setText(R.id.tx_pay_food_price, "¥" + StringUtils.twoDecimal(scPresaleInfosBean.modifyPrice));
                holder.setText(R.id.tx_remark_food, stringValue(scPresaleInfosBean.goodsSpecRemarks));
                holder.setText(R.id.tx_guige, "规格: " + scPresaleInfosBean.stockName);
                holder.setText(R.id.tx_order_number, "x" + scPresaleInfosBean.sellNum);


                final TextView tx_order_print_over = holder.getView(R.id.tx_order_print_over);
                // printStatus 1, 3 and 4 have their own labels, and any other value shows the
                // completed label. For example, 2 reads as completed, while 0 hides the label (see
                // the visibility line below).
                if (scPresaleInfosBean.printStatus == 1) {
                    tx_order_print_over.setText("已出单");
                } else if (scPresaleInfosBean.printStatus == 3) {
                    tx_order_print_over.setText("制作中");
                } else if (scPresaleInfosBean.printStatus == 4) {
                    tx_order_print_over.setText("待取餐");
                } else {
                    tx_order_print_over.setText("已完成");
                }
                tx_order_print_over.setVisibility(scPresaleInfosBean.printStatus != 0 ? View.VISIBLE : View.GONE);

                final TextView tx_order_for_right = holder.getView(R.id.tx_order_food_right);
                // The text is "赠" for modifyStatus 2 and "退" otherwise, but the label is visible
                // only for 2 and 3.
                tx_order_for_right.setText(scPresaleInfosBean.modifyStatus == 2 ? "赠" : "退");
                tx_order_for_right.setVisibility(scPresaleInfosBean.modifyStatus == 2 || scPresaleInfosBean.modifyStatus == 3 ? View.VISIBLE : View.GONE);
            }
        });


    }


    /**
     * Lowers the stored count by one. If the count reaches zero, the stored row is deleted and the
     * line leaves the list. For example, a count of 1 becomes 0, the DAO row is deleted and the
     * bean at position is removed. If that was the last state-1 line, the remark row goes as well.
     */
    private void removeBuyNumber(final int position, final NewFoodHasOrderEntity.ScPresaleInfosBean bean) {
        if (bean.isTc) return;
        final NewShopFoodBean queryGoods = NewFoodDaoUtils.queryGoods(tablePageList.facilityId, bean);
        if (queryGoods == null) return;
        final int num = queryGoods.getFoodCount() - 1;
        queryGoods.setFoodCount(num);
        // sellNum is updated only when the line stays. A removed bean is no longer shown.
        if (num >= 1) {
            GreenDaoUtils.getInstance().getDao().update(queryGoods);
            bean.sellNum = num;
        } else {//<=0 当前食品没加数量
            GreenDaoUtils.getInstance().getDao().delete(queryGoods);
            // position is the one captured at bind time. The full notifyDataSetChanged below
            // rebinds every row, so later clicks get fresh positions.
            mDatas.remove(position);
            if (getNewItems().isEmpty()) {
                final int index = findRemarkTitleIndex();
                if (index >= 0) {
                    mDatas.remove(index);//删除备注
                }
            }

        }
        // A full refresh is needed because rows may have been removed. The events and the listener
        // fire in both branches.
        notifyDataSetChanged();
        EventBus.getDefault().post("dialog");
        EventBus.getDefault().post(new BuyNumberChangeEvent());
        if (changeListener != null) {
            changeListener.change();
        }
    }

    /**
     * Returns the first state-2 row's index, or -1 if there is no remark row.
     */
    private int findRemarkTitleIndex() {
        for (int i = 0; i < mDatas.size(); i++) {
            final NewFoodHasOrderEntity.ScPresaleInfosBean bean = mDatas.get(i);
            if (bean.state == 2) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sums sellNum over new lines only. For example, new lines with 2 and 3 give 5, and ordered
     * lines add nothing.
     */
    public int childCount() {
        int count = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            final NewFoodHasOrderEntity.ScPresaleInfosBean bean = mDatas.get(i);
            if (bean.state == 1) {
                count += bean.sellNum;
            }
        }
        return count;
    }

    /**
     * Raises the stored count by one after the stock check. Package lines are ignored, and lines
     * whose stored record cannot be found are left as they are.
     */
    private void addBuyNumber(int position, final NewFoodHasOrderEntity.ScPresaleInfosBean bean) {
        if (bean.isTc) return;

        if (!StockUtils.checkStock(bean)) return;


        final NewShopFoodBean queryGoods = NewFoodDaoUtils.queryGoods(tablePageList.facilityId, bean);
        if (queryGoods == null) return;


        final int num = queryGoods.getFoodCount() + 1;

        // Member-package lines cannot exceed getAllNum. For example, with allNum 3 and a count of
        // 3, num becomes 4, the toast shows and nothing changes.
        if (queryGoods.getStayGoodsId() > 0 && num > queryGoods.getAllNum()) {
            ToastUitl.showShort("下单数量不能超过套餐剩余数量");
            return;
        }


        queryGoods.setFoodCount(num);
        GreenDaoUtils.getInstance().getDao().update(queryGoods);

        EventBus.getDefault().post("dialog");
        EventBus.getDefault().post(new BuyNumberChangeEvent());

        // The bean mirrors the stored count so the row and childCount agree with the database.
        bean.sellNum = num;

        // Only this row changes here, unlike removal, so a single-item refresh is enough.
        notifyItemChanged(position);
        if (changeListener != null) {
            changeListener.change();
        }
    }


    /**
     * Replaces every row, title and remark rows included. The caller must supply them with the
     * right states.
     */
    public void setNewData(final List<NewFoodHasOrderEntity.ScPresaleInfosBean> emptyList) {
        mDatas.clear();
        mDatas.addAll(emptyList);
        notifyDataSetChanged();
    }


    /**
     * 预下单和原点餐计算
     */
    public String queryAmount() {
        // Sums sellNum × modifyPrice over all rows whose modifyStatus is below 2, so gift (2) and
        // refund (3) lines are left out. For example, 2 × 12.5 plus 1 × 8 gives "33.00".
        double d = 0;
        for (int j = 0; j < mDatas.size(); j++) {
            NewFoodHasOrderEntity.ScPresaleInfosBean bean = mDatas.get(j);
            if (bean.modifyStatus < 2) {
                d = d + bean.sellNum * bean.modifyPrice;
            }
        }
        return StringUtils.twoDecimal(d);
    }

    /**
     * Returns the remark row's text, with null turned into "". Returns null when there is no
     * remark row.
     */
    public String getOrderRemark() {
        for (int i = 0; i < mDatas.size(); i++) {
            final NewFoodHasOrderEntity.ScPresaleInfosBean bean = mDatas.get(i);
            if (bean.state == 2) {
                return stringValue(bean.goodsSpecRemarks);
            }
        }
        return null;
    }

    /**
     * Builds a fresh list, so callers can change it without touching the adapter's rows.
     */
    public List<NewFoodHasOrderEntity.ScPresaleInfosBean> getNewItems() {
        final List<NewFoodHasOrderEntity.ScPresaleInfosBean> scPresaleInfos = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            final NewFoodHasOrderEntity.ScPresaleInfosBean bean = mDatas.get(i);
            if (bean.state == 1) {
                scPresaleInfos.add(bean);
            }
        }
        return scPresaleInfos;
    }

    /**
     * Takes every row with state 1 or below, so new and already-ordered lines both count. Rows
     * with state above 3 are still left out, even though they are drawn as ordered.
     */
    private List<NewFoodHasOrderEntity.ScPresaleInfosBean> getItems() {
        final List<NewFoodHasOrderEntity.ScPresaleInfosBean> scPresaleInfos = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            final NewFoodHasOrderEntity.ScPresaleInfosBean bean = mDatas.get(i);
            if (bean.state <= 1) {
                scPresaleInfos.add(bean);
            }
        }
        return scPresaleInfos;
    }

    /**
     * Print body for new lines only: spec id, quantity and remark, with a null remark sent as "".
     */
    public Object getAppendPrintForm() {
        final List<Map<String, Object>> scPresaleInfos = new ArrayList<>();
        final List<NewFoodHasOrderEntity.ScPresaleInfosBean> items = getNewItems();
        for (int i = 0; i < items.size(); i++) {
            final NewFoodHasOrderEntity.ScPresaleInfosBean bean = items.get(i);
            final Map<String, Object> map = new HashMap<>();
            map.put("goodsSpecId", bean.goodsSpecId);
            map.put("sellNum", bean.sellNum);
            map.put("goodsSpecRemarks", stringValue(bean.goodsSpecRemarks));
            scPresaleInfos.add(map);
        }
        return scPresaleInfos;
    }

    /**
     * Same print body as above, but for every line getItems returns.
     */
    public Object getPrintForm() {
        final List<Map<String, Object>> scPresaleInfos = new ArrayList<>();
        final List<NewFoodHasOrderEntity.ScPresaleInfosBean> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            final NewFoodHasOrderEntity.ScPresaleInfosBean bean = items.get(i);
            final Map<String, Object> map = new HashMap<>();
            map.put("goodsSpecId", bean.goodsSpecId);
            map.put("sellNum", bean.sellNum);
            map.put("goodsSpecRemarks", stringValue(bean.goodsSpecRemarks));
            scPresaleInfos.add(map);
        }
        return scPresaleInfos;
    }

    /**
     * Order body for new lines only. Package fields are added only when isTc is true, and
     * stayGoodsId only when it is positive.
     */
    public Object getNewsOrderForm() {
        final List<Map<String, Object>> scPresaleInfos = new ArrayList<>();
        final List<NewFoodHasOrderEntity.ScPresaleInfosBean> items = getNewItems();
        for (int i = 0; i < items.size(); i++) {
            final NewFoodHasOrderEntity.ScPresaleInfosBean bean = items.get(i);
            final Map<String, Object> map = new HashMap<>();
            map.put("goodsSpecId", bean.goodsSpecId);
            map.put("goodsSpecName", bean.goodsSpecName);
            // unitPrice and modifyPrice both carry the line's modifyPrice.
            map.put("unitPrice", bean.modifyPrice);
            map.put("modifyPrice", bean.modifyPrice);
            map.put("modifyStatus", 0);//0:不修改
            map.put("sellNum", bean.sellNum);
            map.put("unitId", bean.unitId);
            map.put("goodsSpecRemarks", stringValue(bean.goodsSpecRemarks));
            //添加会员餐判断
            if (bean.isTc) {
                map.put("packageId", bean.packageId);
                map.put("packageTimeStamp", bean.getPackageTimeStamp());//套餐时间戳
            }
            if (bean.stayGoodsId > 0) {
                map.put("stayGoodsId", bean.stayGoodsId);
            }
            scPresaleInfos.add(map);
        }
        return scPresaleInfos;
    }

    //遍历得到下单的数据
    public Object getOrderForm() {
        // Same order body as getNewsOrderForm, built from getItems, so lines that were already
        // ordered are sent again.
        final List<Map<String, Object>> scPresaleInfos = new ArrayList<>();
        final List<NewFoodHasOrderEntity.ScPresaleInfosBean> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            final NewFoodHasOrderEntity.ScPresaleInfosBean bean = items.get(i);
            final Map<String, Object> map = new HashMap<>();
            map.put("goodsSpecId", bean.goodsSpecId);
            map.put("goodsSpecName", bean.goodsSpecName);
            map.put("unitPrice", bean.modifyPrice);
            map.put("modifyPrice", bean.modifyPrice);
            map.put("modifyStatus", 0);//0:不修改
            map.put("sellNum", bean.sellNum);
            map.put("unitId", bean.unitId);
            map.put("goodsSpecRemarks", stringValue(bean.goodsSpecRemarks));
            //添加会员餐判断
            if (bean.isTc) {
                map.put("packageId", bean.packageId);
                map.put("packageTimeStamp", bean.getPackageTimeStamp());//套餐时间戳

            }

            if (bean.stayGoodsId > 0) {
                map.put("stayGoodsId", bean.stayGoodsId);
            }

            scPresaleInfos.add(map);
        }
        return scPresaleInfos;
    }


    /**
     * Callback fired after a plus or minus has changed a line's count.
     */
    public interface BuyNumberChangeListener {
        void change();
    }

    /**
     * Drops every new line and the remark row, but only when at least one new line exists. Title
     * and ordered rows stay.
     */
    public void removeNewItem() {
        final List<NewFoodHasOrderEntity.ScPresaleInfosBean> newItems = getNewItems();
        if (newItems.isEmpty()) return;

        // The remark row is found by its state, not its position, so looking it up before
        // removeAll gives the same result.
        final int index = findRemarkTitleIndex();
        if (index >= 0) {
            mDatas.remove(index);
        }

        mDatas.removeAll(newItems);

        notifyDataSetChanged();
    }

    /**
     * Turns a null remark into "" so that labels and request bodies never carry null.
     */
    private String stringValue(String goodsSpecRemarks) {
        if (goodsSpecRemarks == null) return "";
        return goodsSpecRemarks;
    }
}
