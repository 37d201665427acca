/*
 * Bottom sheet that lists share actions in a grid and sends a file to a chosen app. newInstance
 * packs the title, action list and file into the fragment arguments. onCreateView styles the
 * dialog window and inflates the layout, onStart widens it, and onViewCreated reads the arguments
 * back and fills the grid. Tapping one of the first three grid items sends the file to a fixed
 * activity class through shareWithName and closes the dialog.
 */
package com.calratix.common.utils;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ActionSheet大致写法和RecyclerView差不多
 */

public class ShareBottomDialog extends DialogFragment {
    //分享到QQ
    private static final String QQ_SHARE = "com.tencent.mobileqq.activity.JumpActivity";
    //分享到微信
    private static final String WE_CHAT_FAVORITE = "com.tencent.mm.ui.tools.AddFavoriteUI";

    /**
     * Activity class matched for the second grid item; the constant above it is used for the
     * third.
     */
    private static final String WE_CHAT_SHAREIMGUI = "com.tencent.mm.ui.tools.ShareImgUI";


    //标题
    private static final String TITLE = "bottom_dialog_title";
    /**
     * Argument keys; newInstance writes them and onViewCreated reads them back.
     */
    private static final String LIST_CONTAINER = "bottom_dialog_list_container";
    private static final String FILE = "file";
    private File file;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.share_bottom_dialog_txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBottomDialog.this.dismiss();
            }
        });

        TextView txtTitle = view.findViewById(R.id.share_bottom_dialog_txt_title);
        // Arguments are only set through newInstance, so a fragment created any other way fails
        // with a NullPointerException on these reads.
        txtTitle.setText(getArguments().getString(TITLE));

        RecyclerView recyclerView = view.findViewById(R.id.share_bottom_dialog_container);
        List<ShareAction> actions = (List<ShareAction>) getArguments().getSerializable(LIST_CONTAINER);
        file = (File) getArguments().getSerializable(FILE);
        // A missing action list stops setup with an exception instead of showing an empty sheet.
        if (actions == null) {
            throw new IllegalArgumentException("参数异常!");
        }
        int size = actions.size();
        // Column count is the action count capped at four: three actions give three columns, and
        // seven give four columns over two rows. An empty list gives a span count of zero, which
        // GridLayoutManager rejects.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), size > 4 ? 4 : size));
        recyclerView.setAdapter(new Adapter(getActivity(), actions));
    }

    public static ShareBottomDialog newInstance(String title, List<ShareAction> actions, File file) {
        ShareBottomDialog shareBottomDialog = new ShareBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        // The list object itself must implement Serializable, otherwise this cast throws
        // ClassCastException.
        bundle.putSerializable(LIST_CONTAINER, (Serializable) actions);
        bundle.putSerializable(FILE, file);
        shareBottomDialog.setArguments(bundle);
        return shareBottomDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // Full screen width with content height, applied each time the fragment starts.
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested here because window features must be set before the
        // dialog's content view is installed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
        }
        return inflater.inflate(R.layout.view_share_bottom_dialog, container, false);
    }


    /**
     * Inner class so its click handlers can reach the dialog's file field and dismiss().
     */
    public class Adapter extends RecyclerAdapter<ShareAction> {

        public Adapter(Context context, List<ShareAction> list) {
            super(context, R.layout.item_share_bottom, list);
        }

        @Override
        public void convertViewHolder(RvViewHolder holder, final ShareAction shareAction, final int position) {
            holder.setImage(R.id.share_bottom_dialog_img_icon, shareAction.iconRes);
            holder.setText(R.id.share_bottom_dialog_txt_name, shareAction.name);
            holder.setOnClickListener(R.id.ll_all, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Targets are chosen by grid position, not by the action object, so the action
                    // list order must match. Positions 0, 1 and 2 map to the three class
                    // constants, and a tap on any later item does nothing and leaves the dialog
                    // open.
                    if (position == 0) {
                        shareWithName(mContext, QQ_SHARE, file);
                        dismiss();
                    } else if (position == 1) {
                        shareWithName(mContext, WE_CHAT_SHAREIMGUI, file);
                        dismiss();
                    } else if (position == 2) {
                        shareWithName(mContext, WE_CHAT_FAVORITE, file);
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * @param packageClass 分享到的应用的包名的类路径
     */
    private void shareWithName(Context ctx, String packageClass, File file) {
        // Lists every activity that accepts a generic ACTION_SEND, then keeps the ones whose
        // activity class name equals packageClass.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        PackageManager pm = ctx.getPackageManager();
        // MATCH_DEFAULT_ONLY limits results to activities that accept the default category.
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!matches.isEmpty()) {
            List<Intent> result = new ArrayList<>();
            for (ResolveInfo info : matches) {
                ActivityInfo ai = info.activityInfo;
                // Matching is on the class name only, so the same class name in two packages
                // yields two intents.
                if (TextUtils.equals(ai.name, packageClass)) {
                    //分享给指定应用的Intent
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    shareIntent.setPackage(ai.packageName);
                    // The stream is the URI that FileProviderUtils.providerUri gives for the file.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProviderUtils.providerUri(file));
                    shareIntent.setClassName(ai.packageName, info.activityInfo.name);
                    result.add(shareIntent);
                }
            }
            // 目标应用未安装
            if (result.isEmpty()) {
                return;
            }
            // The first matching intent becomes the chooser's main target and any others are
            // offered as initial intents. With a single match, the list passed to
            // EXTRA_INITIAL_INTENTS is empty.
            Intent chooserIntent = Intent.createChooser(result.remove(0), "分享到微信");
            if (chooserIntent == null) {
                return;
            }
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, result.toArray(new Parcelable[]{}));
            // ActivityNotFoundException is caught and printed, so a failed launch shows nothing to
            // the user.
            try {
                ctx.startActivity(chooserIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }
}
