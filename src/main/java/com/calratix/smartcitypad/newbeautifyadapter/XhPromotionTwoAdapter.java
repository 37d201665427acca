/*
 * Binds the detail groups of one promotion activity; each row shows a label built from the group
 * type, its item count and its pick limit, and a nested XhPromotionThreeAdapter of its items. Item
 * taps come back through selectBack, where this adapter applies the selection rules: a per-group
 * count kept in shouldCount, a cap of itemNum picks, and replacement when only one item may be
 * picked. After each change it sets the outer activity's check flag according to whether any group
 * in this list has a pick, then refreshes both levels.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.utils.SpanUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.PromotionDetailBean;
import com.calratix.smartcitypad.entity.SalesPromotionBean;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;

import java.util.ArrayList;
import java.util.List;

public class XhPromotionTwoAdapter extends RecyclerArrayAdapter<PromotionDetailBean.DataBean> {
    List<PromotionDetailBean.DataBean.PosterItemBean> posterItemBeans = new ArrayList<>();
    // 外层活动
    SalesPromotionBean.DataBean salesData;

    public XhPromotionTwoAdapter(Context context, SalesPromotionBean.DataBean salesData) {
        super(context);
        this.salesData = salesData;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new XhPromotionTwoViewHolder(parent);
    }

    public class XhPromotionTwoViewHolder extends BaseViewHolder<PromotionDetailBean.DataBean> {
        TextView tv_name = $(R.id.tv_name);
        NoScrollEasyRecycle rv_list_child = $(R.id.rv_list_child);

        public XhPromotionTwoViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_xhpromotion_two);
        }

        @Override
        public void setData(final PromotionDetailBean.DataBean data) {
            // The label depends on goodsTypes 1, 2 or 3; with 5 items and itemNum 2, type 1 gives
            // "商品(5选2)", and any other type leaves the text unchanged.
            if (data.getGoodsTypes() == 1) {
                tv_name.setText(
                        (new SpanUtils())
                                .append("商品")
                                .append("(" + data.getPosterItem().size() + "选" + data.getItemNum()
                                        + ")")
                                .setForegroundColor(Color.parseColor("#FE4849"))

                                .create());
            } else if (data.getGoodsTypes() == 2) {
                tv_name.setText(
                        (new SpanUtils())
                                .append("服务")
                                .append("(" + data.getPosterItem().size() + "选" + data.getItemNum()
                                        + ")")
                                .setForegroundColor(Color.parseColor("#FE4849"))
                                .create());
            } else if (data.getGoodsTypes() == 3) {
                tv_name.setText(
                        (new SpanUtils())
                                .append("商品*服务")
                                .append("(" + data.getPosterItem().size() + "选" + data.getItemNum()
                                        + ")")
                                .setForegroundColor(Color.parseColor("#FE4849"))
                                .create());
            }
            rv_list_child.setLayoutManager(new LinearLayoutManager(getContext()));
            // A new item adapter is made on every bind, so its selection callback always works on
            // the group now bound to this row.
            final XhPromotionThreeAdapter xhPromotionThreeAdapter = new XhPromotionThreeAdapter(
                    getContext(), data.getIsNotGifts());
            rv_list_child.setAdapter(xhPromotionThreeAdapter);
            xhPromotionThreeAdapter.clear();
            xhPromotionThreeAdapter.addAll(data.getPosterItem());
            xhPromotionThreeAdapter.notifyDataSetChanged();
            xhPromotionThreeAdapter.setSelectBack(new XhPromotionThreeAdapter.selectBack() {
                @Override
                public void toSelect(int id, int position) {

                    // The count starts from the stored shouldCount rather than from a recount of
                    // the flags, so the two must be kept in step here.
                    int count = data.getShouldCount();
                    if (data.getPosterItem().get(position).isCheck()) {
                        data.getPosterItem().get(position).setCheck(false);
                        count = count - 1;
                    } else {
                        // In a multi-pick group a new pick is refused once the count reaches the
                        // limit: with itemNum 2 and count 2 the toast shows, with count 1 the pick
                        // goes ahead and the count becomes 2.
                        if (data.getItemNum() != 1 && count >= data.getItemNum()) {
                            ToastUitl.showShort("最多只能选择" + data.getItemNum() + "个");
                            return;
                        }
                        // Single-pick groups are never refused: every flag is cleared and the
                        // count starts again from 0, so picking another item swaps the pick and
                        // the count stays 1.
                        if (data.getItemNum() == 1) {
                            for (PromotionDetailBean.DataBean.PosterItemBean i : data.getPosterItem()) {
                                i.setCheck(false);
                            }
                            // 单选时先清空已选，计数归零
                            count = 0;
                        }
                        count = count + 1;
                        data.getPosterItem().get(position).setCheck(true);
                    }
                    data.setShouldCount(count);

                    // The activity stays checked as long as any group has a pick: counts 0, 2, 0
                    // set it true at the second group and stop; all zeros leave it false, and an
                    // empty list leaves it unchanged.
                    for (PromotionDetailBean.DataBean i : getAllData()) {
                        if (i.getShouldCount() > 0) {
                            salesData.setCheck(true);
                            break;
                        }else{
                            salesData.setCheck(false);
                        }
                    }

                    // Refreshes the item icons and then this list, whose rebind builds new item
                    // adapters from the changed flags.
                    xhPromotionThreeAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
