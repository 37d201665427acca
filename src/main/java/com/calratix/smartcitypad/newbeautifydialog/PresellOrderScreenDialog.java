/*
 * A right-side filter panel with two single-choice tag groups, one with three options and one with
 * four. It starts from the two positions passed to the constructor and tracks taps in id_jfzt and
 * id_zfzt. The reset button returns both to the first option. The chosen values are reported
 * through CallBack whenever the dialog is dismissed, not only when the confirm button is tapped.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.CommonBean;
import com.calratix.smartcitypad.newbeautifyadapter.BillMangageTagAdapter;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.flowlayout.FlowTagLayout;
import com.calratix.smartcitypad.view.flowlayout.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

public class PresellOrderScreenDialog extends Dialog {
    Context context;
    /**
     * Both fields are positions in list_jfzt and list_zfzt, not the codes stored in the entries.
     * They must stay within 0–2 and 0–3, or the lookups in the dismiss listener throw.
     */
    int id_jfzt;
    int id_zfzt;
    public PresellOrderScreenDialog(Context context,int id_jfzt,int id_zfzt) {
        super(context, R.style.circle_base_dialog_style);
        this.id_jfzt = id_jfzt;
        this.id_zfzt = id_zfzt;
        this.context = context;
    }
    private FlowTagLayout fl_jfzt;
    private FlowTagLayout fl_zfzt;
    private TextView tx_to_clean;
    private TextView tx_to_sure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_presell_order_screen);
        getWindow().setGravity(Gravity.RIGHT);
        initView();
    }

    private void initView() {
        // Entry order matters, because every selection index refers to a position in these lists.
        List<CommonBean> list_jfzt = new ArrayList<>();
        List<CommonBean> list_zfzt = new ArrayList<>();
        list_jfzt.add(new CommonBean("全部","3"));
        list_jfzt.add(new CommonBean("未交付","0"));
        list_jfzt.add(new CommonBean("已交付 ","1"));
        list_zfzt.add(new CommonBean("全部","7"));
        list_zfzt.add(new CommonBean("未完成","0"));
        list_zfzt.add(new CommonBean("已完成","1"));
        list_zfzt.add(new CommonBean("已退定","4"));
        fl_jfzt = (FlowTagLayout) findViewById(R.id.fl_jfzt);
        fl_zfzt = (FlowTagLayout) findViewById(R.id.fl_zfzt);
        tx_to_clean = (TextView) findViewById(R.id.tx_to_clean);
        tx_to_sure = (TextView) findViewById(R.id.tx_to_sure);
        // single-choice tag mode
        fl_jfzt.setTagCheckedMode(1);
        fl_zfzt.setTagCheckedMode(1);
        final BillMangageTagAdapter list_jfzt_adapter = new BillMangageTagAdapter(context);
        fl_jfzt.setAdapter(list_jfzt_adapter);
        list_jfzt_adapter.onlyAddAll(list_jfzt);
        final BillMangageTagAdapter list_zfzt_adapter = new BillMangageTagAdapter(context);
        fl_zfzt.setAdapter(list_zfzt_adapter);
        list_zfzt_adapter.onlyAddAll(list_zfzt);
        // Pre-selects the positions given to the constructor. notifyDataSetChanged redraws the
        // tags with that selection.
        list_jfzt_adapter.setSelected(id_jfzt);
        list_jfzt_adapter.notifyDataSetChanged();
        list_zfzt_adapter.setSelected(id_zfzt);
        list_zfzt_adapter.notifyDataSetChanged();

        fl_jfzt.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int id, List<Integer> selectedList) {
                // Only the position is stored here. It is turned into the entry's type when the
                // dialog is dismissed.
                id_jfzt = id;
                list_jfzt_adapter.setSelected(id_jfzt);
            }
        });
        fl_zfzt.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int id, List<Integer> selectedList) {
                id_zfzt = id;
                list_zfzt_adapter.setSelected(id_zfzt);
            }
        });

        tx_to_clean.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Resets both groups to position 0, the first entry of each list. The notify calls
                // are needed because these changes come from code, not from a tap.
                id_jfzt = 0;
                id_zfzt = 0;
                list_jfzt_adapter.setSelected(id_jfzt);
                list_jfzt_adapter.notifyDataSetChanged();
                list_zfzt_adapter.setSelected(id_zfzt);
                list_zfzt_adapter.notifyDataSetChanged();
            }
        });
        tx_to_sure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Confirming only dismisses. The result is delivered by the dismiss listener
                // below.
                dismiss();
            }
        });
        // Runs on every dismissal, including back or outside taps, so the current selection is
        // always reported if a callback is set.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callBack != null){
                    // Reports each group's type along with its position. For example, id_zfzt = 3
                    // passes the fourth entry of list_zfzt and the index 3.
                    callBack.toChangeCallBack(list_jfzt.get(id_jfzt).getType(),id_jfzt,list_zfzt.get(id_zfzt).getType(),id_zfzt);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack{
        void toChangeCallBack(String jfzt,int id_jfzt,String zfzt,int id_zfzt);
    }
}
