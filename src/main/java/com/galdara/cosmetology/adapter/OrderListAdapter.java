/*
 * Shows a swipeable list of project items for one member, each with a title, an editable integer
 * price and a delete button revealed by swiping. The list passed in is held, not copied. Deleting
 * a row removes it from that list, deletes the matching stored entity through the DAOs reached
 * from CosmetologyApp, and posts events. Pressing Done after editing a price writes the new value
 * onto a stored entity and posts a "change" string event. mItemManger from the swipe library
 * tracks which rows are open.
 */
package com.galdara.cosmetology.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.app.CosmetologyApp;
import com.galdara.cosmetology.bean.OperateCart;
import com.galdara.cosmetology.bean.ProjectItemEntity;
import com.galdara.cosmetology.db.OperateCartDao;
import com.galdara.cosmetology.db.ProjectItemEntityDao;
import com.galdara.cosmetology.event.CheckEvent;
import com.galdara.cosmetology.event.OperateEvent;
import com.calratix.common.utils.EventBusHelper;

import java.util.List;

public class OrderListAdapter extends RecyclerSwipeAdapter<OrderListAdapter.SimpleViewHolder> {

    private Context mContext;
    private List<ProjectItemEntity> mDataset;
    /**
     * Member id used to find this member's operate-cart rows when an item is deleted.
     */
    private String mMemberId;

    public OrderListAdapter(Context context, List<ProjectItemEntity> list, String memberId) {
        this.mContext = context;
        this.mDataset = list;
        this.mMemberId = memberId;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cosmetology_project_order_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
        final ProjectItemEntity entity = mDataset.get(position);
        // Each bind sets the entity's changePrice back to its price, so the list copy starts every
        // display from the list price.
        entity.setChangePrice(entity.price);
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The swipe listener is added only once per holder, because addSwipeListener on every
        // rebind would stack another listener onto the same layout.
        if (viewHolder.swipeListener == null) {
            viewHolder.swipeListener = new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {

                }
            };
            viewHolder.swipeLayout.addSwipeListener(viewHolder.swipeListener);
        }
        viewHolder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
                Toast.makeText(mContext, "DoubleClick", Toast.LENGTH_SHORT).show();
            }
        });

        viewHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters here: the stored entity is deleted and serviceId is read while the
                // item is still in mDataset at this index, before it is removed.
                mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                deleteProjectItems(position);
                int serviceId = mDataset.get(position).serviceId;
                mDataset.remove(position);
                notifyItemRemoved(position);
                // Rows after the removed one shift down by one index, so the rows from this index
                // onward are rebound and their captured positions match the list again.
                notifyItemRangeChanged(position, mDataset.size());
                mItemManger.closeAllItems();
                // CheckEvent carries the removed item's serviceId together with false.
                EventBusHelper.post(new CheckEvent(serviceId, false));
            }
        });
        viewHolder.textTitle.setText(entity.serviceName);
        // Concatenating with "" turns the numeric price into its text, for example 120 becomes
        // "120".
        viewHolder.textPrice.setText(entity.price + "");
        viewHolder.textPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_DONE) {
                    // On Done, the stored entity is taken by this row's index from the rows for
                    // the row's user, and the typed price is set on it. A non-integer entry is
                    // ignored. Returning false leaves the action unconsumed.
                    ProjectItemEntity entity = CosmetologyApp.getAppInstance().getProjectItemEntityDao().queryBuilder().where(ProjectItemEntityDao.Properties.UserId.eq(mDataset.get(position).getUserId())).list().get(position);
                    try {
                        entity.setChangePrice(Integer.parseInt(viewHolder.textPrice.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    // The "change" event is posted only after the typed text parses as an integer.
                    EventBusHelper.post("change");
                }
                return false;
            }
        });
        // Lets the swipe item manager restore this position's open or closed swipe state on the
        // reused view.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    /**
     * Deletes the item's stored entity only if the member has at least one operate-cart row, first
     * setting the entity's userId to that first row's userId. OperateEvent is posted in both
     * cases.
     */
    private void deleteProjectItems(int index) {
        ProjectItemEntity entity = mDataset.get(index);
        List<OperateCart> list = CosmetologyApp.getAppInstance().getOperateCartDao().queryBuilder().where(OperateCartDao.Properties.UserId.eq(mMemberId)).list();
        if (list != null && list.size() > 0) {
            entity.setUserId(list.get(0).getUserId());
            CosmetologyApp.getAppInstance().getProjectItemEntityDao().delete(entity);
        }
        EventBusHelper.post(new OperateEvent());
    }

    @Override
    public int getItemCount() {
        return mDataset == null ? 0 : mDataset.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, R.id.swipe.
        return R.id.swipe;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView textTitle;
        EditText textPrice;
        ImageView buttonDelete;
        /**
         * Starts null and is set on the holder's first bind.
         */
        SimpleSwipeListener swipeListener;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
            textTitle = itemView.findViewById(R.id.text_title);
            textPrice = itemView.findViewById(R.id.text_price);
            buttonDelete = itemView.findViewById(R.id.trash);
        }
    }

}
