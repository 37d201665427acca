/*
 * Shows a right-aligned panel for adding a payment method, with a name field, a remark field and a
 * horizontal strip of six fixed icons. The adapter reports icon taps to toSelect, which keeps at
 * most one icon checked. On confirm with a non-blank name, the checked icon's drawable is decoded
 * and written as a PNG to the private file "image". That file is uploaded through the
 * UploadManager singleton, and the returned path goes to initDataAdd, which posts the name, the
 * user's details and the icon path to the server. On success a NotifyPayDataEvent is broadcast and
 * the panel closes.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.utils.oss.UpLoadListener;
import com.calratix.common.utils.oss.UploadManager;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewAddPayIVBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.NotifyPayDataEvent;
import com.calratix.smartcitypad.newbeautifyadapter.NewAddPayTypeIVAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewAddPayTypeDialog extends Dialog implements NewAddPayTypeIVAdapter.callBack {

    private Context context;
    private ContainsEmojiEditText et_input;
    private ContainsEmojiEditText et_remark;
    private RecyclerView rv_iv;
    private NewAddPayTypeIVAdapter newAddPayTypeIVAdapter;

    /**
     * Holds the six icon choices; initView clears and refills it, so calling it again does not
     * duplicate entries.
     */
    private List<NewAddPayIVBean> addPayIVBeans = new ArrayList<>();

    public NewAddPayTypeDialog(Context context) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_new_paytype);
        getWindow().setGravity(Gravity.RIGHT);
        initView();
    }

    private void initView() {
        addPayIVBeans.clear();
        // The first icon starts checked, so a selection exists until the user unchecks it.
        addPayIVBeans.add(new NewAddPayIVBean(R.mipmap.icon_add_pay_new_1_2x,true));
        addPayIVBeans.add(new NewAddPayIVBean(R.mipmap.icon_add_pay_new_2_2x,false));
        addPayIVBeans.add(new NewAddPayIVBean(R.mipmap.icon_add_pay_new_3_2x,false));
        addPayIVBeans.add(new NewAddPayIVBean(R.mipmap.icon_add_pay_new_4_2x,false));
        addPayIVBeans.add(new NewAddPayIVBean(R.mipmap.icon_add_pay_new_5_2x,false));
        addPayIVBeans.add(new NewAddPayIVBean(R.mipmap.icon_add_pay_new_6_2x,false));
        et_input = findViewById(R.id.et_input);
        et_remark = findViewById(R.id.et_remark);
        rv_iv = findViewById(R.id.rv_iv);
        final LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_iv.setLayoutManager(manager);
        rv_iv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds z30 of space to the right of every item, spacing the icons apart.
                outRect.right =context.getResources().getDimensionPixelOffset(R.dimen.z30);
            }
        });
        newAddPayTypeIVAdapter= new NewAddPayTypeIVAdapter(context);
        rv_iv.setAdapter(newAddPayTypeIVAdapter);
        newAddPayTypeIVAdapter.clear();
        newAddPayTypeIVAdapter.addAll(addPayIVBeans);
        newAddPayTypeIVAdapter.notifyDataSetChanged();
        // Registered so taps on an icon reach toSelect on this dialog.
        newAddPayTypeIVAdapter.setCallBack(this);
        findViewById(R.id.tv_sure).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The name is trimmed here and again when sent, so a name made only of spaces is
                // rejected.
                if (et_input.getText().toString().trim().isEmpty()){
                    ToastUitl.showShort("请输入支付名称");
                }else{
                    List<NewAddPayIVBean> beans = newAddPayTypeIVAdapter.getAllData();
                    // Under the single-choice rule in toSelect at most one bean is checked, so at
                    // most one upload starts; with none checked, confirm does nothing.
                    for (NewAddPayIVBean bean : beans){
                        if (bean.isCheck()){
                            saveImage(bean.getIconUrl());
                        }
                    }
                }
            }
        });
    }

    /**
     * Receives a drawable resource id, taken from the bean's getIconUrl, which returns an int.
     */
    private void saveImage(int id) {
//获取应用的files目录下的存储目录
        File path = new File(context.getFilesDir().getAbsolutePath() + "/image");

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        FileOutputStream fileOutputStream = null;
        try {
            //Context.MODE_PRIVATE 原来文件被覆盖原文件
            fileOutputStream = context.openFileOutput("image", Context.MODE_PRIVATE);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed here, before the upload below reads the file.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        //输出绝对路径
        Logging.e("绝对路径" + context.getFilesDir().getAbsolutePath() + "/image");
        UploadManager.getInstance().uploadImage(context.getFilesDir().getAbsolutePath() + "/image");
        // Success continues to initDataAdd with the uploaded path; an error hides the progress
        // indicator and shows the message; the thumbnail and progress callbacks do nothing.
        UploadManager.getInstance().setUpLoadListener(new UpLoadListener() {
            @Override
            public void upLoadSuccess(Object result, String uploadPath) {
                initDataAdd(uploadPath);
                Logging.e(uploadPath);
            }

            @Override
            public void upLoadError(String msg) {
                Progress.dismiss();
                ToastUitl.showShort(msg);
            }

            @Override
            public void upLoadSuccess(Object result, String thumbnailPath, String uploadPath) {

            }

            @Override
            public void upLoading(long currentSize, long totalSize) {

            }
        });

    }

    /**
     * Sends the trimmed name, the current user's merchant id, username and id, the uploaded icon
     * path and an empty final argument.
     */
    private void initDataAdd(String url) {
        Progress.show(context);
        //添加支付方式
        MyApiWrapper.getInstance().addPayNameInfo(et_input.getText()
                .toString().trim(), Constant.getUser().getMerchantId(),
                Constant.getUser().getUsername(),
                Constant.getUser().getId(),url,"").execute(new BeanCallback<NewRegisterOverBean>() {
                    @Override
                    protected void onSuccess(NewRegisterOverBean newRegisterOverBean, int id) {
                        Progress.dismiss();
                        EventBus.getDefault().post(new NotifyPayDataEvent());
                        // The dialog closes only on success; on failure it stays open with the
                        // input kept, so the user can confirm again.
                        dismiss();

                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        attr.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
        // ADJUST_NOTHING keeps the panel from resizing or shifting when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void toSelect(NewAddPayIVBean newAddPayIVBean) {
        // Tapping the checked icon clears it and leaves none selected; tapping another clears
        // every bean and then checks only the tapped one.
        if (newAddPayIVBean.isCheck()){
            newAddPayIVBean.setCheck(false);
        }else{
            List<NewAddPayIVBean> beans = newAddPayTypeIVAdapter.getAllData();
            for (NewAddPayIVBean iv : beans){
                iv.setCheck(false);
            }
            newAddPayIVBean.setCheck(true);
        }
        // A full refresh, since up to two rows change their checked state at once.
        newAddPayTypeIVAdapter.notifyDataSetChanged();
    }
}
