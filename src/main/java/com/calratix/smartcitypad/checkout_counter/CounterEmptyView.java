/*
 * Placeholder tile for counter slots that carry no network data. showDefaultStyle picks its icon,
 * caption and click target from getType(): type 3 opens member registration, type 4 calls the menu
 * listener given at construction, and any other type opens the walk-in order screen. bindData and
 * refreshPage do nothing.
 */
package com.calratix.smartcitypad.checkout_counter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newbeautifyact.IndividualToOrderActivity;
import com.calratix.smartcitypad.newbeautifyact.NewMemberRegisterActivity;

public class CounterEmptyView extends CounterBaseView<Void> {

    /**
     * May be null; only the type 4 click uses it, and it is checked before the call.
     */
    protected OpenMenuListener menuListener;

    public CounterEmptyView(Context context,OpenMenuListener menuListener) {
        super(context);
        this.menuListener=menuListener;
    }

    @Override
    public void bindData(Void data) {

    }

    @Override
    protected View createView() {
        return View.inflate(mContext, R.layout.view_counter_empty, null);
    }

    @Override
    public void showDefaultStyle() {
        // Read once and captured as final, so the click listener branches on the same type the
        // icon and caption were chosen from.
        final int type = getType();
        ImageView icon = rootView.findViewById(R.id.counter_empty_img);
        icon.setImageResource(type == 3 ? R.drawable.icon_skxd : (type == 4 ? R.drawable.bg_home_xhyj : R.drawable.bg_home_fwrt));
        TextView txtName = rootView.findViewById(R.id.counter_empty_txt_name);
        txtName.setText(type == 3 ? "新办会员" : (type == 4 ? "会员下单" : "散客下单"));

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 3) {
                    mContext.startActivity(new Intent(mContext, NewMemberRegisterActivity.class));
                } else if (type == 4) {
                    if (menuListener !=null) {
                        menuListener.open();
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, IndividualToOrderActivity.class));
                }
            }
        });
    }

    @Override
    public void refreshPage(Void data) {

    }



}
