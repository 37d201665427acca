/*
 * Shows the details of one surgery record, fetched by operation and process id. When the signature
 * flag is set, it also lets the customer draw a signature, uploads it as an image and posts the
 * resulting remote path to the server. Arguments are read in onCreateView before initView, which
 * binds the views, starts loadData and wires the buttons. loadData fills the text fields and adds
 * one name view per comma-separated doctor and co-personnel entry. Signing captures the pad on the
 * UI thread and saves and uploads the bitmap on a background thread through the shared
 * UploadManager. Then signatureImageUploadSuccess calls the sign endpoint, leaves the page and
 * posts two events.
 */
package com.galdara.cosmetology.ui.InnerFragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.galdara.cosmetology.bean.OperationDetailEntity;
import com.galdara.cosmetology.event.ExcecuteProjectEvent;
import com.galdara.cosmetology.event.SignatureSuccessEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.util.GlideUtils;
import com.galdara.cosmetology.util.LogUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.Progress;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.BitmapUtils;
import com.calratix.common.utils.EventBusHelper;
import com.calratix.common.utils.oss.UpLoadListener;
import com.calratix.common.utils.oss.UploadManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerSignatureFragment extends BaseCosmetologyFragment {

    /**
     * Argument keys; the operation id is not stored under any of these but under the caller's
     * package name (see newInstance).
     */
    public static final String KEY_PROCESS_ID = "processId";
    public static final String KEY_TITLE = "title";
    public static final String KEY_NEED_SIGNATURE = "need_signature";
    private static final String TAG = "CustomerSignatureFragme";
    private SignaturePad signaturePad;
    private ImageView backView;
    private TextView tvSignatureClean;
    private TextView tvSignature;
    private LinearLayout llDoctors;
    private LinearLayout llNurses;
    private TextView tvRemark;
    private FrameLayout fl_signature_capture;
    private RelativeLayout rl_signature;
    private LinearLayout ll_content;
    private ImageView img_signature;
    private String operationId;
    private PageStatusHelper helper;
    private LinearLayout llyt_show_signature;
    private ImageView small_img_signature;
    private TextView txt_page_title;
    private String processId;
    private LinearLayout ll_subtitle_project_confirm_sheet;
    /**
     * Chooses between signing mode and read-only mode; read from the arguments with false as the
     * default.
     */
    private boolean needSignature = false;
    /**
     * The root view is kept so initView and setText can look up children by id after inflation.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before initView because initView uses needSignature to set the title,
        // and loadData sends both ids.
        operationId = getArguments().getString(getContext().getPackageName());
        processId = getArguments().getString(KEY_PROCESS_ID);
        needSignature = getArguments().getBoolean(KEY_NEED_SIGNATURE, false);
        view = inflater.inflate(R.layout.fragment_customer_signature, null);
        initView();
        return view;
    }

    private void initView() {
        fl_signature_capture = ((FrameLayout) view.findViewById(R.id.fl_signature_capture));
        rl_signature = ((RelativeLayout) view.findViewById(R.id.rl_signature));
        ll_content = ((LinearLayout) view.findViewById(R.id.ll_content));
        img_signature = ((ImageView) view.findViewById(R.id.img_signature));
        small_img_signature = ((ImageView) view.findViewById(R.id.small_img_signature));
        txt_page_title = ((TextView) view.findViewById(R.id.txt_page_title));
        ll_subtitle_project_confirm_sheet = ((LinearLayout) view.findViewById(R.id.ll_subtitle_project_confirm_sheet));
        // The helper overlays ll_content with loading, error or content states; loading stays
        // until the request answers, and tapping the error state retries loadData.
        helper = new PageStatusHelper(getContext());
        helper.getBuilder().setTextColor(Color.BLACK);
        helper.bindView(ll_content);
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View v) {
                loadData();
            }
        });
        // Read-only mode replaces the title text and hides the confirm-sheet subtitle.
        if (needSignature == false) {
            txt_page_title.setText("查看详情");
            ll_subtitle_project_confirm_sheet.setVisibility(View.GONE);
        }
        // The response handler uses tvSignature, tvRemark and the doctor and nurse rows, which are
        // assigned further down in this method, so those fields must be set by the time the
        // response arrives.
        loadData();
        signaturePad = ((SignaturePad) view.findViewById(R.id.signature_pad));
        backView = ((ImageView) view.findViewById(R.id.back));
        tvSignatureClean = (TextView) view.findViewById(R.id.tv_signature_clean);
        tvSignatureClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });

        tvSignature = (TextView) view.findViewById(R.id.tv_signature);
        tvSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button has two states. A tap while the pad is hidden reveals the pad and the
                // clear button and relabels the button; a tap while the pad is visible submits the
                // signature.
                if (signaturePad.getVisibility() == View.VISIBLE) {
                    ojbkSignature();
                } else {
                    tvSignatureClean.setVisibility(View.VISIBLE);
                    signaturePad.setVisibility(View.VISIBLE);
                    tvSignature.setText("确定签名");
                }
            }
        });

        llDoctors = (LinearLayout) view.findViewById(R.id.ll_doctors);
        llNurses = (LinearLayout) view.findViewById(R.id.ll_nurses);
        llyt_show_signature = (LinearLayout) view.findViewById(R.id.llyt_show_signature);
        tvRemark = (TextView) view.findViewById(R.id.tv_remark);
        backView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });

        small_img_signature.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                img_signature.setVisibility(View.VISIBLE);
            }
        });

        img_signature.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                img_signature.setVisibility(View.GONE);
            }
        });

    }


    private void loadData() {
        Map<String, Object> param = new HashMap<>();
        param.put("operationId", operationId);
        param.put("processId", processId);
        HttpManager.buildPostRequest(this, "medical/getSurgeryByProcessId", param).execute(new SubscriberNetCallBack<List<OperationDetailEntity>>() {
            @Override
            protected void onSuccess(List<OperationDetailEntity> response, int id) {
                // A null or empty list counts as an error, and only the first record is displayed.
                if (response == null || response.isEmpty()) {
                    helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                    return;
                }
                OperationDetailEntity entity = response.get(0);
                helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                setText(R.id.tv_operation_name, entity.serviceName);
                setText(R.id.tv_operation_price, formatSurgeryCost(entity.actualPayment));
                // The duration is shown with a "min" suffix, for example 30 becomes "30min".
                setText(R.id.tv_operation_time, entity.csotTime + "min");
                setText(R.id.tv_operation_in_hospital, entity.isInHospital());
                setText(R.id.tv_time, entity.opsTime);
                tvRemark.setText(entity.remark);
                // Signing mode hides the stored-signature row and shows the pad area. Read-only
                // mode instead loads the stored signature URL into both the small thumbnail and
                // the full-size image; the two then toggle through their click handlers.
                if (needSignature) {
                    llyt_show_signature.setVisibility(View.INVISIBLE);
                    tvSignature.setVisibility(View.VISIBLE);
                    ll_content.setVisibility(View.VISIBLE);
                    rl_signature.setVisibility(View.VISIBLE);
                    img_signature.setVisibility(View.GONE);
                } else {
                    tvSignature.setVisibility(View.INVISIBLE);
                    ll_content.setVisibility(View.VISIBLE);
                    rl_signature.setVisibility(View.INVISIBLE);
                    // 默认隐藏大点图片，小点默认显示
                    img_signature.setVisibility(View.GONE);
                    llyt_show_signature.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(BaseApplication.getInstance().getApplicationContext(), entity.signatureUrl, small_img_signature);
                    GlideUtils.loadImage(BaseApplication.getInstance().getApplicationContext(), entity.signatureUrl, img_signature);
                }
                // Each comma-separated name gets its own inflated TextView with a left margin from
                // the z24 dimension; for example "A,B" adds two views to the doctors row.
                int magins = (int) getContext().getResources().getDimension(R.dimen.z24);
                String[] split = entity.operatorName.split(",");
                for (String name : split) {
                    TextView textView = (TextView) View.inflate(getContext(), R.layout.view_customer_signature_person, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = magins;
                    textView.setText(name);
                    llDoctors.addView(textView, layoutParams);
                }
                // Same split-and-inflate pass for the co-personnel names, added to the nurses row.
                split = entity.coPersonnelName.split(",");
                for (String name : split) {
                    TextView textView = (TextView) View.inflate(getContext(), R.layout.view_customer_signature_person, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = magins;
                    textView.setText(name);
                    llNurses.addView(textView, layoutParams);
                }
            }

            @Override
            protected void onFailure(String message) {
                helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                ToastUitl.showShort(message);
            }
        });
    }

    private void ojbkSignature() {
        // An empty pad only shows a toast; nothing is captured or uploaded.
        if (signaturePad.isEmpty()) {
            ToastUitl.showShort("还未签名");
            return;
        }
        // The buttons are hidden just for the capture and shown again right after, which keeps
        // them out of the bitmap if they sit inside the captured frame.
        tvSignature.setVisibility(View.GONE);
        tvSignatureClean.setVisibility(View.INVISIBLE);
        final Bitmap bmpSignature = captureView(fl_signature_capture);
        tvSignature.setVisibility(View.VISIBLE);
        tvSignatureClean.setVisibility(View.VISIBLE);
        // The progress dialog stays up until the upload error callback or the sign request's
        // result dismisses it.
        Progress.show(context, "签名上传中");
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Saving the bitmap to a temp file and starting the upload both run off the UI
                // thread.
                final String tmepFile = BitmapUtils.saveBitmap(getContext(), bmpSignature);
                // The listener is set on the shared UploadManager instance before uploadImage,
                // replacing any earlier one. The temp file is deleted in the success and error
                // callbacks.
                UploadManager.getInstance().setUpLoadListener(new UpLoadListener() {
                    @Override
                    public void upLoadSuccess(Object result, String uploadPath) {
                        LogUtils.d(TAG, "upLoadSuccess() called with: result = [" + result + "], uploadPath = [" + uploadPath + "]");
                        // The uploaded path is passed on to the sign request; the temp file is
                        // deleted afterwards whether or not that request succeeds.
                        signatureImageUploadSuccess(uploadPath);
                        File file = new File(tmepFile);
                        file.delete();
                    }

                    @Override
                    public void upLoadSuccess(Object result, String thumbnailPath, String uploadPath) {
                    }

                    @Override
                    public void upLoading(long currentSize, long totalSize) {
                    }

                    @Override
                    public void upLoadError(String msg) {
                        ToastUitl.showShort("图片上传失败");
                        Progress.dismiss();
                        new File(tmepFile).delete();
                    }
                });
                UploadManager.getInstance().uploadImage(tmepFile);
            }
        }.start();
        // These lines run as soon as the thread starts, not after the upload, so the pad is hidden
        // while the upload is in progress. tvSignature stays visible, and tapping it again takes
        // the reveal branch because the pad is now GONE.
        tvSignatureClean.setVisibility(View.GONE);
        signaturePad.setVisibility(View.GONE);
    }

    /**
     * The drawing cache is copied with Bitmap.createBitmap because disabling the cache afterwards
     * releases it. The returned copy stays valid after that.
     */
    private Bitmap captureView(View v) {
        // 设置是否可以进行绘图缓存，这为true，才能进行截图
        v.setDrawingCacheEnabled(true);
        // 如果绘图缓存无法，强制构建绘图缓存
        v.buildDrawingCache();
        // 返回这个缓存视图，这也就是截图
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        // 设置绘图缓存
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Sends the operation id together with the uploaded path. On success it dismisses the progress
     * dialog, leaves the page and posts SignatureSuccessEvent and ExcecuteProjectEvent for
     * subscribers elsewhere. On failure it only dismisses the dialog and shows the message.
     */
    private void signatureImageUploadSuccess(String uploadPath) {
        //signatureUrl 来自UploadManager.getInstance().uploadImage(tmepFile);
        HttpManager.buildPostRequest(this, "medical/todoMedicalSign", new ApiParameter()
                .add("operationId", operationId)
                .add("signatureUrl", uploadPath))
                .execute(new SubscriberNetCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        Progress.dismiss();
                        ToastUitl.showShort("签名成功!");
                        tvSignature.setVisibility(View.GONE);
                        onBackPressed();
                        EventBusHelper.post(new SignatureSuccessEvent());
                        EventBusHelper.post(new ExcecuteProjectEvent());
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * The operation id is stored under the package name of the passed context, and onCreateView
     * reads it back with getContext().getPackageName(), so both contexts must belong to the same
     * app package.
     */
    public static CustomerSignatureFragment newInstance(Context context, String operationId, String processId, String title,boolean needSignature) {
        CustomerSignatureFragment fragment = new CustomerSignatureFragment();
        Bundle bundle = new Bundle();
        bundle.putString(context.getPackageName(), operationId);
        bundle.putString(KEY_PROCESS_ID, processId);
        bundle.putString(KEY_TITLE, title);
        bundle.putBoolean(KEY_NEED_SIGNATURE, needSignature);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Looks the id up under the root view and casts it to TextView, so the id must belong to a
     * TextView in this layout.
     */
    public void setText(int viewId, String text) {
        TextView textView = ((TextView) view.findViewById(viewId));
        textView.setText(text);
    }

    /**
     * Formats with exactly two decimals, no grouping and a yuan suffix, for example 1234.5 becomes
     * "1234.50元".
     */
    private String formatSurgeryCost(double cost) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(cost) + "元";
    }

    /**
     * Cancels the HTTP requests built with this fragment as owner, that is, the detail request
     * from loadData and the sign request from signatureImageUploadSuccess.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpManager.cancel(this);
    }

}
