/*
 * Binds an expandable list in which each group row shows a goods name and each child row shows one
 * stock option of that goods, with its name, price, balance and a check icon. Each child's check
 * flag drives both its icon and the adapter's list of checked options, which getData returns. A
 * tap on a child row only reports the group and child positions to OnGroupClick, so the listener
 * must change the flag and refresh the list for the icon to change. Update and appendToList
 * replace or extend the group list and redraw.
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

import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.XhMoreStockBean;

import java.util.ArrayList;
import java.util.List;

public class XhMoreStockAdapter extends BaseExpandableListAdapter {
    List<XhMoreStockBean.DataBean> dataBeans = new ArrayList<>();
    Context context;
    private int selectGropId = -1;//选中分类id
    private int selectchildId = -1;
    /**
     * Checked stock options gathered while children are bound, so it only reflects rows that
     * getChildView has drawn since their flag last changed; contains and remove go by the bean's
     * equals.
     */
    private List<XhMoreStockBean.DataBean.GoodsStockListBean> stockListBeans = new ArrayList<>();
    OnGroupClick onGroupClick;

    public XhMoreStockAdapter(Context context, List<XhMoreStockBean.DataBean> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
    }

    /**
     * 获取组的个数
     *
     * @return
     */
    @Override
    public int getGroupCount() {
        if (dataBeans == null) {
            return 0;
        }
        return dataBeans.size();
    }

    /**
     * 获取某个组下面的孩子数量
     *
     * @param i 组的位置
     * @return
     */
    @Override
    public int getChildrenCount(int i) {
        // Only the group list is checked for null; a group whose stock list is null would throw
        // here.
        if (dataBeans == null) {
            return 0;
        }
        return dataBeans.get(i).getGoodsStockList().size();
    }

    /**
     * 获取组的信息
     *
     * @param i
     * @return
     */
    @Override
    public Object getGroup(int i) {
        return dataBeans.get(i);
    }

    /**
     * 根据组和孩子的位置获取信息
     *
     * @param i 组的位置
     * @param i1 孩子的位置
     * @return
     */
    @Override
    public Object getChild(int i, int i1) {
        return dataBeans.get(i).getGoodsStockList().get(i1);
    }

    /**
     * 获取组的id 一般我们不关心
     *
     * @param i
     * @return
     */
    @Override
    public long getGroupId(int i) {
        // The position serves as the id, for groups here and for children in getChildId.
        return i;
    }

    /**
     * 获取孩子的id
     *
     * @param i 组的
     * @param i1 孩子的
     * @return
     */
    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    /**
     * 是不是有id与位置绑定
     *
     * @return true为有
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 绑定组的view
     *
     * @param i 组的位置
     * @param b 是否展开，isExpanded
     * @param view
     * @param viewGroup
     * @return
     */
    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view keeps its holder in the tag, so views are looked up once per inflation;
        // group rows fill only the group fields of the shared holder class.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_member_account_dialog, null);
            holder = new ViewHolder();
            holder.iv_right = view.findViewById(R.id.iv_select);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_money_new = view.findViewById(R.id.tv_money_new);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_name.setText(dataBeans.get(i).getGoodsName());
        // The price field of this shared layout stays hidden for goods rows;
        // XhServiceCardListAdapter shows it in the same layout.
        holder.tv_money_new.setVisibility(View.GONE);
        return view;
    }

    /**
     * 绑定子View
     * @param i 组的位置
     * @param i1 孩子的位置
     * @param b true 是否是最后一个孩子
     * @param view
     * @param viewGroup
     * @return
     */
    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_child_more_stock, null);
            holder = new ViewHolder();
            holder.tv_name_child = view.findViewById(R.id.tv_name_child);
            holder.iv_select = view.findViewById(R.id.iv_child_select);
            holder.ll_child = view.findViewById(R.id.ll_child);
            holder.tv_count = view.findViewById(R.id.tv_count);
            holder.tv_money = view.findViewById(R.id.tv_money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //绑定选中
        if (dataBeans.get(i).getGoodsStockList().get(i1).isCheck()) {
            holder.iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            if (!stockListBeans.contains(dataBeans.get(i).getGoodsStockList().get(i1))) {
                stockListBeans.add(dataBeans.get(i).getGoodsStockList().get(i1));
            }
        } else {
            holder.iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            stockListBeans.remove(dataBeans.get(i).getGoodsStockList().get(i1));
        }

        // The listener is set on every bind, so a recycled view reports the positions of the row
        // it now shows.
        holder.ll_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGroupClick != null) {
                    onGroupClick.OnChildClick(i, i1);
                }
            }
        });
        // The "-" name is rewritten in the bean itself, so later reads also see "默认规格"; a null
        // stock name would throw here.
        if (dataBeans.get(i).getGoodsStockList().get(i1).getStockName().equals("-")) {
            dataBeans.get(i).getGoodsStockList().get(i1).setStockName("默认规格");
        }
        holder.tv_name_child.setText(dataBeans.get(i).getGoodsStockList().get(i1).getStockName());
        // The price string is parsed as a double before formatting, so a non-numeric price throws
        // NumberFormatException.
        holder.tv_money.setText("¥" + StringUtils.twoDecimal(Double.parseDouble(dataBeans.get(i).getGoodsStockList().get(i1).getStockPrice())));
        holder.tv_count.setText("库存:" + dataBeans.get(i).getGoodsStockList().get(i1).getBalance());
        return view;
    }

    /**
     * 当选择的孩子节点一定要覆写该方法 ，为true孩子节点才可以被选择
     * @param i
     * @param i1
     * @return
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning false keeps the list's own child click from firing, so selection goes only
        // through the ll_child listener.
        return false;
    }

    class ViewHolder {
        ImageView iv_right;
        TextView tv_name;
        TextView tv_name_child;
        ImageView iv_select;
        LinearLayout ll_child;
        TextView tv_count;
        TextView tv_money;
        TextView tv_money_new;
    }

    /**
     * The stock list returned by getData is not cleared here, so it changes only as rows are
     * rebound.
     */
    public void Update(List<XhMoreStockBean.DataBean> dataBeans2) {
        dataBeans = dataBeans2;
        notifyDataSetChanged();
    }

    public void setId(int id) {
        selectGropId = id;
        notifyDataSetChanged();
    }

    public void setChildId(int childId) {
        selectchildId = childId;
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     *
     * @param data
     */
    public void appendToList(List<XhMoreStockBean.DataBean> data) {
        if (data == null) {
            return;
        }
        // Adds to the same list object passed in through the constructor or Update, so the
        // caller's list grows as well.
        dataBeans.addAll(data);
        notifyDataSetChanged();
    }

    public OnGroupClick getOnGroupClick() {
        return onGroupClick;
    }

    public void setOnGroupClick(OnGroupClick onGroupClick) {
        this.onGroupClick = onGroupClick;
    }

    public interface OnGroupClick {
        void OnChildClick(int groupPosition, int ChildPosition);
    }

    /**
     * Returns the live list that binding keeps changing, not a snapshot.
     */
    public List<XhMoreStockBean.DataBean.GoodsStockListBean> getData() {
        return stockListBeans;
    }
}
