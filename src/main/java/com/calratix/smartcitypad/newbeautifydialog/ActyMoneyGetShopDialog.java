/*
 * A dialog docked to the right edge of the window records that a buyer receives goods from an
 * activity order. It first fills the buyer name and phone from the order it was given. It then
 * loads the order's receive info from the server and fills one of two lists: selectable poster
 * groups when the receive type is 0, or already-chosen items when it is 1. Checking items in the
 * group list rebuilds the chosen list through toChangeSelect, and tapping a chosen item flips its
 * receive status. Confirm validates the input and builds the request lists, then looks up matching
 * accounts, asks the user to pick one if needed, submits, posts DeleteActyEvent and closes.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.ActyGetShopBean;
import com.calratix.smartcitypad.entity.ActyMoneyBean;
import com.calratix.smartcitypad.entity.DeleteActyEvent;
import com.calratix.smartcitypad.entity.GetShopNetBean;
import com.calratix.smartcitypad.entity.NewRegisterOverBean;
import com.calratix.smartcitypad.entity.ReceivablesAccountsListBean;
import com.calratix.smartcitypad.newbeautifyadapter.ActyGetShopHasAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.ActyMoneyGetNoShopAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActyMoneyGetShopDialog extends Dialog implements ActyMoneyGetNoShopAdapter.CallBack, ActyGetShopHasAdapter.CallBack {
    private Context context;
    private RecyclerView ev_no_shop, rv_has_shop;
    /**
     * Backing list handed to ActyMoneyGetNoShopAdapter in initView; the server's poster groups are
     * appended through the adapter when the receive type is 0.
     */
    private List<ActyGetShopBean.DataBean.PosterListBean> posterListBeans = new ArrayList<>();
    /**
     * Backing list handed to ActyGetShopHasAdapter; toChangeSelect clears and refills this same
     * instance before notifying that adapter.
     */
    private List<ActyGetShopBean.DataBean.CheckListBean> checkListBeans = new ArrayList<>();
    /**
     * Defaults to 0 and is assigned only when the server reports 1, so it only ever holds 0 or 1;
     * it decides which request list confirm builds.
     */
    private int receiveType;
    private ActyMoneyBean.DataBean dataBean;
    private ContainsEmojiEditText et_name, et_tell;
    private TextView tx_to_clean, tx_to_sure, tv_wait, tv_gm_time, tv_ll, tv_has;
    private ActyMoneyGetNoShopAdapter actyMoneyGetNoShopAdapter;
    private ActyGetShopHasAdapter actyGetShopHasAdapter;
    /**
     * Server-supplied chosen items, kept only when the receive type is 1.
     */
    private List<ActyGetShopBean.DataBean.CheckListBean> checkList;
    /**
     * Scratch list rebuilt on every toChangeSelect; afterwards checkListBeans holds the same
     * elements.
     */
    private List<ActyGetShopBean.DataBean.CheckListBean> getCheckList = new ArrayList<>();

    /**
     * dataBean must not be null, because initView and every request read its id and purchase
     * fields.
     */
    public ActyMoneyGetShopDialog(Context context, ActyMoneyBean.DataBean dataBean) {
        super(context, R.style.circle_base_dialog_style);
        this.context = context;
        this.dataBean = dataBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_acty_money_getshop);
        // Only the gravity is set here; the width and height are applied in onStart.
        getWindow().setGravity(Gravity.RIGHT);
        // initView must run before initData because the server callback writes into the adapters
        // and views it creates.
        initView();
        initData();

    }

    private void initData() {
        Progress.show(context);
        MyApiWrapper.getInstance().getMemberReceiveInfo(dataBean.getId()).execute(new BeanCallback<ActyGetShopBean>() {
            @Override
            protected void onSuccess(ActyGetShopBean data, int id) {
                try {
                    Progress.dismiss();
                    // For receive type 1, each item is tagged with receiveType 1 before it is
                    // appended, and the group list and tv_wait are hidden. Any other type leaves
                    // their visibility as the layout set it.
                    if (data.getData() != null && data.getData().getReceiveType() == 1) {
                        receiveType = data.getData().getReceiveType();
                        if (data.getData().getCheckList() != null) {
                            checkList = data.getData().getCheckList();
                            for (ActyGetShopBean.DataBean.CheckListBean checkListBean : checkList) {
                                checkListBean.setReceiveType(1);
                            }
                            actyGetShopHasAdapter.appendToList(checkList);
                        }
                        ev_no_shop.setVisibility(View.GONE);
                        tv_wait.setVisibility(View.GONE);
                    } else if (data.getData() != null && data.getData().getReceiveType() == 0) {
                        if (data.getData().getPosterList() != null) {
                            actyMoneyGetNoShopAdapter.appendToList(data.getData().getPosterList());
                        }
                        ev_no_shop.setVisibility(View.VISIBLE);
                        tv_wait.setVisibility(View.VISIBLE);
                    }
                    // A name from the server replaces the purchaser name set in initView and locks
                    // the field. Without one, the prefilled text stays editable. The phone field
                    // below follows the same rule.
                    if (data.getData().getReceiveName() != null && !data.getData().getReceiveName().isEmpty()) {
                        et_name.setText(data.getData().getReceiveName());
                        et_name.setEnabled(false);
                    } else {
                        et_name.setEnabled(true);
                    }
                    if (data.getData().getReceiveMobile() != null && !data.getData().getReceiveMobile().isEmpty()) {
                        et_tell.setText(data.getData().getReceiveMobile());
                        et_tell.setEnabled(false);
                    } else {
                        et_tell.setEnabled(true);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            protected void onFailure(String msg) {
                Progress.dismiss();
            }
        });
    }

    private void initView() {
        et_name = findViewById(R.id.et_name);
        et_tell = findViewById(R.id.et_tell);
        tv_ll = findViewById(R.id.tv_ll);
        tv_gm_time = findViewById(R.id.tv_gm_time);
        // Source 1 shows online and 2 shows offline. Any other value leaves tv_ll with its layout
        // text.
        if (dataBean.getBusinessSource() == 1) {
            tv_ll.setText("来源：线上");
        } else if (dataBean.getBusinessSource() == 2) {
            tv_ll.setText("来源：线下");
        }
        tv_gm_time.setText("购买时间：" + dataBean.getPurchaseTime());
        // These prefills can be overwritten and locked later by initData's server response.
        if (dataBean.getPurchaserMobile() != null && !dataBean.getPurchaserMobile().isEmpty()) {
            et_tell.setText(dataBean.getPurchaserMobile());
        }
        if (dataBean.getPurchaserName() != null && !dataBean.getPurchaserName().isEmpty()) {
            et_name.setText(dataBean.getPurchaserName());
        }
        ev_no_shop = findViewById(R.id.ev_no_shop);
        rv_has_shop = findViewById(R.id.rv_has_shop);
        tx_to_clean = findViewById(R.id.tx_to_clean);
        tx_to_sure = findViewById(R.id.tx_to_sure);
        tv_wait = findViewById(R.id.tv_wait);
        tv_has = findViewById(R.id.tv_has);
        rv_has_shop.setLayoutManager(new LinearLayoutManager(context));
        ev_no_shop.setLayoutManager(new LinearLayoutManager(context));
        actyMoneyGetNoShopAdapter = new ActyMoneyGetNoShopAdapter(context, posterListBeans);
        actyMoneyGetNoShopAdapter.setCallBack(this);
        ev_no_shop.setAdapter(actyMoneyGetNoShopAdapter);
        // Nested scrolling is turned off on both lists so they scroll with their container rather
        // than on their own.
        ev_no_shop.setNestedScrollingEnabled(false);
        rv_has_shop.setNestedScrollingEnabled(false);
        actyGetShopHasAdapter = new ActyGetShopHasAdapter(context, checkListBeans);
        rv_has_shop.setAdapter(actyGetShopHasAdapter);
        actyGetShopHasAdapter.setCallBack(this);
        // OnNoDoubleClickListener is used for both buttons so a quick second tap does not fire the
        // action again.
        tx_to_clean.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        tx_to_sure.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks run in order and stop at the first failure: name, then phone, then phone
                // format. The format check uses the untrimmed text, so " 13800138000" passes the
                // empty check but fails isMobile.
                if (et_name.getText().toString().trim().isEmpty()) {
                    ToastUitl.showShort("请输入姓名");
                    return;
                }
                if (et_tell.getText().toString().trim().isEmpty()) {
                    ToastUitl.showShort("请输入手机号码");
                    return;
                }
                if (!isMobile(et_tell.getText().toString())){
                    CommToast.showMessage("请正确输入手机号码");
                    return;
                }
                // Every poster group must have shouldCount at least itemNum. For example, a group
                // with itemNum 3 and shouldCount 2 blocks the confirm.
                for (ActyGetShopBean.DataBean.PosterListBean posterListBean : actyMoneyGetNoShopAdapter.list) {
                    if (posterListBean.getShouldCount() < posterListBean.getItemNum()) {
                        ToastUitl.showShort("您还有未选择的商品，请选择");
                        return;
                    }
                }
                List<GetShopNetBean> posterList = new ArrayList<>();
                List<GetShopNetBean> checkHasList = new ArrayList<>();
                List<GetShopNetBean> checkList = new ArrayList<>();
                // With type 0, every chosen item goes into posterList with checked 1 when its
                // status is 1, else 0. With type 1, only items with status 2 go into checkHasList,
                // carrying just their id.
                if (receiveType == 0) {
                    for (ActyGetShopBean.DataBean.CheckListBean checkListBean : actyGetShopHasAdapter.list) {
                        GetShopNetBean getShopNetBean = new GetShopNetBean();
                        getShopNetBean.setId(checkListBean.getId());
                        getShopNetBean.setChecked(checkListBean.getReceiveStatus() == 1 ? 1 : 0);
                        posterList.add(getShopNetBean);
                    }
                } else if (receiveType == 1) {
                    for (ActyGetShopBean.DataBean.CheckListBean checkListBean : actyGetShopHasAdapter.list) {
                        if (checkListBean.getReceiveStatus() == 2) {
                            GetShopNetBean getShopNetBean = new GetShopNetBean();
                            getShopNetBean.setId(checkListBean.getId());
                            checkHasList.add(getShopNetBean);
                        }
                    }
                }
                // This local checkList shadows the field of the same name. It exists only to count
                // how many posterList entries are checked, and at least one must be.
                if (receiveType == 0) {
                    checkList.clear();
                    for (GetShopNetBean getShopNetBean : posterList) {
                        if (getShopNetBean.getChecked() == 1) {
                            checkList.add(getShopNetBean);
                        }
                    }
                    if (checkList.size() == 0) {
                        ToastUitl.showShort("请至少选择一个领用商品");
                        return;
                    }
                } else {
                    if (checkHasList.size() == 0) {
                        ToastUitl.showShort("请至少选择一个领用商品");
                        return;
                    }
                }

               // Both lists are always sent. Depending on receiveType, one of them is empty.
               initAccountsList(dataBean.getId(), checkHasList, posterList);

            }

        });
    }

    //获取账号列表
    private void initAccountsList(int activePosterId, List<GetShopNetBean> checkHasList, List<GetShopNetBean> posterList) {
        Progress.show(context);
        MyApiWrapper.getInstance().getReceivablesAccountsList(activePosterId, Constant.getShopInfo().getMerchantId(), et_name.getText().toString().trim(), et_tell.getText().toString().trim()).
                execute(new BeanCallback<ReceivablesAccountsListBean>() {
                    @Override
                    protected void onSuccess(ReceivablesAccountsListBean data, int id) {
                        Progress.dismiss();
                        if (data.getData() != null) {
                            // With status 1, one account is used directly, several open a chooser,
                            // and none submits with member and account ids of 0. With status 0,
                            // the same choice runs only after the user continues in
                            // PromotionSureDialog. Null data or any other status does nothing
                            // further.
                            if (data.getData().getStatus() == 1) {
                                if (data.getData().getAccountList().size() == 1) {
                                    // Name and phone are read again from the fields at submit
                                    // time, not taken from the lookup, so this sends whatever the
                                    // fields hold now.
                                    initSure(dataBean.getId(), receiveType, et_name.getText().toString().trim(), et_tell.getText().toString().trim(), data.getData().getAccountList().get(0).getMemberId(), data.getData().getAccountList().get(0).getId(), Constant.getUser().getId(), checkHasList, posterList);

                                } else if (data.getData().getAccountList().size() > 1) {
                                    // Submission waits for toSure; if the chooser closes without
                                    // calling it, nothing is sent and this dialog stays open.
                                    ActyGetShopChooseAccountDialog actyGetShopChooseAccountDialog = new ActyGetShopChooseAccountDialog(context, data.getData().getAccountList());
                                    actyGetShopChooseAccountDialog.show();
                                    actyGetShopChooseAccountDialog.setCallBack(new ActyGetShopChooseAccountDialog.callBack() {
                                        @Override
                                        public void toSure(int accountMemberId, int accountId) {
                                            initSure(dataBean.getId(), receiveType, et_name.getText().toString().trim(), et_tell.getText().toString().trim(), accountMemberId, accountId, Constant.getUser().getId(), checkHasList, posterList);
                                        }
                                    });
                                } else if (data.getData().getAccountList().size() == 0) {
                                    initSure(dataBean.getId(), receiveType, et_name.getText().toString().trim(), et_tell.getText().toString().trim(), 0, 0, Constant.getUser().getId(), checkHasList, posterList);
                                }
                            } else if (data.getData().getStatus() == 0) {
                                PromotionSureDialog promotionSureDialog = new PromotionSureDialog(context, "", 1);
                                promotionSureDialog.show();
                                promotionSureDialog.setCallBack(new PromotionSureDialog.CallBack() {
                                    @Override
                                    public void toContinueBuy() {
                                        promotionSureDialog.dismiss();
                                        // The account handling mirrors the status-1 branch, except
                                        // that the multi-account case here is the plain else.
                                        if (data.getData().getAccountList().size() == 1) {
                                            initSure(dataBean.getId(), receiveType, et_name.getText().toString().trim(), et_tell.getText().toString().trim(), data.getData().getAccountList().get(0).getMemberId(), data.getData().getAccountList().get(0).getId(), Constant.getUser().getId(), checkHasList, posterList);
                                        } else if (data.getData().getAccountList().size() == 0) {
                                            initSure(dataBean.getId(), receiveType, et_name.getText().toString().trim(), et_tell.getText().toString().trim(), 0, 0, Constant.getUser().getId(), checkHasList, posterList);
                                        } else {
                                            ActyGetShopChooseAccountDialog actyGetShopChooseAccountDialog = new ActyGetShopChooseAccountDialog(context, data.getData().getAccountList());
                                            actyGetShopChooseAccountDialog.show();
                                            actyGetShopChooseAccountDialog.setCallBack(new ActyGetShopChooseAccountDialog.callBack() {
                                                @Override
                                                public void toSure(int accountMemberId, int accountId) {
                                                    initSure(dataBean.getId(), receiveType, et_name.getText().toString().trim(), et_tell.getText().toString().trim(), accountMemberId, accountId, Constant.getUser().getId(), checkHasList, posterList);

                                                }
                                            });
                                        }

                                    }
                                });
                            }
                        }

                    }

                    @Override
                    protected void onFailure(String msg) {
                        Progress.dismiss();
                    }
                });
    }

    /**
     * Sends the receive request with the operator id from Constant.getUser(). On success it shows
     * a toast, posts DeleteActyEvent so listeners can react, and closes this dialog. On failure it
     * shows the server message and keeps the dialog open, so the user can retry.
     */
    private void initSure(int activePosterId, int receiveType, String receiveUserName, String mobileNumber, int accountMemberId, int accountId, int operateId, List<GetShopNetBean> checkHasList, List<GetShopNetBean> posterList) {
        Progress.show(context);
        MyApiWrapper.getInstance().receiveActivePoster(activePosterId, receiveType, receiveUserName, mobileNumber, accountMemberId, accountId, operateId, checkHasList, posterList).execute(new BeanCallback<NewRegisterOverBean>() {
            @Override
            protected void onSuccess(NewRegisterOverBean data, int id) {
                Progress.dismiss();
                ToastUitl.showShort("领取成功");
                // The event is posted before dismiss, while the dialog is still showing.
                EventBus.getDefault().post(new DeleteActyEvent());
                dismiss();
            }

            @Override
            protected void onFailure(String msg) {
                ToastUitl.showShort(msg);
                Progress.dismiss();
            }
        });
    }

    /**
     * Runs on every start: the width comes from the z1200 dimension and the height fills the
     * screen, together with the right gravity set in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1200);
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    /**
     * Called by the group adapter when a selection changes. It collects every checked item across
     * all groups, in group order, as a chosen item with status 1. Then, for any id already in the
     * chosen list, it copies over the old status. For example, an item toggled to 2 stays 2 after
     * another item is checked. Finally it replaces the chosen list and refreshes it. Items that
     * were unchecked disappear.
     */
    @Override
    public void toChangeSelect() {
        try {
            getCheckList.clear();
            for (ActyGetShopBean.DataBean.PosterListBean posterListBean : actyMoneyGetNoShopAdapter.list) {
                for (ActyGetShopBean.DataBean.PosterListBean.PosterItemListBean posterItemListBean : posterListBean.getPosterItemList()) {
                    if (posterItemListBean.isCheck) {
                        ActyGetShopBean.DataBean.CheckListBean checkListBean = new ActyGetShopBean.DataBean.CheckListBean();
                        checkListBean.setGoodsName(posterItemListBean.getGoodsName());
                        // Inside this branch isCheck is true, so the status set here is always 1
                        // until the carry-over loop below.
                        checkListBean.setReceiveStatus(posterItemListBean.isCheck ? 1 : 2);
                        checkListBean.setId(posterItemListBean.getId());
                        getCheckList.add(checkListBean);
                    }
                }
            }
            for (ActyGetShopBean.DataBean.CheckListBean checkListBean : checkListBeans) {
                for (ActyGetShopBean.DataBean.CheckListBean c : getCheckList) {
                    if (checkListBean.getId() == c.getId()) {
                        c.setReceiveStatus(checkListBean.getReceiveStatus());
                    }
                }
            }
            // The list is cleared and refilled rather than replaced, because the adapter was built
            // with this list instance.
            checkListBeans.clear();
            checkListBeans.addAll(getCheckList);
            actyGetShopHasAdapter.notifyDataSetChanged();

        } catch (Exception e) {

        }

    }

    /**
     * True only when the whole string is "1" followed by exactly ten digits. For example,
     * "13800138000" passes, while "+8613800138000", "1380013800" and null or empty all fail.
     */
    public static boolean isMobile(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }

        String reg = "[1]\\d{10}";
        return s.matches(reg);
    }

    /**
     * Called by the chosen-list adapter for a tapped item. Status 1 becomes 2 and every other
     * value becomes 1. The confirm button then reads these statuses to build the request lists.
     */
    @Override
    public void toChangeHasShopSelect(ActyGetShopBean.DataBean.CheckListBean checkListBean) {
        if (checkListBean.getReceiveStatus() == 1) {
            checkListBean.setReceiveStatus(2);
        } else {
            checkListBean.setReceiveStatus(1);
        }
        actyGetShopHasAdapter.notifyDataSetChanged();
    }

}
