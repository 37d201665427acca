/*
 * Shows a list of CommonEntity rows in two layouts: header rows with one title, and normal rows
 * with a title, a description and an optional description text size. getItemViewType picks the
 * layout from each entity's type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it by checking the holder's class. Either add method creates the list on
 * first use, so the adapter reports zero items until one of them is called.
 */
package com.galdara.cosmetology.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.CommonEntity;

import java.util.ArrayList;
import java.util.List;

public class CommonInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The values are 4097 and 4098. A header entity must carry type 4097 to be drawn as a
     * header.
     */
    private int ITEM_TYPE_HEAD = CommonEntity.ITEM_TYPE_HEAD;
    private int ITEM_TYPE_NORMAL = CommonEntity.ITEM_TYPE_NORMAL;

    private List<CommonEntity> entityList;

    /**
     * Appends to the current rows, so calling it twice with the same entities shows them twice.
     */
    public void addList(List<CommonEntity> list) {
        if(entityList == null) {
            entityList = new ArrayList<>();
        }
        entityList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the current rows with the given list, where addList appends instead.
     */
    public void addListForCustomerInfo(List<CommonEntity> list) {
        if (entityList == null) {
            entityList = new ArrayList<>();
        }
        entityList.clear();
        entityList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEAD ) {
            // Header views are inflated with no parent, so the root layout parameters of the
            // header layout are not applied the way they are for normal rows.
            return new CommonHeaderHolder(View.inflate(parent.getContext(), R.layout.cosmetology_text_item_head_view, null));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cosmetology_text_item_view, parent, false);
            return new CommonInfoHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonInfoHolder) {
            ((CommonInfoHolder) holder).titleView.setText(entityList.get(position).title);
            ((CommonInfoHolder) holder).descView.setText(entityList.get(position).desc);
            // A descSize of -1 keeps the layout's own text size; any other value is applied as a
            // size in pixels.
            if(entityList.get(position).descSize != -1) {
                ((CommonInfoHolder) holder).descView.setTextSize(TypedValue.COMPLEX_UNIT_PX,entityList.get(position).descSize);
            }
        } else if (holder instanceof CommonHeaderHolder) {
            ((CommonHeaderHolder) holder).textView.setText(entityList.get(position).title);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (entityList.get(position).type == ITEM_TYPE_HEAD) {
            return ITEM_TYPE_HEAD;
        } else {
            // Non-header rows fall back to the base adapter's default view type, which
            // onCreateViewHolder treats as normal because it tests only for the head type.
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return entityList == null ? 0 : entityList.size();
    }


    public class CommonInfoHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;

        public CommonInfoHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_name);
            descView = itemView.findViewById(R.id.item_name_value);
        }
    }

    public class CommonHeaderHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public CommonHeaderHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview);
        }
    }

}
