/*
 * Shows member search results in item_member_left rows and highlights one selected row. setChildId
 * stores the selected data position in selectchildId and redraws all rows. setData then compares
 * each row's position with it to choose the arrow's visibility and the selected or plain
 * background. A row tap only reports the record and position to OnClickToRight and does not change
 * the selection, so the caller must call setChildId to move the highlight.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.SearchMemberBean;

public class NewMemberDetailAdapter extends RecyclerArrayAdapter<SearchMemberBean.DataBean>{
   OnClickToRight onClickToRight;
    /**
     * -1 matches no data position, so no row is highlighted until setChildId is called.
     */
    private int selectchildId = -1;

    public NewMemberDetailAdapter(Context context) {
        super(context);
    }

    public NewMemberDetailAdapter.OnClickToRight getOnClickToRight() {
        return onClickToRight;
    }

    public void setOnClickToRight(NewMemberDetailAdapter.OnClickToRight onClickToRight) {
        this.onClickToRight = onClickToRight;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewMemberDetailViewHolder(parent);
    }
    class NewMemberDetailViewHolder extends BaseViewHolder<SearchMemberBean.DataBean> {
        TextView tv_name=$(R.id.tv_name);
        TextView tv_tell=$(R.id.tv_tell);
        TextView tv_time=$(R.id.tv_time);
        TextView tv_id=$(R.id.tv_id);
        RelativeLayout rl_bg=$(R.id.rl_bg);
        ImageView iv_jiantou=$(R.id.iv_jiantou);
        public NewMemberDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_member_left);
        }

        @Override
        public void setData(final SearchMemberBean.DataBean data) {
            tv_name.setText(data.getMemberName());
            tv_tell.setText(data.getMobile());
            tv_time.setText(data.getCreateTime());
            // A null or empty archive number clears tv_id's text. Only the branch with a number
            // sets the view to VISIBLE; the else branch leaves visibility as it was.
            if (data.getManuaNumber()!=null&&!data.getManuaNumber().isEmpty()){
                tv_id.setVisibility(View.VISIBLE);
                tv_id.setText("会员档案编号:"+data.getManuaNumber());
            }else {
                tv_id.setText("");
            }
            // After setChildId(2), the third row shows the arrow and the selected background.
            // Other rows use INVISIBLE rather than GONE, so the arrow's space stays in the layout.
            if (selectchildId == getDataPosition()) {
                iv_jiantou.setVisibility(View.VISIBLE);
                rl_bg.setBackground(getContext().getResources().getDrawable(R.mipmap.huiyuan_select_2x));
            } else {
                iv_jiantou.setVisibility(View.INVISIBLE);
                rl_bg.setBackground(getContext().getResources().getDrawable(R.mipmap.meixuanzhong_2x));
            }
            rl_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NewMemberDetailAdapter.this.onClickToRight != null) {
                        // The position is read when the tap happens, not when the row is bound.
                        NewMemberDetailAdapter.this.onClickToRight.OnclickToRight(data, getDataPosition());
                    }
                }
            });
        }
    }
    /**
     * notifyDataSetChanged rebinds every row, because both the old and the new selected rows must
     * change look. Passing -1 clears the highlight.
     */
    public void setChildId(int id) {
        selectchildId = id;
        notifyDataSetChanged();//刷新布局，重绘
    }
    public interface OnClickToRight {
        void OnclickToRight(SearchMemberBean.DataBean data, int position);
    }
}
