/*
 * A right-docked filter panel with three single-choice tag groups (issue state, source, claim
 * state) and a name field. The caller passes in the previously chosen positions and name, and the
 * dialog restores them. Taps update the public id_* positions, and the reset button sets all three
 * back to 0. On every dismissal the dialog looks up each position's type code and reports codes,
 * positions and the trimmed name through CallBack, so the caller can reopen it with the same
 * state.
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

import androidx.annotation.NonNull;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.CommonBean;
import com.calratix.smartcitypad.newbeautifyadapter.BillMangageTagAdapter;
import com.calratix.smartcitypad.view.flowlayout.FlowTagLayout;
import com.calratix.smartcitypad.view.flowlayout.OnTagSelectListener;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no filter state between instances; each opening needs the previous positions passed back
 * into the constructor.
 */
public class ActyMoneyScreenDialog extends Dialog {
    private FlowTagLayout fl_jlff,fl_ll,fl_lqzt;
    private TextView tx_to_clean,tx_to_sure;
    private ContainsEmojiEditText et_name;
    /**
     * Option lists whose order defines the positions stored in id_*; index 0 is always "全部" with
     * an empty type code.
     */
    private List<CommonBean> list_jlff = new ArrayList<>();
    private List<CommonBean> list_ll = new ArrayList<>();
    private List<CommonBean> list_lqzt = new ArrayList<>();
    /**
     * Selected tag positions, not type codes. Valid ranges are 0–2, 0–2 and 0–3, matching the list
     * sizes.
     */
    public int id_jlff,id_ll,id_lqzt;
    public String gmrNameActy;
    Context context;
    /**
     * Optional; if setCallBack is never called, dismissal reports nothing.
     */
    CallBack callBack;
    /**
     * Positions outside the list ranges make the lookup on dismiss throw; the exception is caught
     * there and no callback is made.
     */
    public ActyMoneyScreenDialog(@NonNull Context context,
                                  int id_jlff,int id_ll,int id_lqzt,String gmrName) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.id_jlff = id_jlff;
        this.id_ll = id_ll;
        this.id_lqzt = id_lqzt;
        this.gmrNameActy = gmrName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_acty_money);
        getWindow().setGravity(Gravity.RIGHT);
        initView();
    }

    private void initView() {
        // Adding or reordering entries here shifts what every stored position means for the
        // caller.
        list_jlff.add(new CommonBean("全部",""));
        list_jlff.add(new CommonBean("未发放","1"));
        list_jlff.add(new CommonBean("已发放","2"));
        list_ll.add(new CommonBean("全部",""));
        list_ll.add(new CommonBean("线上","1"));
        list_ll.add(new CommonBean("线下","2"));
        list_lqzt.add(new CommonBean("全部",""));
        list_lqzt.add(new CommonBean("未领取","1"));
        list_lqzt.add(new CommonBean("部分领取","2"));
        list_lqzt.add(new CommonBean("全部领取","3"));
        et_name = findViewById(R.id.et_name);
        et_name.setText(gmrNameActy);
        fl_jlff = findViewById(R.id.fl_jlff);
        fl_ll = findViewById(R.id.fl_ll);
        fl_lqzt = findViewById(R.id.fl_lqzt);
        tx_to_clean = findViewById(R.id.tx_to_clean);
        tx_to_sure = findViewById(R.id.tx_to_sure);
        //设置单选
        fl_jlff.setTagCheckedMode(1);
        fl_ll.setTagCheckedMode(1);
        fl_lqzt.setTagCheckedMode(1);
        final BillMangageTagAdapter list_jlff_adapter = new BillMangageTagAdapter(context);
        fl_jlff.setAdapter(list_jlff_adapter);
        list_jlff_adapter.onlyAddAll(list_jlff);
        final BillMangageTagAdapter list_ll_adapter = new BillMangageTagAdapter(context);
        fl_ll.setAdapter(list_ll_adapter);
        list_ll_adapter.onlyAddAll(list_ll);
        final BillMangageTagAdapter list_lqzt_adapter = new BillMangageTagAdapter(context);
        fl_lqzt.setAdapter(list_lqzt_adapter);
        list_lqzt_adapter.onlyAddAll(list_lqzt);
        // Restores the caller's previous choice before any listener is attached.
        list_jlff_adapter.setSelected(id_jlff);
        list_jlff_adapter.notifyDataSetChanged();
        list_ll_adapter.setSelected(id_ll);
        list_ll_adapter.notifyDataSetChanged();
        list_lqzt_adapter.setSelected(id_lqzt);
        list_lqzt_adapter.notifyDataSetChanged();
        //监听选择
        fl_jlff.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                // The tapped tag's position becomes the stored selection for this group.
                id_jlff = position;
                list_jlff_adapter.setSelected(id_jlff);
            }
        });
        fl_ll.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                id_ll = position;
                list_ll_adapter.setSelected(id_ll);
            }
        });
        fl_lqzt.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                id_lqzt = position;
                list_lqzt_adapter.setSelected(id_lqzt);
            }
        });
        findViewById(R.id.tx_to_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is "全部" in every group, so the reset means no filtering. The name
                // field is left as it is.
                id_jlff = 0;
                id_ll = 0;
                id_lqzt = 0;
                list_jlff_adapter.setSelected(id_jlff);
                list_jlff_adapter.notifyDataSetChanged();
                list_ll_adapter.setSelected(id_ll);
                list_ll_adapter.notifyDataSetChanged();
                list_lqzt_adapter.setSelected(id_lqzt);
                list_lqzt_adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tx_to_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the dialog; the dismiss listener below does the reporting.
                dismiss();
            }
        });
        // Fires on any dismissal, including back press or cancel, so the caller receives the
        // current selection even without confirm.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    if (callBack != null){
                        // Each position is turned into its type code, e.g. id_jlff 2 gives "2"
                        // (已发放) and id_ll 0 gives "" (全部).
                        callBack.toChangeCallBack(list_jlff.get(id_jlff).getType(),id_jlff,
                                list_ll.get(id_ll).getType(),
                                id_ll,list_lqzt.get(id_lqzt).getType(),
                                id_lqzt,et_name.getText().toString().trim());
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Applied on every show: a fixed width from resources and full height, docked right by
     * onCreate's gravity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Type codes go to the query, and positions let the caller restore the selection next time.
     */
    public interface CallBack {
        void toChangeCallBack(String jlffType,int id_jlff,
                              String llType,int id_ll,
                              String lqztType,int id_lqzt,
                              String gmrName);
    }
}
