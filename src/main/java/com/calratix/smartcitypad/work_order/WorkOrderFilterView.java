/*
 * Filter panel for the work order list with two single-choice tag groups (all/yes/no, and status)
 * plus reset and confirm buttons. Tag taps only change the select flags in each adapter's list and
 * redraw it, and nothing is reported until a button is pressed. Reset moves both groups back to
 * their first entry and calls rest, while confirm reports each group's selected id through
 * fourceAndStatus. The listener is optional.
 */
package com.calratix.smartcitypad.work_order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;

import java.util.ArrayList;
import java.util.List;

/** 筛选状态 */
public class WorkOrderFilterView extends BaseViewContainer<Void> {
    private TagFlowLayout fourceFlowTagLayout;
    private FilterAdapter fourceAdapter;
    private TagFlowLayout statusFlowTagLayout;
    private FilterAdapter statusAdapter;
    private TextView restTxt;
    private TextView sureTxt;
    private OnStatusChangeListener listener;

    public void setListener(OnStatusChangeListener listener) {
        this.listener = listener;
    }

    public WorkOrderFilterView(Context context) {
        super(context);
        fourceFlowTagLayout = rootView.findViewById(R.id.work_order_flow_force);
        statusFlowTagLayout = rootView.findViewById(R.id.work_order_flow_status);
        restTxt = rootView.findViewById(R.id.work_order_filter_radio_button_rest);
        sureTxt = rootView.findViewById(R.id.work_order_filter_radio_button_sure);

        ArrayList<ExtraEntity> list = new ArrayList<>();
        // Order matters: reset selects index 0, so the 全部 entry with id -1 must stay first.
        list.add(new ExtraEntity(-1, "全部", true));
        list.add(new ExtraEntity(1, "是"));
        list.add(new ExtraEntity(0, "否"));
        fourceAdapter = new FilterAdapter(list);
        fourceFlowTagLayout.setAdapter(fourceAdapter);

        ArrayList<ExtraEntity> status = new ArrayList<>();
        status.add(new ExtraEntity(-1, "全部", true));
        status.add(new ExtraEntity(1, "已分配"));
        // Ids don't follow display order (已开始 is 11, 已完成 is 2), so confirm sends the id, not the
        // position.
        status.add(new ExtraEntity(11, "已开始"));
        status.add(new ExtraEntity(2, "已完成"));
        statusAdapter = new FilterAdapter(status);
        statusFlowTagLayout.setAdapter(statusAdapter);

        initListener();
        // Starts with the reset button highlighted, matching the all-selected defaults above.
        selectBottomView(restTxt.getId());
    }

    private void selectBottomView(int viewId){
        rootView.findViewById(R.id.work_order_filter_radio_button_rest).setSelected(viewId == R.id.work_order_filter_radio_button_rest);
        rootView.findViewById(R.id.work_order_filter_radio_button_sure).setSelected(viewId == R.id.work_order_filter_radio_button_sure);
    }

    private void initListener() {
        fourceFlowTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Makes the tapped tag the only selected one, then notifyDataChanged rebuilds the
                // tag views so getView reads the new flags.
                selectWithPosition(fourceAdapter.mData, position);
                fourceAdapter.notifyDataChanged();
                return true;
            }
        });

        statusFlowTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
                selectWithPosition(statusAdapter.mData, position);
                statusAdapter.notifyDataChanged();
                return true;
            }
        });

        restTxt.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Flags are reset and redrawn before notifying, so the listener sees both groups
                // already back at 全部.
                selectWithPosition(fourceAdapter.mData, 0);
                selectWithPosition(statusAdapter.mData, 0);
                fourceAdapter.notifyDataChanged();
                statusAdapter.notifyDataChanged();
                //这里也要刷新一下界面
                if(listener != null){
                    listener.rest();
                }
                selectBottomView(v.getId());
            }
        });

        sureTxt.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(listener != null){
                    // Example: with 否 and 已完成 selected this calls fourceAndStatus(0, 2); with both
                    // on 全部 it calls (-1, -1).
                    listener.fourceAndStatus(findSelectId(fourceAdapter.mData), findSelectId(statusAdapter.mData));
                }
                selectBottomView(v.getId());
            }
        });
    }


    /**
     * Leaves exactly one entry selected at indexSelect and clears the rest; an index outside the
     * list clears them all.
     */
    private void selectWithPosition(List<ExtraEntity> data, int indexSelect){
        for (int i = 0; i < data.size(); i++) {
            ExtraEntity entity = data.get(i);
            entity.select = indexSelect == i;
        }
    }

    /**
     * Returns the first selected entry's id, or -1 when none is selected, which equals the 全部 id,
     * so callers cannot tell the two apart.
     */
    private int findSelectId(List<ExtraEntity> data){
        for (ExtraEntity it : data) {
            if(it.select){
                return it.id;
            }
        }
        return -1;
    }

    public static class ExtraEntity{
        public int id;
        public String name;
        public boolean select;

        public ExtraEntity(int id, String name, boolean select){
            this(id, name);
            this.select = select;
        }

        public ExtraEntity(int id, String name){
            this.id = id;
            this.name = name;
        }

        /**
         * Equality and hash use only id, so entries with different names or selection compare
         * equal when their ids match.
         */
        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ExtraEntity entity = (ExtraEntity) o;
            return id == entity.id;
        }
        @Override public int hashCode() {
            return id;
        }
    }

    public class FilterAdapter extends TagAdapter<ExtraEntity>{
        /**
         * Holds the same list passed to super, so flag changes made through mData appear on the
         * next notifyDataChanged.
         */
        private List<ExtraEntity> mData;

        public FilterAdapter(List<ExtraEntity> datas) {
            super(datas);
            mData = datas;
        }

        @Override
        public View getView(FlowLayout parent, int position, ExtraEntity entity) {
            final View warrantView = View.inflate(mContext, R.layout.item_txt_minwidth_300, null);
            final TextView itemView = warrantView.findViewById(R.id.flow_txt_name);
            itemView.setSelected(entity.select);
            itemView.setText(mData.get(position).name);
            return warrantView;
        }
    }

    @Override protected View createView() {
        return View.inflate(mContext, R.layout.view_work_order_filter, null);
    }

    /**
     * The panel binds no data, so the bind and refresh hooks do nothing.
     */
    @Override public void bindData(Void entity) {
    }

    @Override public void refreshPage(Void entity) {

    }

    /**
     * fourceAndStatus receives the selected ids, where -1 means 全部 or nothing selected.
     */
    public interface OnStatusChangeListener {
        void rest();
        void fourceAndStatus(int fource, int status);
    }

}
