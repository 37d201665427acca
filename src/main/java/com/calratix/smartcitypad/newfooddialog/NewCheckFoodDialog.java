/*
 * Confirms a table's order with the staff password and, when the table has no existing order
 * lines, submits the locally cached dishes as a new presale order, sends it to print and then
 * marks the printed lines. The confirm handler in initView turns each cached NewShopFoodBean for
 * the table's device into a NewFoodToOpenEntity and sums their totals. goToOpenFood posts them,
 * and on success it builds a print bean, calls goToPrint, opens NewFoodMainActivity, deletes the
 * table's cached dishes and closes the dialog. goToPrint in turn calls printOverTo with the
 * returned line ids. Results are broadcast on EventBus as the strings change and finsh and as a
 * CloseDialogEvent.
 */
package com.calratix.smartcitypad.newfooddialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.entity.BaseMode;
import com.calratix.common.entity.NewShopFoodBean;
import com.calratix.common.entity.UserDbEntity;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoUtils;
import com.calratix.common.utils.Logging;
import com.calratix.common.utils.LoginBeanDaoUtils;
import com.calratix.common.utils.StringUtils;
import com.calratix.common.utils.UIUtil;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.CloseDialogEvent;
import com.calratix.smartcitypad.entity.NewFoodHasOrderEntity;
import com.calratix.smartcitypad.entity.NewFoodTableEntity;
import com.calratix.smartcitypad.entity.NewFoodToClosedBean;
import com.calratix.smartcitypad.entity.NewFoodToOpenEntity;
import com.calratix.smartcitypad.entity.NewFoodToPrintBean;
import com.calratix.smartcitypad.newfoodact.NewFoodMainActivity;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewCheckFoodDialog extends Dialog {

    /**
     * Stored login record read in initView; its password, when present, is used instead of
     * Constant.getPassword().
     */
    private UserDbEntity unique;
    String tag;
    Context context;
    /**
     * Static, so it is shared by every instance of this dialog; it is cleared and refilled each
     * time an order submission succeeds.
     */
    private static List<NewFoodToPrintBean.GrouplistBean> grouplist = new ArrayList<>();

    /**
     * tag becomes the first argument of the order request; remake is the order-level remark put on
     * the print ticket, with null printed as an empty string.
     */
    public NewCheckFoodDialog(String tag, final Context context, final NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean deviceOccupyBean, NewFoodHasOrderEntity responseData, final String remake) {
        super(context, R.style.circle_base_dialog_style);
        this.tag = tag;
        this.context = context;
        this.deviceOccupyBean = deviceOccupyBean;
        this.responseData = responseData;
        this.remake = remake;
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_food);
        initView();
    }


    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width comes from the z1024 dimension resource; height wraps the content.
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private void initView() {
        TextView tx_table_name = findViewById(R.id.tx_table_name);
        TextView tx_name = findViewById(R.id.tx_name);
        EditText tx_food_password = findViewById(R.id.tx_food_password);
        TextView tx_to_check = findViewById(R.id.tx_to_check);
        tx_table_name.setText(deviceOccupyBean.getTitle() + "下单");
        tx_name.setText(Constant.getUser().getUsername());
        // Returns null when no login record exists, which the password check below handles by
        // falling back to Constant.getPassword().
        unique = LoginBeanDaoUtils.getInstance().getDao().queryBuilder().build().unique();
        tx_to_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard on every tap, whether or not the password is accepted.
                UIUtil.hideSoftInput(context, tx_food_password);
                if (TextUtils.isEmpty(tx_food_password
                        .getText()
                        .toString()
                        .trim())) {
                    CommToast.showShortMessage(R.string.input_password);
                    return;
                }
                // Compares the trimmed input with the stored login password, or with
                // Constant.getPassword() when no login record was found.
                if (tx_food_password
                        .getText()
                        .toString()
                        .trim()
                        .equals(unique != null ? unique.getPassword() : Constant.getPassword())) {
                    // Cleared first so repeated taps do not append the same dishes again to the
                    // list sent to the server.
                    newFoodToOpenEntities.clear();
                    // Cached dishes are looked up by the table's device id; each becomes one order
                    // line, with numbers turned into strings and both waiter and creator set to
                    // the current user.
                    List<NewShopFoodBean> list = GreenDaoUtils.getInstance().getList(deviceOccupyBean.getDeviceId());
                    for (NewShopFoodBean bean : list) {
                        NewFoodToOpenEntity newFoodToOpenEntity = new NewFoodToOpenEntity();
                        newFoodToOpenEntity.setWaiterName(Constant.getUser().getUsername());
                        newFoodToOpenEntity.setWaiterId(Constant.getUser().getId() + "");
                        newFoodToOpenEntity.setActualPayment(bean.getTotalMoney() + "");
                        newFoodToOpenEntity.setBatchingName(bean.getFoodAdd());
                        newFoodToOpenEntity.setGoodsServiceId(bean.getFoodId() + "");
                        newFoodToOpenEntity.setPurchaseName(bean.getFoodName());
                        newFoodToOpenEntity.setCreateId(Constant.getUser().getId() + "");
                        newFoodToOpenEntity.setCreateName(Constant.getUser().getUsername());
                        newFoodToOpenEntity.setPurchaseNum(bean.getFoodCount() + "");
                        newFoodToOpenEntity.setStockId(bean.getGuigeId());
                        newFoodToOpenEntity.setPurchaseType(bean.getPurchaseType());
                        newFoodToOpenEntity.setUnitPrice(bean.getFoodPrice());
                        newFoodToOpenEntity.setPracticeName(bean.getFoodKouwei());

                        newFoodToOpenEntity.setPrintType(bean.getPrintType());
                        newFoodToOpenEntity.setRemake(bean.getSingleRemark());
                        newFoodToOpenEntities.add(newFoodToOpenEntity);
                    }

                    // The total is the sum of each cached dish's totalMoney, read again from the
                    // cache: dishes of 12.5 and 8 give 20.5, formatted by StringUtils.twoDecimal
                    // and sent as both actualPay and shouldPay.
                    double total = 0.0;
                    List<NewShopFoodBean> foodBeanList = GreenDaoUtils.getInstance().getList(deviceOccupyBean.getDeviceId());
                    if (foodBeanList != null) {
                        for (NewShopFoodBean shopFoodBean : foodBeanList) {
                            total += shopFoodBean.getTotalMoney();
                        }
                    }

                    // A new presale is submitted only when the table has no order or an order with
                    // no detail lines; otherwise a correct password leads to no request. orderFrom
                    // is "1", userId is "0", and the people count is parsed with Integer.valueOf,
                    // which throws if it is not numeric.
                    if (responseData == null || responseData.orderDetailDOS.size() == 0) {
                        goToOpenFood(tag, "1", StringUtils.twoDecimal(total), deviceOccupyBean.getDeviceId() + "", deviceOccupyBean.getTitle(), Integer.valueOf(deviceOccupyBean.getPeopleNumber()), Constant.getUser().getMerchantId() + "", Constant.getUser().getUsername(), Constant.getUser().getId() + "", Constant.getUser().getUsername(), Constant.getUser().getId() + "", newFoodToOpenEntities, Constant.getShopInfo().getId() + "", StringUtils.twoDecimal(total), 0 + "", context, remake);
                    }
                } else {
                    CommToast.showShortMessage("请输入正确密码");
                }
                // Registered on every tap, including wrong passwords, replacing any earlier
                // listener, so a later dismissal of this dialog posts the string change on
                // EventBus.
                NewCheckFoodDialog.this.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        EventBus.getDefault().post("change");
                    }
                });

            }
        });
    }

    String remake;
    NewFoodTableEntity.DataBean.ScShopDeviceOccupyBean deviceOccupyBean;
    NewFoodHasOrderEntity responseData;

    List<NewFoodToOpenEntity> newFoodToOpenEntities = new ArrayList<>();

    /**
     * Posts the order to foodBoot/addFoodPresale with the lines as scPrelases; the final
     * parameters are captured by the callback to build the print ticket.
     */
    private void goToOpenFood(String tag, String orderFrom, String actualPay, String facilityId, final String facilityName, final int manNum, String merchantId, String operator, String operatorId, final String salesman, String salesmanId, final List<NewFoodToOpenEntity> scPrelases, String shopId, String shouldPay, String userId, final Context context, final String remake) {
        Map<String, Object> params = new HashMap<>();
        params.put("actualPay", actualPay);
        params.put("facilityId", facilityId);
        params.put("facilityName", facilityName);
        params.put("manNum", manNum);
        params.put("merchantId", merchantId);
        params.put("remake", remake);
        params.put("orderFrom", orderFrom);
        params.put("operator", operator);
        params.put("operatorId", operatorId);
        params.put("salesman", salesman);
        params.put("salesmanId", salesmanId);

        params.put("scPrelases", scPrelases);
        params.put("shopId", shopId);

        params.put("shouldPay", shouldPay);
        params.put("userId", userId);
        // On failure only the server message is shown; the dialog stays open and the cached dishes
        // are kept.
        HttpManager.buildPostRequest(tag, "foodBoot/addFoodPresale", params).execute(new SubscriberNetCallBack<NewFoodToClosedBean>() {
            @Override
            protected void onSuccess(NewFoodToClosedBean responseData, int id) {

                // This responseData is the server reply and shadows the field holding the table's
                // existing order; a null reply does nothing at all.
                if (responseData != null) {
                    try {
                        // Joins the returned line ids, each followed by a comma: ids 12 and 34
                        // give 12,34, with a trailing comma that goToPrint strips to 12,34 before
                        // printOverTo.
                        StringBuilder stringBuilder = new StringBuilder();
                        for (Integer integer : responseData.getPresaleInfoIds()) {
                            stringBuilder.append(String.valueOf(integer));
                            stringBuilder.append(",");
                        }
                        // Cleared before refilling so lines from an earlier order are not printed
                        // again.
                        grouplist.clear();
                        NewFoodToPrintBean newFoodToPrintBean = new NewFoodToPrintBean();
                        newFoodToPrintBean.setManNum(manNum + "");
                        newFoodToPrintBean.setPrintingType("1");
                        newFoodToPrintBean.setSaleman(salesman);
                        // totalNum is the count of order lines, not the sum of quantities: lines
                        // with quantities 3 and 1 give 2.
                        newFoodToPrintBean.setTotalNum(scPrelases.size() + "");
                        newFoodToPrintBean.setFacilityName(facilityName);
                        if (remake != null) {
                            newFoodToPrintBean.setRemake(remake);
                        } else {
                            newFoodToPrintBean.setRemake("");
                        }
                        newFoodToPrintBean.setMerchantId(Constant.getUser().getMerchantId() + "");
                        newFoodToPrintBean.setShopId(Constant.getShopInfo().getId() + "");

                        for (NewFoodToOpenEntity newFoodToOpenEntity : scPrelases) {
                            NewFoodToPrintBean.GrouplistBean grouplistBean = new NewFoodToPrintBean.GrouplistBean();
                            grouplistBean.setPrintType(newFoodToOpenEntity.getPrintType());
                            grouplistBean.setPurchaseName(newFoodToOpenEntity.getPurchaseName());
                            grouplistBean.setPurchaseNum(newFoodToOpenEntity.getPurchaseNum() + "");
                            grouplistBean.setUnits(newFoodToOpenEntity.getUnits());
                            grouplistBean.setRemarks(newFoodToOpenEntity.getRemake());
                            grouplist.add(grouplistBean);
                        }
                        newFoodToPrintBean.setGrouplist(grouplist);
                        // Sends the presale id, shop id, the system user's code and print type
                        // "10"; the print request runs asynchronously, so the steps below do not
                        // wait for it.
                        goToPrint(responseData.getPresaleId() + "", Constant.getShopInfo().getId() + "", Constant.getUser().getScSysUser().getUsercode(), "10", newFoodToPrintBean, stringBuilder);

                    } catch (Exception e) {
                        // Any exception while building the ticket is logged and skipped; the order
                        // is already placed, so navigation and cleanup below still run.
                        Logging.e(e.toString());
                    }
                    // Opens the main screen, deletes the table's cached dishes, dismisses this
                    // dialog (which posts change through the listener set on the confirm tap) and
                    // then posts finsh.
                    context.startActivity(new Intent(context, NewFoodMainActivity.class));
                    GreenDaoUtils.getInstance().getDao().deleteInTx(GreenDaoUtils.getInstance().getList(deviceOccupyBean.getDeviceId()));
                    NewCheckFoodDialog.this.dismiss();
                    EventBus.getDefault().post("finsh");
                }
            }

            @Override
            protected void onFailure(String message) {
                CommToast.showShortMessage(message);
            }
        });
    }


    private void goToPrint(String orderNo, String shopId, String userId, String type, NewFoodToPrintBean newFoodToPrintBean, final StringBuilder stringBuilder) {
        // Sends the ticket for the new order; on success shows a sent message and reports the
        // printed lines as done.
        Progress.show(context);
        MyApiWrapper.getInstance().goToPrint(orderNo, shopId, userId, type, newFoodToPrintBean).execute(new BeanCallback<BaseMode>() {
            @Override
            protected void onSuccess(BaseMode response, int id) {
                Progress.dismiss();
                CommToast.showMessage("发送成功");
                try {
                    // Drops the trailing comma; with no ids the builder is empty, substring
                    // throws, and the empty catch skips printOverTo.
                    printOverTo(stringBuilder.substring(0, stringBuilder.length() - 1));
                } catch (Exception ignored) {

                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                CommToast.showShortMessage(message);
            }
        });
    }

    /**
     * Marks the given comma-separated line ids as printed; a non-null reply shows its message and
     * posts CloseDialogEvent, while a failure only hides the progress indicator.
     */
    private void printOverTo(String presaleInfoIds) {
        Progress.show(context);
        MyApiWrapper.getInstance().PrintOver(presaleInfoIds).execute(new BeanCallback<BaseMode>() {
            @Override
            protected void onSuccess(BaseMode response, int id) {
                Progress.dismiss();
                if (response != null) {
                    CommToast.showMessage(response.getMsg());
                    EventBus.getDefault().post(new CloseDialogEvent());
                }

            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
            }
        });
    }
}
