/*
 * Shows face item entities as rows in one of two layouts, left or right, chosen by each entity's
 * own type value. getItemViewType returns that type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder sets the content text.
 */
package com.galdara.cosmetology.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.FaceItemEntity;

import java.util.ArrayList;
import java.util.List;

public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.FaceItemHolder> {

    private List<FaceItemEntity> entityList;

    /**
     * Appends to the existing rows and creates the list on the first call; until then getItemCount
     * reports 0, so no other method reads the null list.
     */
    public void addList(List<FaceItemEntity> list) {
        if(entityList == null) {
            entityList = new ArrayList<>();
        }
        entityList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public FaceItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if(viewType == FaceItemEntity.ITEM_TYPE_LEFT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cosmetology_face_item_left_view, parent, false);
        } else if(viewType == FaceItemEntity.ITEM_TYPE_RIGHT) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cosmetology_face_item_right_view, parent, false);
        }
        return new FaceItemHolder(view);
    }

    @Override
    public void onBindViewHolder(FaceItemHolder holder, int position) {
        holder.textView.setText(entityList.get(position).content);
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's type is used directly as the view type, so it must equal ITEM_TYPE_LEFT or
        // ITEM_TYPE_RIGHT for onCreateViewHolder to inflate a layout.
        return entityList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return entityList == null ? 0 : entityList.size();
    }

    public class FaceItemHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView textView;

        public FaceItemHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            textView = itemView.findViewById(R.id.content);
        }
    }

}
