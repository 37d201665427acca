/*
 * Gives the same string-selection list as the RecyclerView version, built on ListBaseAdapter for
 * list-style views. initView builds or reuses a row, colours the entry at selectPosition blue and
 * the others dark grey, and forwards taps by index to the listener. A tap does not change
 * selectPosition; the host sets it and refreshes.
 */
package com.calratix.smartcitypad.newmarketadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calratix.common.adapter.ListBaseAdapter;
import com.calratix.smartcitypad.R;

import java.util.ArrayList;

public class NewMarketSelectListAdapter extends ListBaseAdapter<String> {
    private NewMarketSelectListListener listener;
    private int selectPosition = 0;
    public NewMarketSelectListAdapter(Context context, ArrayList<String> params) {
        super(context, params);
    }
    public void setSelectPosition(int position){
        this.selectPosition = position;
    }
    public void setListener(NewMarketSelectListListener l){
        this.listener = l;
    }
    @Override
    public View initView(final int position, View view) {
        ViewHolder viewHolder=null;
        // A null view means there is no recycled row, so one is inflated and its holder is stored
        // in the tag. Otherwise the holder comes back from the tag, which avoids repeating
        // findViewById.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_new_market_shop_select, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if(selectPosition == position){
            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_activity_blue_bg));
        }else {
            viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_black_333333));
        }
        viewHolder.tv_name.setText(list.get(position));
        // The listener is replaced on every call, so a reused row reports its current position
        // rather than the one it was first built for.
        viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        return view;
    }
    public interface NewMarketSelectListListener{
        void onItemClick(int position);
    }
    class ViewHolder{
        TextView tv_name;
    }
}
