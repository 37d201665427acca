/*
 * Shows a non-cancelable signing dialog for one presale delivery, identified by presaleId. On
 * creation it loads the order summary into the header: order number, purchased items, delivery
 * time, operator and signing time. Confirming snapshots the signed layout to a temporary image,
 * uploads it through the shared UploadManager and then reports the uploaded path to the server. On
 * success it posts a PresellDeliveryOverEvent on EventBus and closes. A failed load closes the
 * dialog, while a failed upload or report keeps it open for another attempt.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.BitmapUtils;
import com.calratix.common.utils.oss.UpLoadListener;
import com.calratix.common.utils.oss.UploadManager;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.PresellDeliveryOverEvent;
import com.calratix.smartcitypad.entity.SignayurePadBean;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PresellDialogSignaturePad extends Dialog {
    private TextView tv_id,tv_shop_name,tv_sale,tv_pay_time,tv_sure,tv_clean,tv_singa_time;
    String url = "";
    Context context;
    private RelativeLayout rl;
    private SignaturePad signaturePad;
    private int presaleId;
    public CallBack callBack;
    public PresellDialogSignaturePad(Context context,int presaleId) {
        super( context, R.style.circle_base_dialog_style);
        this.context = context;
        this.presaleId=presaleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signature_pad);
        // Back presses and outside taps cannot close it; only the close icon, a failed load or a
        // completed report dismisses it.
        setCancelable(false);
        initView();
        initData(presaleId);
    }

    /**
     * A failed load closes the dialog right away, so signing never starts without the order
     * details.
     */
    private void initData(int presaleId) {
        Progress.show(context);
        MyApiWrapper.getInstance().getSignatureUrlInit(presaleId).execute(new BeanCallback<SignayurePadBean>() {
            @Override
            protected void onSuccess(SignayurePadBean response, int id) {
            Progress.dismiss();
            if (response.getData()!=null){
                tv_id.setText("订单号："+response.getData().getId());
                List<SignayurePadBean.DataBean.PresaleInfosBean> presaleInfos = response.getData().getPresaleInfos();
                // Each item appends name*count, an optional store-retention tag and a comma, and
                // the final comma is then dropped. Items A×2 (retained) and B×1 give 商品:
                // A*2（留店）,B*1. With no items, the goods line keeps its layout text.
                if (presaleInfos!=null&&presaleInfos.size()>0){
                    StringBuffer stringBuffer=new StringBuffer();
                    for (SignayurePadBean.DataBean.PresaleInfosBean bean :presaleInfos ){
                        stringBuffer.append(bean.getPurchaseName()+"");
                        stringBuffer.append("*"+bean.getPurchaseNum()+"");
                        if (bean.getStoreRetention()==1){stringBuffer.append("（留店）"); }
                        stringBuffer.append(",");
                    }
                    tv_shop_name.setText("商品: "+stringBuffer.substring(0, stringBuffer.length() - 1)+"");
                }
                    // These three lines are set whenever data exists, even when there are no
                    // presale items.
                    tv_pay_time.setText("交付时间："+response.getData().getPayTime()+"");
                    tv_sale.setText("操作人："+response.getData().getOperator()+"");
                    tv_singa_time.setText("签名时间："+response.getData().getNowDate()+"");
            }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                ToastUitl.showShort("订单信息加载失败");
                dismiss();
            }
        });
    }

    private void initView() {
        tv_id=findViewById(R.id.tv_id);
        tv_shop_name=findViewById(R.id.tv_shop_name);
        tv_sale=findViewById(R.id.tv_sale);
        tv_pay_time=findViewById(R.id.tv_pay_time);
        tv_sure=findViewById(R.id.tv_sure);
        tv_clean=findViewById(R.id.tv_clean);
        tv_singa_time=findViewById(R.id.tv_singa_time);
        rl=findViewById(R.id.rl);
        signaturePad=findViewById(R.id.signature_pad);
        //取消
        findViewById(R.id.iv_close).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
      //清理
        tv_clean.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                signaturePad.setVisibility(View.INVISIBLE);
                signaturePad.clear();
                signaturePad.setVisibility(View.VISIBLE);
            }
        });
        //保存
        tv_sure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // An empty pad stops here, before any capture or upload.
                if (signaturePad.isEmpty()) {
                    ToastUitl.showShort("请先签名");
                    return;
                }
               // Both buttons are hidden only for the capture and shown again right after. If they
               // sit inside the captured layout, this keeps them out of the image.
               tv_clean.setVisibility(View.INVISIBLE);
               tv_sure.setVisibility(View.INVISIBLE);
                Bitmap bitmap = captureView(findViewById(R.id.ll));
                // saveBitmap returns the path of the temporary file, which is deleted once the
                // upload either succeeds or fails.
                final String tmepFile = BitmapUtils.saveBitmap(getContext(), bitmap);
                tv_clean.setVisibility(View.VISIBLE);
                tv_sure.setVisibility(View.VISIBLE);
                Progress.show(context);
                // The listener is set on the shared UploadManager instance before uploadImage is
                // called, so it is in place when this upload reports back. Only the single-path
                // success callback and the error callback act.
                UploadManager.getInstance().setUpLoadListener(new UpLoadListener() {
                    @Override
                    public void upLoadSuccess(Object result, String uploadPath) {
                        // The server receives the uploaded path, not the local file, together with
                        // the presale id.
                        initToUrlNet(presaleId,uploadPath);
                        new File(tmepFile).delete();
                    }

                    @Override
                    public void upLoadSuccess(Object result, String thumbnailPath, String uploadPath) {

                    }

                    @Override
                    public void upLoading(long currentSize, long totalSize) {

                    }

                    @Override
                    public void upLoadError(String msg) {
                        // On an upload error the dialog stays open and the signature stays on the
                        // pad, so confirm can be tapped again.
                        ToastUitl.showShort("图片上传失败");
                        Progress.dismiss();
                        new File(tmepFile).delete();
                    }
                });
                UploadManager.getInstance().uploadImage(tmepFile);
            }
        });
    }

    /**
     * Copies the drawing cache into a new bitmap before disabling the cache, because disabling it
     * releases the cached bitmap that the copy is made from.
     */
    private Bitmap captureView(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }
    private void initToUrlNet(int id, String url) {
        Progress.show(context);
        MyApiWrapper.getInstance().getSignatureUrlForPresale(id,url).execute(new BeanCallback<NewRegisterOverBean>() {

            @Override
            protected void onSuccess(NewRegisterOverBean response, int id) {
                Progress.dismiss();
                ToastUitl.showShort("签名完成");
                // Subscribers to PresellDeliveryOverEvent learn that the delivery was signed; the
                // dialog then closes.
                EventBus.getDefault().post(new PresellDeliveryOverEvent());
                dismiss();

            }
            @Override
            protected void onFailure(String message) {
                // A failed report only hides the progress indicator. The dialog stays open with
                // the signature, and confirming again repeats the capture and the upload.
                Progress.dismiss();
            }
        });
    }
    public PresellDialogSignaturePad.CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(PresellDialogSignaturePad.CallBack callBack) {
        this.callBack = callBack;
    }
    public interface CallBack {
        void toCloseActy();
    }
}
