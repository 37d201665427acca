/*
 * Presents a fixed two-item list of customer sources in a right-hand panel and reports the choice
 * when the dialog closes. Taps arrive through OnClickToS, which keeps at most one item checked and
 * records the tapped index in indexes. Any dismissal, including the one from the confirm button,
 * runs the dismiss listener. That listener passes the item at indexes to the callback only if that
 * item is still checked.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.ClientBean;
import com.calratix.smartcitypad.newbeautifyadapter.MemberClientAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewClientDialog extends Dialog implements MemberClientAdapter.OnclickToSelect {
    /**
     * Optional receiver of the selection; when it is null, dismissal reports nothing.
     */
    public Callback mCallback;
    Context context;
    private EasyRecyclerView ls;
    private MemberClientAdapter memberClientAdapter;
    private TextView tv_title, tv_sure;
    private ImageView iv_back,iv_search;
    /**
     * Index of the last tapped item; it defaults to 0, and because items start unchecked, a
     * dismissal without any tap delivers nothing.
     */
    int indexes = 0;

    public NewClientDialog(Context context) {
        super(context, R.style.circle_base_dialog_style);
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * These item objects are the ones whose check flags OnClickToS changes and the dismiss
     * listener reads.
     */
    List<ClientBean> strings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_account_list);
        initView();
    }

    private void initView() {
        strings.add(new ClientBean("门店员工", false));
        strings.add(new ClientBean("会员转介绍", false));

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("顾客来源");
        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm only closes the dialog; the selection itself is delivered by the dismiss
                // listener.
                dismiss();
            }
        });
        findViewById(R.id.iv_search).setVisibility(View.GONE);

        ls = findViewById(R.id.ls);
        ls.setLayoutManager(new LinearLayoutManager(getContext()));
        ls.setVerticalScrollBarEnabled(false);
        ls.addItemDecoration(new SpaceItemDecoration(10));
        ls.setFocusable(false);
        memberClientAdapter = new MemberClientAdapter(context);
        ls.setAdapter(memberClientAdapter);

        memberClientAdapter.clear();
        memberClientAdapter.addAll(strings);
        memberClientAdapter.notifyDataSetChanged();
        memberClientAdapter.setOnclickToSelect(this);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mCallback != null) {
                    if (strings.get(indexes) != null) {
                        // Tapping the same item twice unchecks it, so the last tapped item is
                        // reported only if it was left checked.
                        if (strings.get(indexes).isCheck()) {
                            mCallback.OnSelectedItem(strings.get(indexes));
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // 设置窗口大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width =getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }



    @Override
    public void OnClickToS(ClientBean clientBean, int index) {
        // Tapping a checked item clears it; tapping an unchecked one first clears all the others,
        // keeping a single selection. Example: with item 0 checked, tapping item 1 leaves only
        // item 1 checked and sets indexes to 1.
        this.indexes = index;
        if (clientBean.isCheck()) {
            clientBean.setCheck(false);
        } else {
            for (ClientBean strings : strings) {
                strings.setCheck(false);
            }
            clientBean.setCheck(true);
        }
        memberClientAdapter.notifyDataSetChanged();
    }

    public interface Callback {
        void OnSelectedItem(ClientBean bean);
    }
}
