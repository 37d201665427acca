/*
 * Shows the payment options as rows, each with a name, an icon loaded through Glide and a
 * background that marks the chosen option. A click passes the entity and its bind-time position to
 * the listener. The adapter never changes the chose flag itself, so the caller must update the
 * entities and refresh the list to move the highlight.
 */
package com.calratix.smartcitypad.newmarketadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewMarketPayTypeEntity;

import java.util.ArrayList;

public class NewMarketPayTypeAdapter extends RecyclerView.Adapter<NewMarketPayTypeAdapter.NewMarketPayTypeViewHolder> {
    private ArrayList<NewMarketPayTypeEntity> list;
    private NewMarketPayTypeClickListener listener;

    private Context context;

    public NewMarketPayTypeAdapter(Context context, ArrayList<NewMarketPayTypeEntity> list) {
        this.context = context;
        this.list = list;
    }
    public void setListener(NewMarketPayTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public NewMarketPayTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_new_market_pay_type, viewGroup, false);
        return new NewMarketPayTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewMarketPayTypeViewHolder viewHolder, final int i) {

        final NewMarketPayTypeEntity entity = list.get(i);
        viewHolder.tv_pay_name.setText(entity.name);
        // Glide is given an Integer, which it loads as a drawable resource id.
        Glide.with(context).load(Integer.valueOf(entity.icon)).into(viewHolder.iv_pay_logo);
        // Each bind sets one of the two backgrounds, so a reused row drops the previous option's
        // selected look.
        if(entity.chose){
            viewHolder.ll_pay_item.setBackgroundResource(R.mipmap.icon_new_market_pay_type_select);
        }else {
            viewHolder.ll_pay_item.setBackgroundResource(R.drawable.bg_market_stroke_gray_conner);
        }
        viewHolder.ll_pay_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the bind, so it can lag if items are inserted or removed
                // without a rebind.
                listener.onItemClick(entity,i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class NewMarketPayTypeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_pay_item;
        ImageView iv_pay_logo;
        TextView tv_pay_name;

        public NewMarketPayTypeViewHolder(View itemView) {
            super(itemView);
            ll_pay_item = itemView.findViewById(R.id.ll_pay_item);
            iv_pay_logo = itemView.findViewById(R.id.iv_pay_logo);
            tv_pay_name = itemView.findViewById(R.id.tv_pay_name);

        }
    }

    /**
     * Gets the same entity object held in the list, so the caller can flip its chose flag
     * directly.
     */
    public interface NewMarketPayTypeClickListener {
        void onItemClick(NewMarketPayTypeEntity type,int position);
    }
}
