/*
 * Hosts a web page whose base URL comes from the PAD_URL manifest metadata. The page is loaded
 * with the API key, user, shop and API version appended as query parameters. A custom
 * WebViewClient intercepts two URL patterns. One opens a native photo viewer; the other starts a
 * barcode scan, requesting the camera permission first if it is not yet granted. The scan result
 * comes back through onActivityResult, is stored in scanResult and is passed to the page's
 * getBarCode function. The page can also pull the same value through the JavaScript object
 * "android". Every activity result is also forwarded to the custom chrome client.
 */
package com.calratix.smartcitypad.commonactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.ixletra.activity.CaptureActivity;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.permissions.PermissionsHelper;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.SpUtils;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.app.MyApplication;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.utils.MyWebChromeClient;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class HtmlActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code passed to EasyPermissions for the camera permission prompt.
     */
    private static final int PERMISSIONS_CAMERA = 110;
    private String htmlUrl;
    /**
     * Latest barcode text from CaptureActivity; it stays null until a scan completes.
     */
    private String scanResult;

    @Override
    public int getLayoutId() {
        return R.layout.activity_html;
    }

    WebView webView;
    MyWebChromeClient mMyWebChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.web_html);
        try {
            // Reads the page address from the PAD_URL meta-data entry of this application's
            // manifest.
            htmlUrl = MyApplication.getInstance().getPackageManager().getApplicationInfo(MyApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("PAD_URL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        WebSettings set = webView.getSettings();
        // Always fetches from the network instead of the WebView cache.
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持javascript
        set.setJavaScriptEnabled(true);
        //扩大比例的缩放
        set.setUseWideViewPort(true);

        // Exposes ScanInterface to page scripts as window.android, so a page can call
        // android.getdata().
        webView.addJavascriptInterface(new ScanInterface(),"android");
        // Builds a query string such as ?apikey=abc&backUserID=5&shopID=7&version=..., with only
        // the API key URL-encoded.
        StringBuilder param = new StringBuilder("?apikey=").append(Uri.encode(String.valueOf(SpUtils.get(this,"apikey",""))))
                .append("&")
                .append("backUserID=" + Constant.getUser().getId())
                .append("&")
                .append("shopID=" + Constant.getShopInfo().getId())
                .append("&")
                .append("version=" + MyApiWrapper.getInstance().VERSION);
        // The query string is appended directly to the manifest URL, so that URL is expected to
        // carry no query of its own.
        webView.loadUrl(htmlUrl + param);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Expected form is "hyb-image-preview:1;a.jpg;b.jpg". After the prefix is stripped
                // and the text split on ";", the first part is the start index (1) and the rest is
                // the image list [a.jpg, b.jpg].
                if (url.contains("hyb-image-preview")) {
                    String str = url.replace("hyb-image-preview:", "");
                    String[] parts = str.split(";");
                    List<String> list = new ArrayList<>();
                    for (String s : parts = str.split(";")) {
                        list.add(s);
                    }
                    // Removes the index entry so that only image URLs are passed to PhotoActivity.
                    list.remove(0);
                    startActivity(new Intent(HtmlActivity.this, PhotoActivity.class).putStringArrayListExtra("list", (ArrayList<String>) list)
                            .putExtra("position", Integer.parseInt(parts[0])));
                } else if (url.contains("scanbar://scanBarCode")){
                    // Checks the camera permission before launching the scanner; without it, a
                    // permission request is made instead.
                    @SuppressLint("CheckResult")
                    boolean cameraPermission = PermissionsHelper.cameraPermission();
                    if (cameraPermission) {
                        try {
                            // Request code 100 is what onActivityResult matches to recognise a
                            // scan result.
                            startActivityForResult(new Intent(HtmlActivity.this, CaptureActivity.class), 100);
                        } catch (Exception e) {
                            Logging.e(e.toString());
                        }
                    } else {
                        // The outcome arrives through onRequestPermissionsResult, which delegates
                        // to EasyPermissions and then calls onPermissionsGranted or
                        // onPermissionsDenied.
                        EasyPermissions.requestPermissions(HtmlActivity.this, getString(R.string.hint_app_permission_apply_camera), PERMISSIONS_CAMERA, Manifest.permission.CAMERA);
                    }
                    return true;
                }else {
                    // Any other URL is loaded in this same WebView.
                    view.loadUrl(url);
                    // A URL carrying this intent marker also closes the activity after the load
                    // call.
                    if (url.contains("intent:com.cnblogs.cn.client.android;end")) {
                        finish();
                    }
                }
                return true;
            }
        });
        mMyWebChromeClient = new MyWebChromeClient(this);
        webView.setWebChromeClient(mMyWebChromeClient);

    }
    class ScanInterface {
        public ScanInterface(){}
        /**
         * Annotated so page JavaScript can call it; it returns the last scan result, or null if no
         * scan has completed yet.
         */
        @JavascriptInterface
        public String getdata(){
            if (scanResult!=null) {
                return scanResult;
            }
            return null;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scanner results with returned data are handled here; a cancelled scan usually
        // returns no data and is skipped.
        if (requestCode == 100 && data != null) {
            Bundle bundle = data.getExtras();
            // JSONObject.quote wraps the text in quotes and escapes it, so quotes or backslashes
            // in a barcode cannot break the injected script.
            scanResult = bundle.getString("result");
            // 扫码结果作为 JS 字符串字面量传入，需转义
            webView.loadUrl("javascript:getBarCode(" + JSONObject.quote(scanResult) + ")");
            Logging.e(scanResult);
        }
        // Runs for every result, scan or not, so the chrome client sees all request codes.
        mMyWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which dispatches to the granted or denied
        // callback below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        // On denial, shows a dialog whose positive button opens this app's system settings so the
        // camera permission can be granted by hand.
        new AppSettingsDialog.Builder(this)
                .setTitle("友情提示")
                .setRationale("智享店务缺少摄像头权限将无法扫描二维码")
                .setPositiveButton("设置")
                .setNegativeButton("取消")
                .build()
                .show();
    }
}
