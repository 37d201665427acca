/*
 * Turns an HTML snippet containing a remote QR image into a queued print task for one IP.
 * onPreExecute shows a progress dialog on the UI thread. doInBackground downloads the image named
 * by the first img tag's data-src and inlines it as a base64 data URI, then builds a
 * PrintTaskEntity. onPostExecute hides the progress dialog. It then queues the task in
 * PrintManager as a PRINTER_CALL_STATION_QR_CODE document, or shows a toast when the background
 * step produced nothing.
 */
package com.calratix.smartcitypad.app_print;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.common.utils.ToastUitl;
import com.calratix.smartcitypad.app_print.template.DocumentType;
import com.calratix.smartcitypad.view.Progress;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RemotePrintAsyncTask extends AsyncTask<RemotePrintEntity, Void, PrintTaskEntity> {

    private final String printIp;
    /**
     * Held weakly; if the context is gone before onPreExecute, no progress dialog is shown.
     */
    private final WeakReference<Context> contextWeakReference;

    public RemotePrintAsyncTask(Context context, String printIp) {
        this.contextWeakReference = new WeakReference<>(context);
        this.printIp = printIp;
    }

    @Override
    protected void onPostExecute(PrintTaskEntity printTaskEntity) {
        super.onPostExecute(printTaskEntity);
        // Dismissed unconditionally, even when show was skipped for a missing context.
        Progress.dismiss();
        if (printTaskEntity != null) {
            // The document type is set here on the UI thread, not in addToTask.
            printTaskEntity.documentType = DocumentType.PRINTER_CALL_STATION_QR_CODE.type;
            PrintManager.getInstance().addTask(printTaskEntity);
        } else {
            ToastUitl.showShort("任务添加失败!");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Context context = contextWeakReference.get();
        if (context != null) {
            Progress.show(context);
        }
    }


    @Override
    protected PrintTaskEntity doInBackground(RemotePrintEntity... printEntities) {
        // Only the first argument is read, so execute needs at least one entity.
        RemotePrintEntity printEntity = printEntities[0];
        //同步下载网络图片,把网络图片转化为Base64编码
        String html = null;
        try {
            // Any failure while parsing or downloading is swallowed and ends as a null result,
            // which onPostExecute turns into a failure toast.
            html = downloadImage(printEntity.html);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(html)) {
            return null;
        }
        return addToTask(html, printEntity.printType);
    }

    private PrintTaskEntity addToTask(String html, int printType) {
        PrintTaskEntity printTaskEntity = new PrintTaskEntity();
        // printType holds a fixed display label, while the caller's numeric type goes into
        // taskType.
        printTaskEntity.printType = "取号二维码";
        printTaskEntity.ip = printIp;
        printTaskEntity.html = html;
        printTaskEntity.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        printTaskEntity.taskType = printType;
        // Same scheme as the print log: 7 gives "0007" and a task name of "取号-0007"; ids are
        // random, not unique.
        String orderId = String.format(Locale.getDefault(), "%04d", new Random().nextInt(9999));
        printTaskEntity.taskName = "取号-" + orderId;
        printTaskEntity.orderId = orderId;
        return printTaskEntity;
    }

    /**
     * Returns null when there is no div, or when the image request fails or returns no body; a
     * failed request throws instead.
     */
    private String downloadImage(String html) throws IOException {
        Document parse = Jsoup.parse(html);
        Elements divList = parse.getElementsByTag("div");
        // Only the last div is centred; without any div the method stops before any network call.
        Element divElement = divList.last();
        if (divElement == null) {
            return null;
        }
        divElement.attr("style", "text-align:center");
        Elements elements = parse.getElementsByTag("img");
        // Only the first img is inlined; with no img, get(0) throws, and doInBackground catches
        // it.
        Element element = elements.get(0);
        String imageUrl = element.attributes().get("data-src");
        OkHttpClient.Builder client = new OkHttpClient().newBuilder();
        client.connectTimeout(20, TimeUnit.SECONDS);
        client.writeTimeout(20, TimeUnit.SECONDS);
        client.readTimeout(20, TimeUnit.SECONDS);
        Request request = new Request.Builder().get().url(imageUrl).build();
        Call call = client.build().newCall(request);
        // A blocking call is acceptable here because this runs on the AsyncTask background thread.
        Response response = call.execute();
        if (response.isSuccessful() && response.body() != null) {
            String encodeToString = Base64.encodeToString(response.body().bytes(), Base64.DEFAULT);
            element.removeAttr("src");
            // The data URI always declares image/png whatever the downloaded bytes are, and the
            // image is resized to 180 x 180 px.
            element.attr("src", "data:image/png;base64," + encodeToString);
            element.removeAttr("style");
            element.attr("style", "width: 180px;height: 180px");
            // Only the body's inner HTML is returned, so anything in the document head is dropped.
            return parse.body().html();
        } else {
            return null;
        }
    }
}
