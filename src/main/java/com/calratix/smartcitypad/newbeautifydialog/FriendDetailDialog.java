/*
 * Shows a right-anchored panel listing the entries returned by getMemberRelativeList for one
 * member, where rows can be added, deleted and checked. onCreate builds the views and then loads
 * the list for the constructor's memberId, memberName and mobile. Adding posts the typed name and
 * phone and then reloads that list. The adapter reports row taps and delete taps through
 * AddFriendAdapter.callBack; these toggle or remove items in data by position. Confirming closes
 * the dialog, and the dismiss listener hands the chosen entry to callBack only when isChange is 1.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewHasFriendBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.newbeautifyadapter.AddFriendAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

public class FriendDetailDialog extends Dialog implements AddFriendAdapter.callBack {

    private TextView tv_add;
    private ListView ls_friend;
    private AddFriendAdapter addFriendAdapter;
    /**
     * Initial backing list given to the adapter; later loads go to the adapter through Update.
     */
    List<NewHasFriendBean.DataBean> addFriendBeanList = new ArrayList<>();
    private ContainsEmojiEditText et_name;
    private ContainsEmojiEditText et_tell;
    Context context;
    int memberId;
    String memberName;
    String mobile;
    /**
     * Null until a load returns at least one item. goToDelete and goToSelect index into it, so
     * they depend on a prior non-empty load.
     */
    private List<NewHasFriendBean.DataBean> data;
    /**
     * Holds at most one entry, the last checked item found when confirm was pressed.
     */
    List<NewHasFriendBean.DataBean> beans = new ArrayList<>();
    /**
     * Only the value 1 lets the dismiss listener pass the chosen entry on.
     */
    int isChange;

    public FriendDetailDialog(@NonNull Context context, int memberId, String memberName, String mobile, int isChange) {
        super(context, R.style.circle_base_dialog_style);
        // Anchored right in the constructor; onStart sets the width and full height.
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
        this.memberId = memberId;
        this.memberName = memberName;
        this.mobile = mobile;
        this.isChange = isChange;

    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = ActionBar.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_friend_detail);
        initView();
        initData(memberId, memberName, mobile);
    }

    private void initData(int memberId, String name, String tel) {
        // No progress indicator is shown for this load. A null or empty result leaves both data
        // and the adapter's contents unchanged.
        MyApiWrapper.getInstance().getMemberRelativeList(memberId,name,tel).execute(new BeanCallback<NewHasFriendBean>() {
            @Override
            protected void onSuccess(NewHasFriendBean hasFriendBean, int id) {
                if (hasFriendBean.getData() != null && hasFriendBean.getData().size() > 0) {
                    data = hasFriendBean.getData();
                    addFriendAdapter.Update(hasFriendBean.getData());
                }
            }

            @Override
            protected void onFailure(String msg) {
                CommToast.showMessage(msg);
            }
        });
    }

    private void initView() {
        ls_friend = findViewById(R.id.ls_friend);
        et_name = findViewById(R.id.et_name);
        et_tell = findViewById(R.id.et_tell);
        tv_add = findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Treats text equal to the prompt string the same as empty input, for the name and
                // then the phone.
                if (et_name.getText().toString().equals("请输入顾客姓名") || et_name.getText().toString().isEmpty()) {
                    CommToast.showMessage("请输入顾客姓名");
                } else if (et_tell.getText().toString().isEmpty() || et_tell.getText().toString().equals("请输入手机号码")) {
                    CommToast.showMessage("请输入手机号码");
                }else{
                    sureToAdd(memberId,et_name.getText().toString(),et_tell.getText().toString());
                }
            }
        });
        TextView tv_toadd = (TextView) findViewById(R.id.tv_toadd);
        tv_toadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // beans is cleared each time a checked item is found, so the last checked item in
                // adapter order wins; with rows 1 and 3 checked, row 3 is kept. If none are
                // checked, beans keeps whatever an earlier confirm left in it.
                for (NewHasFriendBean.DataBean dataBean : addFriendAdapter.getData()) {
                    if (dataBean.isCheck) {
                        beans.clear();
                        beans.add(dataBean);
                    }
                }
                // Dismissing triggers the listener set below, which delivers the selection.
                dismiss();
            }
        });
        addFriendAdapter = new AddFriendAdapter(context, addFriendBeanList);
        ls_friend.setAdapter(addFriendAdapter);
        addFriendAdapter.setCallBack(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The listener runs on every dismissal, including back or outside taps, so an
                // earlier selection in beans can still be delivered.
                if (callBack != null && beans.size() > 0 && isChange == 1) {
                    callBack.gotoChangeFriend(beans.get(0));
                }
            }
        });
    }

    @Override
    public void goToDelete(int position) {
        // position is an index into data, the list last loaded, not into addFriendBeanList.
        delMemberRelative(data.get(position).getId(),position);
    }

    @Override
    public void goToSelect(int position) {
        // Toggles the checked flag in place and redraws; tv_toadd later reads these flags through
        // the adapter.
        if (data.get(position).isCheck()) {
            data.get(position).setCheck(false);
        } else {
            data.get(position).setCheck(true);
        }
        addFriendAdapter.notifyDataSetChanged();
    }

    public void sureToAdd(final int memberId, String name, String tell) {
        Progress.show(context);
        MyApiWrapper.getInstance().addMemberRelative(memberId,name,tell).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean memberBean, int id) {
                Progress.dismiss();
                // Success is acted on only when the response carries data. The reload uses the
                // constructor's memberName and mobile, not the values just typed.
                if (memberBean.getData() != null) {
                    CommToast.showMessage("添加成功");
                    initData(memberId, memberName, mobile);
                }
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
            }
        });
    }
    /**
     * position is captured so the same row can be removed locally once the server confirms.
     */
    public void delMemberRelative(int id,final int position) {
        Progress.show(context);
        MyApiWrapper.getInstance().delMemberRelative(id).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean memberBean, int id) {
                Progress.dismiss();
                if (memberBean.getData() != null) {
                    CommToast.showMessage("删除成功");
                    // Removing by index shifts later rows down, so positions the adapter reports
                    // afterwards refer to the updated list.
                    data.remove(position);
                    addFriendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
            }
        });
    }

    /**
     * Receives the chosen entry on dismissal; it is null until setCallBack is called.
     */
    callBack callBack;

    public interface callBack {
        void gotoChangeFriend(NewHasFriendBean.DataBean dataBean);
    }

    public void setCallBack(FriendDetailDialog.callBack callBack) {
        this.callBack = callBack;
    }

}
