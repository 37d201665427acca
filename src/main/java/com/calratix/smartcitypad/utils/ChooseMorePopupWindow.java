/*
 * Popup menu listing MorePopViewMenu entries; each entry dismisses the popup and then runs its own
 * click callback. The constructor only stores the activity and the list. init must run before the
 * popup is shown, because it builds the content view, sizes it and dims the activity window. The
 * dismiss listener brightens the window again.
 */
package com.calratix.smartcitypad.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.utils.DensityUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.MorePopViewMenu;

import java.util.List;

public class ChooseMorePopupWindow extends PopupWindow {
    private final Activity context;
    private final List<MorePopViewMenu> mData;

    public ChooseMorePopupWindow(Activity context, List<MorePopViewMenu> data) {
        super(context);
        this.context = context;
        this.mData = data;
    }

    public void init() {
        //init view
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_choosemore, null);
        RecyclerView menuView = view.findViewById(R.id.more_pop_view_menu_list);
        PopViewAdapter adapter = new PopViewAdapter(context, mData);
        menuView.setAdapter(adapter);


        setContentView(view);
        // Width is fixed at 160 dp converted to pixels, and the height wraps the list.
        setWidth(DensityUtils.dp2px(this.context,160));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside the popup can dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        //设置PopupWindow外部区域是否可触摸
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // The dimming takes effect as soon as init runs, before the popup is shown; only dismissal
        // restores alpha to 1.
        setActAlpha(0.7f);
        setOnDismissListener(() -> setActAlpha(1f));
    }

    private void setActAlpha(float alpha) {
        Window window = this.context.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // This combines FLAG_KEEP_SCREEN_ON with the existing flags, so the activity window's
            // other flags are kept.
            lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            lp.alpha = alpha; //0.0-1.0
            window.setAttributes(lp);
        }
    }

    private class PopViewAdapter extends CommonAdapter<MorePopViewMenu> {


        public PopViewAdapter(Context context, List<MorePopViewMenu> datas) {
            super(context, R.layout.item_choose_more_popup, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final MorePopViewMenu menu, int position) {
            holder.setText(R.id.menu_text_view, menu.name);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChooseMorePopupWindow.this.dismiss();
                    menu.callback.onClick(v);
                }
            });
        }
    }
}
