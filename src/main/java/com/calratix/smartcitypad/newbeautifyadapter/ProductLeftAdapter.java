/*
 * Drives a two-level ExpandableListView of product categories and their child categories,
 * highlighting one selected group and one selected child. Selection is held as two index fields
 * that the host sets through setId and setChildId, each of which redraws the whole list; Update
 * swaps in a new category list without touching the selection. Child taps go to the OnGroupClick
 * listener through a click handler on the child text view.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewProductLeftBean;

import java.util.ArrayList;
import java.util.List;

public class ProductLeftAdapter extends BaseExpandableListAdapter {
    Context context;
    /**
     * Replaced by the constructor argument, which may be null; the count methods treat null as an
     * empty list.
     */
    List<NewProductLeftBean.DataBean> dataBeen = new ArrayList<>();
    /**
     * Defaults to 0, so the first group is highlighted before setId is called.
     */
    private int selectGropId;
    /**
     * -1 matches no child position, so no child is highlighted until setChildId is called.
     */
    private int selectchildId = -1;

    public ProductLeftAdapter(FragmentActivity activity, List<NewProductLeftBean.DataBean> cgList) {
        this.context = activity;
        this.dataBeen = cgList;
    }

    @Override
    public int getGroupCount() {
        if (dataBeen == null) {
            return 0;
        }
        return dataBeen.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        if (dataBeen == null) {
            return 0;
        }
        // Guards only a null outer list; every group needs a non-null child list.
        return dataBeen.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataBeen.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataBeen.get(groupPosition).getChildList().get(childPosition);
    }

    /**
     * Ids are simply the positions, so a child's id is the same in every group.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    OnGroupClick onGroupClick;

    public void setOnGroupClick(OnGroupClick onGroupClick) {
        this.onGroupClick = onGroupClick;
    }

    public interface OnGroupClick {
        void OnGroupClick(int groupPosition);

        void OnChildClick(int groupPosition, int childPosition);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_classify_left_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(dataBeen.get(groupPosition).getCategoryName());

        // The selected group gets white text on the left_sele image; others get the unselected
        // colour and no background.
        if (selectGropId == groupPosition) {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_name.setBackgroundResource(R.mipmap.left_sele);
        } else {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_left_unuse));
            holder.tv_name.setBackgroundResource(0);

        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_product, null);
            holder = new ViewHolder();
            holder.tv_name_child = (TextView) convertView.findViewById(R.id.tv_name_child);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name_child.setText(dataBeen.get(groupPosition).getChildList().get(childPosition).getCategoryName());
        // The listener is replaced on every bind, so a reused child view reports the positions it
        // currently shows.
        holder.tv_name_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGroupClick != null) {
                    onGroupClick.OnChildClick(groupPosition, childPosition);
                }
            }
        });
        // Only the child at that index inside the selected group is highlighted.
        if (selectGropId == groupPosition && selectchildId == childPosition) {
            holder.tv_name_child.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_name_child.setBackgroundColor(context.getResources().getColor(R.color.color_child_use));
        } else {
            // Text is white in both branches; only the background marks the selected child.
            holder.tv_name_child.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_name_child.setBackgroundResource(0);

        }
        return convertView;
    }

    /**
     * Returning false keeps the list's own child-click handling off, leaving the text view
     * listener as the tap path.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    class ViewHolder {
        TextView tv_name;
        TextView tv_name_child;
    }

    /**
     * Selection indices are kept as they are; if they exceed the new list's size, nothing is
     * highlighted.
     */
    public void Update(List<NewProductLeftBean.DataBean> list) {
        this.dataBeen = list;
        notifyDataSetChanged();
    }

    /**
     * Does not clear the child index: with selectchildId at 2, setId(1) highlights child 2 of
     * group 1.
     */
    public void setId(int selectGropId) {
        this.selectGropId = selectGropId;
        notifyDataSetChanged();
    }

    public void setChildId(int selectchildId) {
        this.selectchildId = selectchildId;
        notifyDataSetChanged();
    }
}
