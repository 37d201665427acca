/*
 * Shows a modal payment-method picker for a charge, kept as one shared instance. Callers set the
 * amounts and detail through setMustPay and setDetailEntity, then call showPayMode, which builds
 * the option rows, inflates the dialog and wires its buttons. Tapping an option marks it selected
 * and maps its label to a payType code; the mixed option also inserts six child rows for
 * per-method amounts. Confirm runs chargePay, which reads those amounts, checks a mixed total
 * against actualPay and posts the charge. On success it broadcasts a reload event, dismisses the
 * dialog and sends the host screen back.
 */
package com.galdara.cosmetology.ui.charge_manage.charge_detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 收费项目支付方式
 */
public class ChargePayModeDialog {

    /**
     * Created lazily by getInstance; the amounts and detail set on it stay between showings, while
     * the views and activity are dropped on dismiss.
     */
    private static ChargePayModeDialog chargePayModeDialog;
    //列表数据
    private List<ChargePayModeEntity> entityList;
    //适配器
    private ChargePayModeAdapter payModeAdapter;
    //明细数据
    private ChargeDetailEntity detailEntity;
    //应付金额、实付金额
    private double shouldPay, actualPay;
    //本金、现金、微信支付、支付宝、信用卡储值卡
    private double principalPay, cashPay, weixinPay, ailiPay, creditPay, depositPay;
    //支付方式
    private int payType;

    private RecyclerView chargeRv;
    private TextView mustPayPriceTv, confirmChargeTv, cancelChargeTv;
    private AlertDialog alertDialog;
    private Activity activity;

    /**
     * Padding char prefixed to the three two-character mixed labels so every mixed label is three
     * characters long; chargePay matches child rows by these same prefixed names.
     */
    char space = ((char) 12288);
    //主支付类型
    private String[] names = {"本金支付", "现金支付", "混合支付", "微信支付", "支付宝支付", "信用卡支付", "储蓄卡支付"};
    //混合支付类型
    private String[] multiNames = {space + "本金", space + "现金", space + "微信", "支付宝", "信用卡", "储蓄卡"};
    //支付方式图标
    private int[] images = {R.mipmap.capital_pay_icon, R.mipmap.cash_pay_icon, R.mipmap.multi_pay_icon,
            R.mipmap.weixin_pay_icon, R.mipmap.ali_pay_icon, R.mipmap.credit_pay_icon, R.mipmap.debit_card_pay};

    /**
     * Rows added by the last addMultiPay call; deleteMultiPay removes exactly these objects from
     * entityList, so this must keep pointing at the inserted rows.
     */
    private List<ChargePayModeEntity> childList;

    public ChargePayModeDialog() {
        // -1 means no method chosen; chargePay refuses to send while it holds this value.
        payType = -1;
    }

    public static ChargePayModeDialog getInstance() {
        // The second check inside the class lock makes two threads racing on the first call create
        // only one instance.
        if (chargePayModeDialog == null) {
            synchronized (ChargePayModeDialog.class) {
                if (chargePayModeDialog == null) {
                    chargePayModeDialog = new ChargePayModeDialog();
                }
            }
        }
        return chargePayModeDialog;
    }

    public ChargePayModeDialog showPayMode(Activity activity, final int medicalType) {
        this.activity = activity;
        // A fresh list on each call, so selections and child rows from an earlier showing are
        // gone.
        entityList = new ArrayList<>();
        // With medicalType 10 the loop starts at 1, leaving out the first option and its icon, so
        // the grid holds six main rows instead of seven.
        if (medicalType == 10) {
            for (int i = 1; i < names.length; i++) {
                ChargePayModeEntity entity = new ChargePayModeEntity();
                entity.itemType = ChargePayModeEntity.ITME_MAIN;
                entity.name = names[i];
                entity.imageRes = images[i];
                entity.isSelect = false;
                entityList.add(entity);
            }
        } else {
            for (int i = 0; i < names.length; i++) {
                ChargePayModeEntity entity = new ChargePayModeEntity();
                entity.itemType = ChargePayModeEntity.ITME_MAIN;
                entity.name = names[i];
                entity.imageRes = images[i];
                entity.isSelect = false;
                entityList.add(entity);
            }
        }

        alertDialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_charge_select_layout, null);
        alertDialog.setView(view, 0, 0, 0, 0);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // Width is 80% of the display width; a 1080 px wide display gives 864 px.
        params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8f);
        alertDialog.getWindow().setAttributes(params);
        // Neither back nor an outside touch closes it; only the cancel button or a successful
        // charge dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        chargeRv = view.findViewById(R.id.definite_pay_mode_rv);
        mustPayPriceTv = view.findViewById(R.id.must_pay_price_tv);
        confirmChargeTv = view.findViewById(R.id.confirm_charge_tv);
        cancelChargeTv = view.findViewById(R.id.cancel_charge_tv);

        // Shows actualPay from an earlier setMustPay; calling setMustPay after this does not
        // refresh the text.
        mustPayPriceTv.setText("¥" + DecimalFormatUtil.formatData(actualPay));
        confirmChargeTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Passes entityList, which holds the child rows and their entered amounts when the
                // mixed option is chosen.
                chargePay(entityList);
            }
        });
        cancelChargeTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reset before the identity check, so any dismissal clears the selection on the
                // shared instance.
                payType = -1;
                // Drops the screen, its views and the dialog so the shared instance keeps none,
                // unless a later showPayMode has already replaced them.
                if (dialog != alertDialog) {
                    return;
                }
                ChargePayModeDialog.this.activity = null;
                alertDialog = null;
                payModeAdapter = null;
                chargeRv = null;
                mustPayPriceTv = null;
                confirmChargeTv = null;
                cancelChargeTv = null;
            }
        });

        // Three columns; addMultiPay inserts the child rows at index 3, after the first three
        // options.
        chargeRv.setLayoutManager(new GridLayoutManager(activity, 3));
        payModeAdapter = new ChargePayModeAdapter(entityList);
        chargeRv.setAdapter(payModeAdapter);

        payModeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.main_cl) {
                    for (int i = 0; i < entityList.size(); i++) {
                        // Selects only the tapped row and clears every other one.
                        entityList.get(i).isSelect = i == position;
                    }
                    // The code comes from the label, not the position, so it holds whether or not
                    // the first option was left out; 1 is never assigned here.
                    switch (entityList.get(position).name) {
                        case "本金支付":
                            payType = 0;
                            break;
                        case "现金支付":
                            payType = 2;
                            break;
                        case "混合支付":
                            payType = 3;
                            break;
                        case "微信支付":
                            payType = 4;
                            break;
                        case "支付宝支付":
                            payType = 5;
                            break;
                        case "信用卡支付":
                            payType = 6;
                            break;
                        case "储蓄卡支付":
                            payType = 7;
                            break;

                    }
                    // Earlier child rows are removed first, so choosing another option after the
                    // mixed one drops the amounts entered for it.
                    deleteMultiPay();
                    // The mixed option sits at position 1 when the first option is left out
                    // (medicalType 10) and at 2 otherwise.
                    if (medicalType == 10) {
                        if (position == 1) {
                            addMultiPay();
                        }
                    } else {
                        if (position == 2) {
                            addMultiPay();
                        }
                    }
                    payModeAdapter.setMedicalType(medicalType);
                    payModeAdapter.setNewData(entityList);
                }
            }
        });
        alertDialog.show();
        // Clearing this flag lets the input method appear for the editable views inside the
        // dialog.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return chargePayModeDialog;
    }

    /**
     * 添加混合支付
     */
    private void addMultiPay() {
        // Each child gets only its own amount field, set to empty, which chargePay reads as 0.
        childList = new ArrayList<>();
        for (int i = 0; i < multiNames.length; i++) {
            ChargePayModeEntity entity = new ChargePayModeEntity();
            entity.itemType = ChargePayModeEntity.ITME_CHILD;
            entity.name = multiNames[i];
            switch (i) {
                case 0:
                    entity.principalPay = "";
                    break;
                case 1:
                    entity.cashPay = "";
                    break;
                case 2:
                    entity.weixinPay = "";
                    break;
                case 3:
                    entity.ailiPay = "";
                    break;
                case 4:
                    entity.creditPay = "";
                    break;
                case 5:
                    entity.depositPay = "";
                    break;
            }
            childList.add(entity);
        }
        // Always index 3: without medicalType 10 the children follow the mixed option directly;
        // with it they follow the option after it.
        entityList.addAll(3, childList);
    }

    /**
     * 删除混合支付
     */
    private void deleteMultiPay() {
        if (childList != null) {
            // The entity does not override equals, so removeAll takes out only these same row
            // objects.
            entityList.removeAll(childList);
        }
    }

    /**
     * chargePay sends the difference as the discount, e.g. 200 and 180 give 20; set these before
     * showPayMode so the shown total is current.
     */
    public void setMustPay(double shouldPay, double actualPay) {
        this.shouldPay = shouldPay;
        this.actualPay = actualPay;
    }

    public void setDetailEntity(ChargeDetailEntity entity) {
        detailEntity = entity;
    }

    /**
     * 收费
     */
    private void chargePay(List<ChargePayModeEntity> list) {
        if (payType == -1) {
            ToastUitl.showShort("请选择支付方式");
            return;
        }
        ApiParameter<String, Object> apiParameter = new ApiParameter<>();
        // Only child rows are read, each setting its own field and counting empty input as 0.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).itemType == ChargePayModeEntity.ITME_CHILD) {
                if (TextUtils.equals(list.get(i).name, space + "本金")) {
                    principalPay = TextUtils.isEmpty(list.get(i).principalPay) ? 0d : Double.parseDouble(list.get(i).principalPay);
                } else if (TextUtils.equals(list.get(i).name, space + "现金")) {
                    cashPay = TextUtils.isEmpty(list.get(i).cashPay) ? 0d : Double.parseDouble(list.get(i).cashPay);
                } else if (TextUtils.equals(list.get(i).name, space + "微信")) {
                    weixinPay = TextUtils.isEmpty(list.get(i).weixinPay) ? 0d : Double.parseDouble(list.get(i).weixinPay);
                } else if (TextUtils.equals(list.get(i).name, "支付宝")) {
                    ailiPay = TextUtils.isEmpty(list.get(i).ailiPay) ? 0d : Double.parseDouble(list.get(i).ailiPay);
                } else if (TextUtils.equals(list.get(i).name, "信用卡")) {
                    creditPay = TextUtils.isEmpty(list.get(i).creditPay) ? 0d : Double.parseDouble(list.get(i).creditPay);
                } else if (TextUtils.equals(list.get(i).name, "储蓄卡")) {
                    depositPay = TextUtils.isEmpty(list.get(i).depositPay) ? 0d : Double.parseDouble(list.get(i).depositPay);
                }
            }
        }
        if (payType == 3) {
            // 100.10 cash plus 79.90 WeChat gives 18000 cents, matching actualPay 180.00 at 18000,
            // so it passes; any other total is refused with a toast.
            double payMoney = principalPay + cashPay + weixinPay + ailiPay + creditPay + depositPay;
            // 按分比较，避免浮点误差
            long payCents = Math.round(payMoney * 100);
            long actualCents = Math.round(actualPay * 100);
            if (payCents > actualCents) {
                ToastUitl.showShort("支付金额不能大于应付金额");
                return;
            } else if (payCents < actualCents) {
                ToastUitl.showShort("支付金额不能小于应付金额");
                return;
            }
        }

        double discountMoney = shouldPay - actualPay;//计算折扣
        apiParameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("operator", BaseCommonConstant.getUser().getUsername())//操作人
                .add("shouldPay", shouldPay)//应付金额
                .add("actualPay", actualPay)//实付金额
                .add("discountMoney", discountMoney)//优惠金额
                .add("operatorId", BaseCommonConstant.getUser().getId())//操作人
                .add("payType", payType);//支付方式
        // Sale, member and process ids are added only when a detail is set and has at least one
        // presale entry, and the first entry is used.
        if (detailEntity != null && detailEntity.getPresaleInfoList().size() > 0) {
            apiParameter.add("presaleId", detailEntity.getPresaleInfoList().get(0).getPresaleId())//预售ID
                    .add("memberId", detailEntity.getMemberId())//会员ID
                    .add("processId", detailEntity.getProcessId());//处理单Id
        }

        // The split amounts go only with the mixed code; other methods send the total alone.
        if (payType == 3) {
            apiParameter.add("principalPay", principalPay)//本金支付
                    .add("cashPay", cashPay)//现金支付
                    .add("weixinPay", weixinPay)//微信支付
                    .add("ailiPay", ailiPay)//阿里支付
                    .add("creditPay", creditPay)//信用卡支付
                    .add("depositPay", depositPay);//储蓄卡支付
        }
        // Kept for the answer, since a cancel while the charge is sent clears the field.
        final Activity host = activity;
        HttpManager.buildPostRequest(this, "medical/tollCollection", apiParameter).execute(new SubscriberNetCallBack() {
            @Override
            protected void onSuccess(Object result, int id) {
                // A plain string event that subscribed list screens match to reload.
                EventBus.getDefault().post("reload_charge_settlement_list");//刷新列表
                // The dialog may have been dismissed while the request ran, which sets the field
                // to null.
                if (alertDialog != null)
                    alertDialog.dismiss();
                ToastUitl.showShort("收费成功");
                if (host != null)
                    host.onBackPressed();
            }

            @Override
            protected void onFailure(String message) {
                // The dialog stays open, so the user can retry or cancel.
                ToastUitl.showShort(message);
            }
        });
    }
}
