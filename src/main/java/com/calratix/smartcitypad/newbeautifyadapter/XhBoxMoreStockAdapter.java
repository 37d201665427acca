/*
 * Shows boxes as expandable groups with their items as children, for picking items across boxes.
 * Groups with children show an expand icon, while groups without children act as leaf choices and
 * show their own check state. Child taps go to the OnGroupClick listener. The adapter itself never
 * changes a check flag, so any toggle has to happen in the listener before a refresh. While
 * binding child views it also syncs stockListBeans with each child's flag, and getData returns
 * that list.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.GetBoxPageBean;

import java.util.ArrayList;
import java.util.List;

public class XhBoxMoreStockAdapter extends BaseExpandableListAdapter {

    Context context;
    /**
     * Holds the caller's list by reference, so appendToList grows the very list that was passed
     * in.
     */
    List<GetBoxPageBean.DataBean> dataBeans=new ArrayList<>();
    OnGroupClick onGroupClick;
    private int selectGropId=-1;
    private int selectchildId=-1;
    /**
     * Checked children are gathered here as a side effect of getChildView. The list only reflects
     * children bound since their flag last changed, so items in groups that were never expanded
     * are not included.
     */
    private List<GetBoxPageBean.DataBean.BoxItemListBean> stockListBeans=new ArrayList<>();
    public XhBoxMoreStockAdapter(Context context, List<GetBoxPageBean.DataBean> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
    }


    @Override
    public int getGroupCount() {
        return dataBeans == null?0:dataBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only the outer list is null-checked, so each group's getBoxItemList must be non-null.
        return dataBeans == null?0:dataBeans.get(groupPosition).getBoxItemList().size();
    }

    @Override
    public Object getGroup(int i) {
        return dataBeans.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return dataBeans.get(i).getBoxItemList().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_account_dialog, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_right =convertView.findViewById(R.id.iv_select);
            viewHolder.tv_name =convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Groups with items get the expand icon; for an empty group the icon is overwritten just
        // below with the checked or unchecked circle.
        if (dataBeans.get(groupPosition).getBoxItemList().size() > 0) {
            viewHolder.iv_right.setImageResource(R.mipmap.zhankai_shop_2x);
        } else {
            viewHolder.iv_right.setImageResource(R.mipmap.weixuan_yuan_2x);
        }

        // 最后一级点击，即没有子对象的点击效果
        if (dataBeans.get(groupPosition).getBoxItemList().size() == 0) {
            if (dataBeans.get(groupPosition).isCheck()) {
                viewHolder.iv_right.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else {
                viewHolder.iv_right.setImageResource(R.mipmap.weixuan_yuan_2x);
            }

        }
        viewHolder.tv_name.setText(dataBeans.get(groupPosition).getGoodsName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_more_stock, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name_child =convertView.findViewById(R.id.tv_name_child);
            viewHolder.iv_select =convertView.findViewById(R.id.iv_child_select);
            viewHolder.ll_child = convertView.findViewById(R.id.ll_child);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(dataBeans.get(groupPosition).getBoxItemList().get(childPosition).isCheck()){
            viewHolder.iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            // a child view is rebuilt on every redraw, so add each checked item only once
            if(!stockListBeans.contains(dataBeans.get(groupPosition).getBoxItemList().get(childPosition))){
                stockListBeans.add(dataBeans.get(groupPosition).getBoxItemList().get(childPosition));
            }
        }else {
            viewHolder.iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            // Removing on every unchecked bind keeps the list in step when a listener clears a
            // flag and the view is redrawn; removing an absent item does nothing.
            stockListBeans.remove(dataBeans.get(groupPosition).getBoxItemList().get(childPosition));
        }
        // A new listener is set on every bind because the captured positions change as views are
        // recycled.
        viewHolder.ll_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onGroupClick!=null){
                    onGroupClick.OnChildClick(groupPosition,childPosition);
                }
            }
        });
        // With isDefault 1 the label is goods name, stock name, a plus sign and card name, so A, B
        // and C give AB+C; otherwise it is goods name then card name, giving AC.
        if(dataBeans.get(groupPosition).getBoxItemList().get(childPosition).getIsDefault()==1){
            viewHolder.tv_name_child.setText(dataBeans.get(groupPosition).getBoxItemList().get(childPosition).getGoodsName()+dataBeans.get(groupPosition).getBoxItemList().get(childPosition).getStockName()+"+"+dataBeans.get(groupPosition).getBoxItemList().get(childPosition).getCardName());
        }else {
            viewHolder.tv_name_child.setText(dataBeans.get(groupPosition).getBoxItemList().get(childPosition).getGoodsName()+dataBeans.get(groupPosition).getBoxItemList().get(childPosition).getCardName());
        }
        return convertView;
    }

    /**
     * Children report that they cannot be selected, so taps are handled only by the ll_child
     * listener set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    /**
     * Replaces the list reference and redraws. stockListBeans is left as is, so entries from the
     * previous data stay in it.
     */
    public void Update(List<GetBoxPageBean.DataBean> dataBeans_d){
        this.dataBeans=dataBeans_d;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv_name;
        ImageView iv_right;
        TextView tv_name_child;
        ImageView iv_select;
        LinearLayout ll_child;
    }
    public void setId(int i){
        selectGropId=i;
        notifyDataSetChanged();
    }
    public void setChildId(int i){
        selectchildId=i;
        notifyDataSetChanged();
    }

    public void appendToList(List<GetBoxPageBean.DataBean> list) {
        // A null batch is ignored; otherwise the groups are appended after the current ones.
        if (list == null) {
            return;
        }
        dataBeans.addAll(list);
        notifyDataSetChanged();
    }

    public OnGroupClick getOnGroupClick() {
        return onGroupClick;
    }

    public void setOnGroupClick(OnGroupClick onGroupClick) {
        this.onGroupClick = onGroupClick;
    }
    public interface OnGroupClick{
        void OnChildClick(int positionGrop,int position);
    }

    /**
     * Returns the internal list itself, so later child binds keep changing what the caller holds.
     */
    public List<GetBoxPageBean.DataBean.BoxItemListBean> getData() {
        return stockListBeans;
    }
}
