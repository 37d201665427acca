/*
 * Binds a list of pay-type icons for a RecyclerView built on the EasyRecyclerView array adapter.
 * Each row shows the bean's icon, passing getIconUrl's value to setImageResource as a drawable
 * resource id, and shows a background image only while the bean is checked. Tapping an icon hands
 * its bean to the callBack set with setCallBack. The adapter changes no check state itself, so the
 * listener must update the beans and refresh the list for the highlight to move.
 */
package com.calratix.smartcitypad.newbeautifyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewAddPayIVBean;

/***
 * 支付的ImageView类型
 */
public class NewAddPayTypeIVAdapter extends RecyclerArrayAdapter<NewAddPayIVBean>
{

    public NewAddPayTypeIVAdapter(Context context)
    {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new NewAddPayTypeIVHolder(parent);
    }

    /**
     * Inner, not static, so the click listener reads the adapter's current callBack field when
     * tapped; a callback set after rows are bound still receives taps.
     */
    public class NewAddPayTypeIVHolder extends BaseViewHolder<NewAddPayIVBean>
    {
        ImageView iv_icon = $(R.id.iv_icon);
        ImageView iv_bg = $(R.id.iv_bg);

        public NewAddPayTypeIVHolder(ViewGroup parent)
        {
            super(parent, R.layout.item_add_paytype_iv);
        }

        @Override
        public void setData(final NewAddPayIVBean data)
        {
            iv_icon.setImageResource(data.getIconUrl());
            if (data.isCheck())
            {
                iv_bg.setVisibility(View.VISIBLE);
            } else
            {
                iv_bg.setVisibility(View.GONE);
            }

            iv_icon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (callBack != null)
                    {
                        callBack.toSelect(data);
                    }
                }
            });
        }
    }


    public interface callBack
    {
        void toSelect(NewAddPayIVBean bean);
    }

    callBack callBack;

    public void setCallBack(NewAddPayTypeIVAdapter.callBack callBack)
    {
        this.callBack = callBack;
    }


}
