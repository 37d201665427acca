/*
 * Lists packages that are not yet activated, showing each one's name and its price formatted to
 * two decimals. Tapping a row's content area flips item.isOPen and rebinds that row. When open,
 * the row shows a four-column grid of the package's goods through a new ActivationAdapter. The
 * activation button asks for confirmation in an AlertDialog, and confirming passes the item and
 * the constructor's groupPosition to the listener.
 */
package com.calratix.smartcitypad.newfoodadapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NoActivatopnBean;

import java.text.DecimalFormat;

/**
 * 未激活套餐
 */
public class NoActivationAdapter extends BaseQuickAdapter<NoActivatopnBean, BaseViewHolder> {

    private OnActivationListener listener;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Fixed at construction and passed unchanged with every activation from this adapter.
     */
    private int groupPosition;

    public NoActivationAdapter(OnActivationListener listener,int groupPosition) {
        super(R.layout.item_foodmember_noactivation);
       this.listener = listener;
       this.groupPosition = groupPosition;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NoActivatopnBean item) {

        boolean isOPen = item.isOPen;
        helper.setText(R.id.item_tv_name,item.packageName);
        helper.setText(R.id.item_tv_price,"(价值¥"+decimalFormat.format(item.price)+")");

        RecyclerView rv = helper.getView(R.id.item_rv);
        rv.setVisibility(isOPen?View.VISIBLE:View.GONE);
        if (isOPen){
            // A new layout manager and ActivationAdapter are created on every bind of an open row.
            // The child adapter gets the inherited TAG and false.
            rv.setLayoutManager(new GridLayoutManager(mContext,4));
            ActivationAdapter activationAdapter = new ActivationAdapter(mContext,TAG,false);
            rv.setAdapter(activationAdapter);
            activationAdapter.setNewData(item.goods);
        }

        helper.getView(R.id.item_ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展开或收起 子view内容
                item.isOPen = !item.isOPen;
                // getAdapterPosition is read at click time, so the rebind targets the row's
                // current position and not the one it had when bound.
                notifyItemChanged(helper.getAdapterPosition());
            }
        });

        helper.getView(R.id.item_tv_activation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("套餐激活");
                builder.setMessage("激活后套餐内容可消费店铺无法更改，是否激活？");
                // The cancel button has no handler and only closes the dialog.
                builder.setNegativeButton("取消",null);
                builder.setPositiveButton("确认",(dialogInterface, i) -> {
                    // The listener is called without a null check, so the constructor must be
                    // given a non-null one.
                    listener.toActivation(item,groupPosition);
                    dialogInterface.dismiss();
                });
                builder.create().show();

            }
        });
    }

    public interface OnActivationListener{
        void toActivation(NoActivatopnBean noActivatopnBean,int groupPosition);
    }

}
