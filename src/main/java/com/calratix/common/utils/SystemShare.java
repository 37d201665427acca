package com.calratix.common.utils;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Offers a file (e.g. an exported Excel sheet) to the apps that can receive it, through the system
 * share chooser.
 */
public class SystemShare {

    public void share(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUitl.showShort("文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProviderUtils.providerUri(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享");
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
