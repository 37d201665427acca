/*
 * Lists promotion activities, each with its name, its price and a nested list of the activity's
 * detail groups (bound by XhPromotionTwoAdapter) that is opened and closed by tapping the row.
 * Whether a list is open is kept in openIds by activity id, so a recycled row shows the right
 * state on rebinding. When a list opens and the activity has no detail groups yet,
 * CallBack.toGetNet is asked for them with the activity id and the row position.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.PromotionDetailBean;
import com.calratix.smartcitypad.entity.SalesPromotionBean;
import com.calratix.smartcitypad.view.NoScrollEasyRecycle;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class XhPromotionOneAdapter extends RecyclerArrayAdapter<SalesPromotionBean.DataBean> {
    // Ids of the activities whose list is open; a bind shows exactly these open, whichever view
    // the row gets.
    private final Set<Integer> openIds = new HashSet<>();

    public XhPromotionOneAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new xhPromotionViewHolder(parent);
    }

    public class xhPromotionViewHolder extends BaseViewHolder<SalesPromotionBean.DataBean> {
        TextView tv_name = $(R.id.tv_name);
        ImageView iv_show_pack = $(R.id.iv_show_pack);
        TextView tv_money = $(R.id.tv_money);
        LinearLayout ll = $(R.id.ll);
        NoScrollEasyRecycle rv_child_list =$(R.id.rv_child_list);
        public xhPromotionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_promotion_one);
        }

        @Override
        public void setData(final SalesPromotionBean.DataBean data) {
            tv_name.setText(data.getActivityName());
            tv_money.setText("¥" + data.getActivePrice());
            // Open state is restored from openIds before the nested list is filled, so a reused
            // view does not carry over the state of the row it showed before.
            rv_child_list.setVisibility(openIds.contains(data.getId()) ? View.VISIBLE : View.GONE);
            rv_child_list.setLayoutManager(new LinearLayoutManager(getContext()));
            // A new child adapter is made on every bind and given this activity, so selections in
            // its groups can set the activity's check flag.
            XhPromotionTwoAdapter xhPromotionTwoAdapter = new XhPromotionTwoAdapter(getContext(),data);
            rv_child_list.setAdapter(xhPromotionTwoAdapter);
            List<PromotionDetailBean.DataBean> newData = new ArrayList<>();
            // Only groups that have a poster item list are shown; the child adapter reads that
            // list's size for its label, and a null list would throw there.
            for (PromotionDetailBean.DataBean i : data.getPromotionDetailBeans()) {
                if (i.getPosterItem() != null) {
                    newData.add(i);
                }
            }
            xhPromotionTwoAdapter.clear();
            xhPromotionTwoAdapter.addAll(newData);
            xhPromotionTwoAdapter.notifyDataSetChanged();
            ll.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // The view and openIds are changed together, so a later rebind shows the state
                    // the user left.
                    if (rv_child_list.getVisibility() == View.VISIBLE) {
                        rv_child_list.setVisibility(View.GONE);
                        openIds.remove(data.getId());
                    } else {
                        rv_child_list.setVisibility(View.VISIBLE);
                        openIds.add(data.getId());
                        // Details are fetched only when the activity has none: the first opening
                        // of an empty activity at position 3 calls toGetNet(id, 3), while later
                        // openings after groups have arrived do not.
                        if (data.getPromotionDetailBeans().size() == 0) {
                            if (callBack != null) {
                                callBack.toGetNet(data.getId(),getAdapterPosition());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * When no callback is set, opening an empty activity just shows an empty list.
     */
    CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void toGetNet(int patId,int fartherPosition);
    }

}
