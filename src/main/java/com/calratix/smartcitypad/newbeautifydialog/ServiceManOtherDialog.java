/*
 * Shows a right-docked, full-height dialog that lists shop staff fetched from the server and lets
 * the user tick rows to choose who serves an order. AllShopManAdapter reports each row tap to
 * OnClickToS, which keeps dataBeans as the running selection with no two entries sharing a
 * back-office name. The confirm button compares that selection with the staff already stored on
 * the order. It then either refuses and resets, or writes the selection onto the order as JSON,
 * persists it through GreenDao and dismisses. The dismiss listener acts only after such a confirm,
 * passing the selection to the Callback or posting EventBus strings depending on isAdd and tag.
 */
package com.calratix.smartcitypad.newbeautifydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.entity.XhRepastOrderInfo;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.utils.CommToast;
import com.calratix.common.utils.GreenDaoForXhOrder;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.UIUtil;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.SaleListBean;
import com.calratix.smartcitypad.newbeautifyadapter.AllShopManAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ServiceManOtherDialog extends Dialog implements AllShopManAdapter.OnclickToSelect {
    private EasyRecyclerView ls;
    Callback callback;
    private List<SaleListBean.DataBean> allData;
    private AllShopManAdapter allShopManAdapter;
    private TextView tv_sure;
    private ImageView iv_back, iv_search, iv_back_two;
    private RelativeLayout rl, rl_search;
    private TextView tv_search;
    private ContainsEmojiEditText et_search;
    /**
     * Holds indexes into dataBeans of picks whose back-office name matches a name already stored
     * on the order; confirm fills it and the refusal branch empties it.
     */
    private List<Integer> dList = new ArrayList<>();
    private int goodsId;

    /**
     * isBoss chooses which staff endpoint initData calls. isAdd 1 delivers the result through the
     * Callback, any other value through EventBus using tag. isAddAgain makes confirm insert the
     * order as a new row instead of updating it. The stored saleManList is read here, before any
     * picks, because OnClickToS may overwrite the order's field while the user picks.
     */
    public ServiceManOtherDialog(Context context, int isAdd, int tag, XhRepastOrderInfo XhRepastOrderInfoPlus, int isBoss, int goodsId, boolean isAddAgain) {
        super(context, R.style.circle_base_dialog_style);
        // Docks the window to the right edge; its width and height are set later in onStart.
        getWindow().setGravity(Gravity.RIGHT);
        this.context = context;
        this.isAdd = isAdd;
        this.tag = tag;
        xhRepastOrderInfo = XhRepastOrderInfoPlus;
        this.isBoss = isBoss;
        this.goodsId = goodsId;
        this.isAddAgain = isAddAgain;
        storedSaleManList = XhRepastOrderInfoPlus != null ? XhRepastOrderInfoPlus.getSaleManList() : null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so the window is always the z1024 dimension wide and as tall as the
        // screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.z1024);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_account_list_service);
        initView();
        // An empty keyword asks the endpoint for all staff.
        initData("", isBoss);
    }

    /**
     * isBoss 0 calls salesmanList and 1 calls getAllShopPerson, both with the merchant and shop
     * ids as strings; any other value sends no request and the list stays empty. On success with
     * non-null data the adapter rows are replaced, not appended; null data or a failure leaves the
     * rows already shown.
     */
    private void initData(String keyword, int isBoss) {
        if (isBoss == 0) {
            MyApiWrapper.getInstance().salesmanList("" + Constant.getUser().getMerchantId(), "" + Constant.getShopInfo().getId(), keyword).execute(new BeanCallback<SaleListBean>() {
                @Override
                protected void onSuccess(SaleListBean SaleListBean, int id) {
                    if (SaleListBean.getData() != null) {
                        allShopManAdapter.clear();
                        allShopManAdapter.addAll(SaleListBean.getData());
                        allShopManAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                protected void onFailure(String message) {

                }
            });
        } else if (isBoss == 1) {
            MyApiWrapper.getInstance().getAllShopPerson("" + Constant.getUser().getMerchantId(), "" + Constant.getShopInfo().getId(), keyword).execute(new BeanCallback<SaleListBean>() {

                @Override
                protected void onSuccess(SaleListBean SaleListBean, int id) {
                    if (SaleListBean.getData() != null) {
                        allShopManAdapter.clear();
                        allShopManAdapter.addAll(SaleListBean.getData());
                        allShopManAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                protected void onFailure(String message) {
                }
            });
        }
    }


    private void initView() {
        rl = (RelativeLayout) findViewById(R.id.rl);
        iv_back_two = (ImageView) findViewById(R.id.iv_back_two);
        iv_back_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving search mode restores the normal header and reloads the full list with an
                // empty keyword.
                rl.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                initData("", isBoss);
            }
        });
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_search = (ContainsEmojiEditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed by returning true; other actions
                // return false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Whitespace-only input shows a toast and sends nothing; otherwise the
                    // untrimmed text goes out as the keyword.
                    if (et_search.getText().toString().trim().isEmpty()) {
                        CommToast.showMessage("请输入搜索内容");
                    } else {
                        UIUtil.hideSoftInput(context, et_search);
                        initData(et_search.getText().toString(), isBoss);
                    }
                    return true;
                }
                return false;
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_search.getText().toString().trim().isEmpty()) {
                    CommToast.showMessage("请输入搜索内容");
                } else {
                    UIUtil.hideSoftInput(context, et_search);
                    initData(et_search.getText().toString(), isBoss);
                }
            }
        });
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Clearing sureClick makes the dismiss listener return early, so backing out
                // discards the picks without notifying anyone.
                sureClick = false;
                dismiss();
            }
        });

        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);

            }
        });
        ls = (EasyRecyclerView) findViewById(R.id.ls);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        ls.setLayoutManager(layoutManager1);
        ls.setVerticalScrollBarEnabled(false);
        ls.addItemDecoration(new SpaceItemDecoration(10));
        ls.setFocusable(false);
        allShopManAdapter = new AllShopManAdapter(context);
        ls.setAdapter(allShopManAdapter);
        // Routes row taps to OnClickToS below.
        allShopManAdapter.setOnclickToSelect(this);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Used only by the refusal branch to clear every row's check flag.
                allData = allShopManAdapter.getAllData();
                // Without an order, confirm does nothing and the dialog stays open.
                if (xhRepastOrderInfo == null) {
                    return;
                }
                // An empty selection shows a toast and keeps the dialog open.
                if (dataBeans.size() == 0) {
                    CommToast.showShortMessage("请选择服务人员在下单");
                    return;
                }
                // Staff already stored on the order are read back from its JSON saleManList as it
                // stood before this dialog's picks, and matched by getBackUserName, so two entries
                // with the same back-office name count as the same person.
                mList = GsonUtils.jsonToBeanList(storedSaleManList, SaleListBean.DataBean.class);
                if (mList == null) {
                    mList = new ArrayList<>();
                }
                // Mark staff that are already stored on the order
                for (int i = dataBeans.size() - 1; i >= 0; i--) {
                    for (int j = mList.size() - 1; j >= 0; j--) {
                        // For example, if dataBeans holds A then B and the stored list holds B,
                        // index 1 is added to dList and isCheck becomes true.
                        if (dataBeans.get(i).getBackUserName().equals(mList.get(j).getBackUserName())) {
                            dList.add(i);
                            isCheck = true;
                        }
                    }
                }
                // A repeated person is refused only when getIsNotProcedure() is 1. Refusing clears
                // every check mark and the whole selection and keeps the dialog open; sureClick
                // is set only when the selection is accepted.
                if (isCheck && xhRepastOrderInfo.getIsNotProcedure() == 1) {
                    ToastUitl.showShort("当前技师已经选过了，请重新选择");
                    isCheck = false;
                    for (int i = 0; i < allData.size(); i++) {
                        allData.get(i).setCheck(false);
                    }
                    dataBeans.clear();
                    dList.clear();
                    allShopManAdapter.notifyDataSetChanged();
                } else {
                    // storedSaleManList is refreshed so a later confirm in the same dialog
                    // compares against the picks just saved.
                    xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(dataBeans));
                    storedSaleManList = xhRepastOrderInfo.getSaleManList();
                    if (xhRepastOrderInfo != null) {
                        if (isAddAgain) {
                            // With isAddAgain the order gets a new id from the current time in
                            // milliseconds and is inserted as a new row. Otherwise it is updated
                            // only if the DAO's list contains it, which depends on
                            // XhRepastOrderInfo's equals; if not, nothing is written.
                            xhRepastOrderInfo.setId(System.currentTimeMillis());
                            GreenDaoForXhOrder.getInstance().getDao().insert(xhRepastOrderInfo);
                        } else {
                            if (GreenDaoForXhOrder.getInstance().getList().contains(xhRepastOrderInfo)) {
                                GreenDaoForXhOrder.getInstance().getDao().update(xhRepastOrderInfo);
                            }
                        }
                    }
                    // Set before dismiss because the dismiss listener reads it synchronously to
                    // decide whether to act.
                    sureClick = true;
                    dismiss();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!sureClick) {
                    return;
                }
                // Reset so a later dismissal of this dialog without confirming does nothing.
                sureClick = false;
                // The callback receives the dialog's own dataBeans list, not a copy.
                if (callback != null && isAdd == 1) {
                    callback.OnSelectSHopMan(dataBeans);
                }
                // tag 0 posts "close" then "Dbdata", tag 1 posts "close" then "SKDbdata", and any
                // other tag posts nothing.
                if (isAdd != 1) {
                    if (tag == 0 && dataBeans.size() > 0) {
                        EventBus.getDefault().post("close");
                        EventBus.getDefault().post("Dbdata");
                    } else if (tag == 1 && dataBeans.size() > 0) {
                        EventBus.getDefault().post("close");
                        EventBus.getDefault().post("SKDbdata");
                    }
                }
            }
        });
    }

    /**
     * Set during confirm when any pick repeats a stored name; cleared in the refusal branch.
     */
    private boolean isCheck = false;

    /**
     * Rebuilt at each confirm from storedSaleManList, falling back to an empty list when parsing
     * yields null.
     */
    private List<SaleListBean.DataBean> mList = new ArrayList<>();

    @Override
    public void OnClickToS(SaleListBean.DataBean manBean, int position) {
        // Tapping a row toggles it. Selecting adds the bean in place of any entry with the same
        // back-office name, and deselecting removes one matching entry.
        if (manBean.isCheck()) {
            manBean.setCheck(false);
            // contains and remove both go by DataBean's equals, so only one matching entry is
            // removed.
            if (dataBeans.contains(manBean)) {
                dataBeans.remove(manBean);
            }
        } else {
            manBean.setCheck(true);
            // For example, if the selection holds X named n and the user ticks Y, also named n,
            // the selection becomes just Y.
            removeSameMan(manBean);
            dataBeans.add(manBean);
        }
        // With isAdd 0 the order's saleManList follows every toggle; this is why confirm compares
        // against the snapshot taken in the constructor.
        if (isAdd == 0 && xhRepastOrderInfo != null) {
            xhRepastOrderInfo.setSaleManList(GsonUtils.objectToJson(dataBeans));
        }
        allShopManAdapter.notifyDataSetChanged();
    }

    /**
     * Running selection in tap order; confirm reads it and the Callback receives this same list.
     */
    List<SaleListBean.DataBean> dataBeans = new ArrayList<>();
    Context context;
    int isAdd;
    int tag;
    XhRepastOrderInfo xhRepastOrderInfo;
    int isBoss;
    /**
     * True only between an accepted confirm and the dismiss listener that consumes it.
     */
    boolean sureClick;

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private boolean isAddAgain;

    /**
     * Order's saleManList JSON as of construction or the last accepted confirm; confirm parses it
     * to find repeated staff.
     */
    private String storedSaleManList;

    /**
     * Walks backwards so removing an entry does not shift indexes not yet visited; a null
     * back-office name on manBean removes nothing.
     */
    private void removeSameMan(SaleListBean.DataBean manBean) {
        for (int i = dataBeans.size() - 1; i >= 0; i--) {
            if (manBean.getBackUserName() != null && manBean.getBackUserName().equals(dataBeans.get(i).getBackUserName())) {
                dataBeans.remove(i);
            }
        }
    }


    /**
     * Implemented by the caller to receive the selection when the dialog was opened with isAdd 1.
     */
    public interface Callback {
        void OnSelectSHopMan(List<SaleListBean.DataBean> selectedShopMan);
    }

}
