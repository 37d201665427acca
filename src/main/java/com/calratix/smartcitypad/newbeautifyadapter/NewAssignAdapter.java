/*
 * Lists services to assign in a RecyclerView, showing each service's name, its price with a yuan
 * sign, and a selected or unselected circle chosen from the bean's check flag. Tapping a row's
 * layout reports the bean and its data position to the OnclickToSelect listener. The adapter
 * itself does not toggle the flag, so the listener decides what becomes selected and refreshes the
 * list.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.common.utils.StringUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewAssignServiceBean;

/***
 * 指派服务人员Adapter服务
 */
public class NewAssignAdapter extends RecyclerArrayAdapter<NewAssignServiceBean.DataBean>
{

    /**
     * Null until setOnclickToSelect is called; while null, row taps are ignored.
     */
    OnclickToSelect onclickToSelect;

    public NewAssignAdapter(Context context)
    {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new NewAssignViewHolder(parent);
    }

    class NewAssignViewHolder extends BaseViewHolder<NewAssignServiceBean.DataBean>
    {
        TextView tv_name = $(R.id.tv_name);
        ImageView iv_select = $(R.id.iv_select);
        TextView tv_money_new = $(R.id.tv_money_new);
        LinearLayout ll = $(R.id.ll);

        public NewAssignViewHolder(ViewGroup itemView)
        {
            super(itemView, R.layout.item_member_account_dialog);
        }

        @Override
        public void setData(final NewAssignServiceBean.DataBean data)
        {
            if (data.isCheck())
            {
                iv_select.setImageResource(R.mipmap.xuanzhong_yuan_2x);
            } else
            {
                iv_select.setImageResource(R.mipmap.weixuan_yuan_2x);
            }
            tv_name.setText(data.getServiceName());
            tv_money_new.setText("¥" + StringUtils.twoDecimal(data.getPrice()));
            // Set on every bind, so the price shows regardless of the state a recycled view was
            // left in.
            tv_money_new.setVisibility(View.VISIBLE);
            ll.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (onclickToSelect != null)
                    {
                        // getDataPosition is read at tap time, not at bind time, so the reported
                        // position is the row's place in the data when it is tapped.
                        onclickToSelect.OnClickToS(data, NewAssignViewHolder.this.getDataPosition());
                    }
                }
            });
        }
    }

    public interface OnclickToSelect
    {
        void OnClickToS(NewAssignServiceBean.DataBean car, int dataPositon);
    }

    public void setOnclickToSelect(OnclickToSelect onclickToSelect)
    {
        this.onclickToSelect = onclickToSelect;
    }
}
