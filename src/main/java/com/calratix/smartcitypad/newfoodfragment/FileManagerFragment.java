/*
 * Shows the current shop's saved files as a four-column table (number, name, creation time,
 * actions), where each row can be previewed in a web view or deleted along with its local copy.
 * onCreateView builds the TablePanelView, whose initPanelView callback creates the adapter and
 * attaches it to the list. onViewCreated then adjusts the host's title bar and fills that adapter
 * from the database. The adapter must already exist when loadData runs, because loadData writes
 * straight into its data list.
 */
package com.calratix.smartcitypad.newfoodfragment;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.ObservableAdapter;
import com.calratix.common.WebViewActivity;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.FileManagerEntityDao;
import com.calratix.common.entity.FileManagerEntity;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.TablePanelView;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app_print.PrintFileUtils;
import com.calratix.smartcitypad.app_print.PrintHtmlTemplate;
import com.calratix.smartcitypad.config.AppFragment;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.config.TitleSetting;
import com.calratix.smartcitypad.constant.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 功   能：文件管理界面
 */
public class FileManagerFragment extends AppFragment {

    /**
     * Created only in createAdapter, from the table's initPanelView callback; loadData and the row
     * click handlers all work on its data list.
     */
    private CommonAdapter<FileManagerEntity> adapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so loadData can rely on the adapter built while the table panel
        // was set up.
        updateTitle();
        loadData();
    }

    private void checkPermission() {
        RxPermissions permissions = new RxPermissions(Objects.requireNonNull(getActivity()));
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new ObservableAdapter<Boolean>() {
                    @Override public void onNext(Boolean aBoolean) {
                        if (!aBoolean) ToastUitl.showShort("");
                    }
                });
    }

    /**
     * Reads every FileManagerEntity whose Trade column equals the current shop's unique trade
     * value and replaces the adapter's rows with them.
     */
    private void loadData() {
        FileManagerEntityDao dao = BaseApplication.getInstance().getFileManagerDao();
        String uniqueTrade = Constant.getShopInfo().getUniqueTrade();
        List<FileManagerEntity> list = dao.queryBuilder()
                .where(FileManagerEntityDao.Properties.Trade.eq(uniqueTrade))
                .list();
        adapter.getDatas().clear();
        adapter.getDatas().addAll(list);
        // The existing list is cleared and refilled in place rather than swapped for a new object,
        // so the adapter keeps its own list reference.
        adapter.notifyItemRangeChanged(0, list.size());
    }

    /**
     * Only acts when the host is a FragmentContainerActivity; any other host keeps its title bar
     * unchanged.
     */
    private void updateTitle() {
        if (!(mActivity instanceof FragmentContainerActivity)) return;
        TitleSetting titleSetting = ((FragmentContainerActivity) mActivity).getTitleSetting();

        TextView titleView = titleSetting.getTitleView();
        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        // The title is stretched to full width so that the equal left and right padding below
        // centres the text area.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        titleView.setLayoutParams(layoutParams);
        int paddingSize = 50;
        // Converts 50 dp to pixels for the current screen density before it is used as padding.
        int padding = DensityUtils.dp2px(requireActivity(), paddingSize);
        titleView.setPadding(padding, 0, padding, 0);
        titleSetting.setTitle("文件管理");
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Each header cell takes a label and a float weight; the number column gets the smallest
        // weight and the file name column the largest.
        List<TablePanelView.TitleCellView> titles = new ArrayList<>();
        titles.add(new TablePanelView.TitleCellView("序号", 0.5f));
        titles.add(new TablePanelView.TitleCellView("文件名", 1.5f));
        titles.add(new TablePanelView.TitleCellView("创建时间", 1.0f));
        titles.add(new TablePanelView.TitleCellView("操作", 1.0f));
        TablePanelView panelView = new TablePanelView(requireActivity(),
                new TablePanelView.OnRenderCallback() {
                    private final int textColor = Color.parseColor("#333333");
                    @Override public void updateTitleCell(TextView textView) {
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                        textView.setTextColor(textColor);
                        textView.setTextSize(14);
                        textView.setGravity(Gravity.CENTER);
                    }

                    // Called by the table panel with its list and header container; this is the
                    // only place the adapter is created and attached.
                    @Override public void initPanelView(RecyclerView recyclerView,
                                                        LinearLayout titleContainerView) {
                        titleContainerView.setBackgroundColor(Color.parseColor("#FFF4F5FA"));
                        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
                        createAdapter();
                        recyclerView.setAdapter(adapter);
                    }
                }, titles);

        return panelView.getRootView();
    }

    /**
     * Binds each entity to item_filemanager, showing a 1-based row number, the file name, the
     * formatted creation time and the view and delete actions.
     */
    private void createAdapter() {
        adapter = new CommonAdapter<FileManagerEntity>(requireActivity(),
                R.layout.item_filemanager,
                new ArrayList<>()) {

            // One formatter per adapter, reused for every row, so each bind does not create a new
            // one; times appear as, for example, "2000-01-01 08:30:00".
            private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd " +
                    "HH:mm:ss", Locale.getDefault());
            @Override protected void convert(ViewHolder holder, FileManagerEntity fileManagerEntity
                    , int position) {
                // Adapter positions start at 0, so the first row shows "1".
                holder.setText(R.id.file_manager_position, String.valueOf(position + 1));
                holder.setText(R.id.file_manager_filename, fileManagerEntity.fileName);
                holder.setText(R.id.file_manager_create,
                        dateFormat.format(fileManagerEntity.createTime));
                holder.setText(R.id.file_manager_view, "查看详情");

                holder.setOnClickListener(R.id.file_manager_view, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        String text = PrintHtmlTemplate.buildText("preview_excel.html");
                        if (text == null) return;
                        text = text.replace("${excel_url}", fileManagerEntity.path);
                        File file = PrintFileUtils.writeFile2Files("preview_excel.html", text);
                        if (file == null) return;
                        WebViewActivity.open(requireActivity(), "file://" + file.getPath());
                    }
                });
                holder.setOnClickListener(R.id.file_manager_delete, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Nothing is removed until the user confirms; choosing "取消" just closes
                        // the dialog.
                        new AlertDialog.Builder(requireActivity())
                                .setMessage("是否删除本地文件?")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The row is removed from the database first, then its
                                        // local file if a local path is set, and finally from the
                                        // adapter's list.
                                        BaseApplication.getInstance()
                                                .getFileManagerDao()
                                                .delete(fileManagerEntity);
                                        if (fileManagerEntity.localPath != null) {
                                            new File(fileManagerEntity.localPath).delete();
                                        }
                                        mDatas.remove(position);
                                        notifyItemRemoved(position);
                                        // Rebinds the rows after the removed one so that their
                                        // serial numbers shift down. For example, with five rows,
                                        // deleting position 2 moves the old rows 3 and 4 to
                                        // positions 2 and 3, which then show "3" and "4".
                                        notifyItemRangeChanged(position, mDatas.size());
                                    }
                                })
                                .show();
                    }
                });
            }
        };
    }

    /**
     * Copies the entity's local file into the public Downloads folder under the same file name. It
     * first checks that the source still exists, then asks for the storage permission, then checks
     * that external storage is mounted. Each failed step shows a different toast.
     */
    private void copyFile(FileManagerEntity entity) {
        File srcFile = new File(entity.localPath);
        if (!srcFile.exists()) {
            ToastUitl.showShort("源文件已被删除!");
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new ObservableAdapter<Boolean>() {
                    @Override public void onNext(Boolean isGranted) {
                        if (isGranted) {
                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                File outFile = new File(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS), srcFile.getName());
                                FileInputStream fis = null;
                                FileOutputStream fos = null;
                                try {
                                    fis = new FileInputStream(srcFile);
                                    fos = new FileOutputStream(outFile);
                                    // The whole source file is read into one byte array and
                                    // written in a single call.
                                    fos.write(IOUtils.readStreamAsBytesArray(fis));
                                    ToastUitl.showShort("拷贝成功!");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUitl.showShort("拷贝失败!");
                                } finally {
                                    IOUtils.safeClose(fis);
                                    IOUtils.safeClose(fos);
                                }
                            } else {

                                ToastUitl.showShort("拷贝失败,SD卡不可用!");
                            }
                        } else {
                            ToastUitl.showShort("获取权限失败!");
                        }
                    }
                });
    }

}
