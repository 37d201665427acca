/*
 * Lets staff build, price and submit a list of nurse-station items for one consultation, or shows
 * the items already saved for it as read-only rows. Setup reads the consultation bean from the
 * arguments. It wires an editable adapter with a footer "add" row and then loads the history at
 * once; the history response decides whether the editable or the saved list is shown. Choosing an
 * item fetches the department's catalogue into a popup and fills the row at that position. The
 * three price labels (original, discount, actual) are recomputed from the shared entity list, and
 * also through adapter callbacks when a row is edited. Saving checks every row, posts them all and
 * reloads the history, which shows the saved rows once the server returns them.
 */
package com.galdara.cosmetology.ui.new_consultation.nurse_station_item;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.ConsultingListBean;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.ui.new_consultation.AddProjectListEntity;
import com.galdara.cosmetology.ui.new_consultation.ExecutDateUtil;
import com.galdara.cosmetology.ui.new_consultation.MedicalItemEntity;
import com.galdara.cosmetology.ui.new_consultation.ProjectHistoryEntity;
import com.galdara.cosmetology.ui.new_consultation.SelectItemPopupWindow;
import com.galdara.cosmetology.ui.new_consultation.inspect_item.HistoryInspectAdapter;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description:护士站项目
 */
public class NurseStationItemFragment extends BaseFragment implements EditNurseStationAdapter.OnNurseTotalRealPriceListener {
    private RecyclerView add_nurse_station_rv;
    private RecyclerView saved_nurse_station_rv;
    /**
     * Rows being edited. The adapter is built over this list, and code here indexes it with
     * adapter positions, so a row's position and its list index must stay the same.
     */
    private List<NurseStationItemEntity> nurseStationItemEntityList;
    private EditNurseStationAdapter editNurseStationAdapter;
    private TextView orginal_price_tv, sale_price_tv, actual_price_tv;
    private TextView save_nurse_station_tv;
    /**
     * Switches saved_nurse_station_rv between its content and empty states once the history has
     * loaded.
     */
    private PageStatusHelper savedHelper;
    private TextView check_operate_tv;
    private ConsultingListBean.DataBean mDataBean;
    private View addItemView;
    private LinearLayout historyListLl;
    private RecyclerView historyListRv;
    private ConstraintLayout executDateCl;
    private TextView executDateTv;
    private ImageView dateImageIv;
    /**
     * Copied from the bean. The value 2 forces the read-only layout even with no saved items, and
     * it also decides whether the execution-date row is shown.
     */
    private int tabType;
    private ConstraintLayout dateTimeCl;

    /**
     * The bean travels as a Serializable argument under the key "dataBean", which initView reads
     * back.
     */
    public static NurseStationItemFragment newInstance(ConsultingListBean.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        NurseStationItemFragment fragment = new NurseStationItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nurse_station_item_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        // The fragment must be created through newInstance, because the arguments and the bean are
        // used here without any null check.
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
        tabType = mDataBean.getTabType();
        savedHelper = new PageStatusHelper(context);
        nurseStationItemEntityList = new ArrayList<>();
        add_nurse_station_rv = view.findViewById(R.id.add_nurse_station_rv);
        saved_nurse_station_rv = view.findViewById(R.id.saved_nurse_station_rv);
        orginal_price_tv = view.findViewById(R.id.orginal_price_tv);
        sale_price_tv = view.findViewById(R.id.sale_price_tv);
        actual_price_tv = view.findViewById(R.id.actual_price_tv);
        save_nurse_station_tv = view.findViewById(R.id.save_nurse_station_tv);
        save_nurse_station_tv.setOnClickListener(this);
        check_operate_tv = view.findViewById(R.id.check_operate_tv);
        historyListLl = view.findViewById(R.id.nurse_station_historyList_ll);
        historyListRv = view.findViewById(R.id.nurse_station_historyList_rv);
        executDateCl = view.findViewById(R.id.nurse_station_execut_date_cl);
        executDateTv = view.findViewById(R.id.nurse_station_execut_date_tv);
        dateImageIv = view.findViewById(R.id.nurse_station_date_image_iv);
        dateTimeCl = view.findViewById(R.id.nurse_station_execut_date_time_cl);
        // The execution date defaults to the current time in yyyy-MM-dd HH:mm:ss. Whatever text
        // this view holds at save time is sent as startTime.
        executDateTv.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()));
        executDateCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is given executDateTv itself, so no separate date field is kept.
                ExecutDateUtil.selectExecutDate(context, executDateTv);
            }
        });
        editNurseStationAdapter = new EditNurseStationAdapter(nurseStationItemEntityList);
        add_nurse_station_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        add_nurse_station_rv.setAdapter(editNurseStationAdapter);
        // The footer is inflated with no parent and sits after every row, so its add_item_tv
        // always appends a new row at the end.
        addItemView = LayoutInflater.from(getActivity()).inflate(R.layout.add_inspect_item, null);
        TextView addItemTv = addItemView.findViewById(R.id.add_item_tv);
        editNurseStationAdapter.addFooterView(addItemView);
        editNurseStationAdapter.setOnNurseTotalRealPriceListener(this);
        // Binding must happen before any refreshPageStatus call from the history response.
        savedHelper.bindView(saved_nurse_station_rv);
        savedHelper.getBuilder().setTextColor(Color.parseColor("#333333"));
        addItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NurseStationItemEntity nurseStationItemEntity = new NurseStationItemEntity();
                // A blank row has no name, price or serviceId, so saving rejects it until an item
                // is chosen from the popup.
                editNurseStationAdapter.addData(nurseStationItemEntity);
            }
        });
        editNurseStationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.nurse_station_project_ll) {
                    // The popup is as wide as the tapped project cell.
                    SelectItemPopupWindow popupWindow = new SelectItemPopupWindow(context, view.getMeasuredWidth());
                    getNurseSationData(popupWindow, view, position);
                } else if (view.getId() == R.id.delete_nurse_station_item_tv) {
                    // After removal all three labels are recomputed from the remaining rows.
                    // Deleting the last row therefore sums to zero, and the discount label shows
                    // ¥0.00.
                    editNurseStationAdapter.remove(position);
                    orginal_price_tv.setText("\u00a5" + DecimalFormatUtil.formatData(getTotalOriginalPrice()));
                    actual_price_tv.setText("\u00a5" + DecimalFormatUtil.formatData(getRealAmountPrice()));
                    getDiscountPrice();
                }
            }
        });
        // The first history response decides whether this screen can be edited.
        getHistoryList();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.save_nurse_station_tv) {
            saveNurseStation();
        }
    }

    /**
     * Shows the popup before the request, then either fills it on success or dismisses it on
     * failure. The department type is fixed at 5, and position is captured for the selection
     * callback.
     */
    private void getNurseSationData(SelectItemPopupWindow popupWindow, View view, int position) {
        popupWindow.showAsDropDown(view);
        ApiParameter<String, Object> params = new ApiParameter<>();
        params.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("departmentType", 5);
        HttpManager.buildPostRequest(this, "newMedical/getMedicalItemInfoByDepartment", params).execute(new SubscriberNetCallBack<List<MedicalItemEntity>>() {
            @Override
            protected void onSuccess(List<MedicalItemEntity> bean, int id) {
                // Hide items that are already selected
                if (nurseStationItemEntityList.size() > 0) {
                    // The entity stores serviceId as a string, so the catalogue id is concatenated
                    // before comparison. For example, a row holding "12" removes catalogue item
                    // 12. The row being edited also hides the item it already holds.
                    List<MedicalItemEntity> selectEntity = new ArrayList<>();
                    for (NurseStationItemEntity item : nurseStationItemEntityList) {
                        for (MedicalItemEntity medicalItemEntity : bean) {
                            if (TextUtils.equals(item.getServiceId(), medicalItemEntity.getServiceId() + "")) {
                                selectEntity.add(medicalItemEntity);
                            }
                        }
                    }
                    bean.removeAll(selectEntity);
                }
                popupWindow.showContent();
                popupWindow.setData(bean);
                popupWindow.setOnItemSelectedListener(new SelectItemPopupWindow.OnItemSelectedListener() {
                    @Override
                    public void itemSelected(MedicalItemEntity item) {
                        // The catalogue's goods name becomes the row's purchase name, and the ids
                        // and price are stored as strings.
                        nurseStationItemEntityList.get(position).setPurchaseName(item.getGoodsName());
                        nurseStationItemEntityList.get(position).setStockName(item.getStockName());
                        nurseStationItemEntityList.get(position).setStockId(item.getStockId() + "");
                        nurseStationItemEntityList.get(position).setGoodsId(item.getGoodsId() + "");
                        nurseStationItemEntityList.get(position).setUnitPrice(item.getGoodsPice() + "");
                        //默认数量为1
                        if (TextUtils.isEmpty(nurseStationItemEntityList.get(position).getPurchaseNum())) {
                            nurseStationItemEntityList.get(position).setPurchaseNum("1");
                        }
                        // Both the original and the real price become unit price × quantity; for
                        // example, 25.5 × 2 gives 51. Any real price entered earlier for this row
                        // is overwritten.
                        if (!TextUtils.isEmpty(nurseStationItemEntityList.get(position).getUnitPrice()) && !TextUtils.isEmpty(nurseStationItemEntityList.get(position).getPurchaseNum())) {
                            double result = Double.parseDouble(nurseStationItemEntityList.get(position).getUnitPrice()) * Double.parseDouble(nurseStationItemEntityList.get(position).getPurchaseNum());
                            nurseStationItemEntityList.get(position).setRealPrice(DecimalFormatUtil.formatData(result));
                            nurseStationItemEntityList.get(position).setTotalOriginalPrice(DecimalFormatUtil.formatData(result));
                        }
                        // serviceId is the key the catalogue filter above matches against on the
                        // next popup.
                        nurseStationItemEntityList.get(position).setServiceId(item.getServiceId() + "");
                        // Only this row is redrawn, while the totals are summed again over the
                        // whole list.
                        editNurseStationAdapter.notifyItemChanged(position);
                        orginal_price_tv.setText("\u00a5" + DecimalFormatUtil.formatData(getTotalOriginalPrice()));
                        actual_price_tv.setText("\u00a5" + DecimalFormatUtil.formatData(getRealAmountPrice()));
                        getDiscountPrice();
                    }
                });
            }

            @Override
            protected void onFailure(String errorMsg) {
                // The popup was already shown before the request, so it is closed here.
                popupWindow.dismiss();
                ToastUitl.showShort(errorMsg);
            }
        });
    }

    /**
     * Checks each row in order: a name is chosen, a real price is present and not above the
     * original, and the quantity is a positive integer. The first failure shows a toast and
     * returns before anything is sent.
     */
    private void saveNurseStation() {
        if (nurseStationItemEntityList.size() <= 0) {
            ToastUitl.showShort("请添加项目");
            return;
        }
        List<AddProjectListEntity> list = new ArrayList<>();
        for (NurseStationItemEntity item : nurseStationItemEntityList) {
            AddProjectListEntity entity = new AddProjectListEntity();
            if (TextUtils.isEmpty(item.getPurchaseName())) {
                ToastUitl.showShort("请选择药品名称");
                return;
            }
            entity.setPurchaseName(item.getPurchaseName());
            if (TextUtils.isEmpty(item.getRealPrice())) {
                ToastUitl.showShort("请输入实际价格");
                return;
            }
            // For example, an original price of 50 with a real price of 60 stops the save.
            if (Double.parseDouble(item.getRealPrice()) > Double.parseDouble(item.getTotalOriginalPrice())) {
                ToastUitl.showShort("实际价格不能大于原价");
                return;
            }
            entity.setActualPayment(item.getRealPrice());
            if (TextUtils.isEmpty(item.getPurchaseNum())) {
                ToastUitl.showShort("请输入数量");
                return;
            } else {
                // The quantity is parsed as a whole number, so "0" is rejected here.
                if (Integer.parseInt(item.getPurchaseNum()) <= 0) {
                    ToastUitl.showShort("数量不能为0");
                    return;
                }
            }
            entity.setPurchaseNum(item.getPurchaseNum());
            entity.setStockId(item.getStockId());
            entity.setGoodsId(item.getGoodsId());
            entity.setUnitPrice(item.getUnitPrice());
            list.add(entity);
        }
        // shouldPay and actualPay are the raw double sums turned into strings, not the formatted
        // label text. The remark is always sent empty.
        ApiParameter<String, Object> params = new ApiParameter<>();
        params.add("processId", mDataBean.getProcessId())
                .add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("shouldPay", getTotalOriginalPrice() + "")
                .add("startTime", executDateTv.getText().toString())
                .add("userId", BaseCommonConstant.getUser().getId())
                .add("actualPay", getRealAmountPrice() + "")
                .add("memberId", mDataBean.getMemberId())
                .add("remark", "")
                .add("treatments", list);
        HttpManager.buildPostRequest(this, "medical/addWesternMedicine", params).execute(new SubscriberNetCallBack<Object>() {
            @Override
            protected void onSuccess(Object bean, int id) {
                ToastUitl.showShort("保存成功");
                // Reloading the history brings in the rows just saved, and a non-empty saved list
                // switches the screen to read-only.
                getHistoryList();
            }

            @Override
            protected void onFailure(String errorMsg) {
                ToastUitl.showShort(errorMsg);
            }
        });
    }

    /**
     * Requests this member's records for this process with medicalType 9. The response carries
     * past entries for the history section, and the saved rows decide between the read-only and
     * editable layouts.
     */
    private void getHistoryList() {
        ApiParameter<String, Object> params = new ApiParameter<>();
        params.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", mDataBean.getMemberId())
                .add("processId", mDataBean.getProcessId())
                .add("medicalType", 9);
        HttpManager.buildPostRequest(this, "medical/findCheckHistory", params).execute(new SubscriberNetCallBack<ProjectHistoryEntity>() {
            @Override
            protected void onSuccess(ProjectHistoryEntity bean, int id) {
                if (bean.getHistoryPresaleInfos().size() > 0) {
                    historyListLl.setVisibility(View.VISIBLE);
                    HistoryInspectAdapter historyInspectAdapter = new HistoryInspectAdapter(bean.getHistoryPresaleInfos());
                    historyListRv.setLayoutManager(new LinearLayoutManager(context));
                    historyListRv.setAdapter(historyInspectAdapter);
                } else {
                    historyListLl.setVisibility(View.GONE);
                }
                // Show saved items read-only; otherwise allow editing
                if (bean.getScPresaleInfos().size() > 0 || tabType == 2) {
                    // With tabType 2 and nothing saved, this branch still runs and shows the empty
                    // state instead of the editor.
                    savedHelper.refreshPageStatus(bean.getScPresaleInfos().size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
                    SavedNurseStationAdapter savedNurseStationAdapter = new SavedNurseStationAdapter(bean.getScPresaleInfos());
                    saved_nurse_station_rv.setLayoutManager(new LinearLayoutManager(context));
                    saved_nurse_station_rv.setAdapter(savedNurseStationAdapter);
                    check_operate_tv.setVisibility(View.GONE);
                    add_nurse_station_rv.setVisibility(View.GONE);
                    saved_nurse_station_rv.setVisibility(View.VISIBLE);
                    save_nurse_station_tv.setVisibility(View.GONE);
                    executDateCl.setClickable(false);
                    executDateCl.setBackgroundResource(R.drawable.gray_white_bg);
                    dateImageIv.setVisibility(View.INVISIBLE);
                    // Totals come from the saved rows. Original is the sum of unitPrice ×
                    // purchaseNum, and real is the sum of actualPayment. For example, rows 10×2
                    // and 30×1 paid 18 and 30 give original 50, real 48 and discount 2.
                    double totalOriginal = 0;
                    double realPrice = 0;
                    for (int i = 0; i < bean.getScPresaleInfos().size(); i++) {
                        totalOriginal = totalOriginal + bean.getScPresaleInfos().get(i).getUnitPrice() * bean.getScPresaleInfos().get(i).getPurchaseNum();
                        realPrice = realPrice + bean.getScPresaleInfos().get(i).getActualPayment();
                    }
                    orginal_price_tv.setText("\u00a5" + DecimalFormatUtil.formatData(totalOriginal));
                    actual_price_tv.setText("\u00a5" + DecimalFormatUtil.formatData(realPrice));
                    // When the real total exceeds the original, the discount label keeps its
                    // earlier text.
                    if (totalOriginal >= realPrice) {
                        sale_price_tv.setText("\u00a5" + DecimalFormatUtil.formatData(totalOriginal - realPrice));
                    }
                    if (bean.getScPresaleInfos().size() > 0) {
                        // The execution date shown is taken from the first saved row.
                        executDateTv.setText(bean.getScPresaleInfos().get(0).getStartTime());
                    }
                } else {
                    // Editable layout: the date cell becomes clickable again with its edit
                    // background and icon.
                    check_operate_tv.setVisibility(View.VISIBLE);
                    add_nurse_station_rv.setVisibility(View.VISIBLE);
                    saved_nurse_station_rv.setVisibility(View.GONE);
                    save_nurse_station_tv.setVisibility(View.VISIBLE);
                    executDateCl.setClickable(true);
                    executDateCl.setBackgroundResource(R.drawable.cosmetology_super_edit_selector);
                    dateImageIv.setVisibility(View.VISIBLE);
                }
                // For tabType 2, the date row is visible only when saved rows exist.
                if (tabType == 2) {
                    dateTimeCl.setVisibility(bean.getScPresaleInfos().size() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            protected void onFailure(String errorMsg) {
                ToastUitl.showShort(errorMsg);
            }
        });
    }

    /**
     * Sums each row's original-price string, skipping empty ones, so unpriced blank rows add
     * nothing.
     */
    private double getTotalOriginalPrice() {
        double totalOriginal = 0.00;
        for (NurseStationItemEntity nurseStationItemEntity : nurseStationItemEntityList) {
            if (!TextUtils.isEmpty(nurseStationItemEntity.getTotalOriginalPrice())) {
                totalOriginal = totalOriginal + Double.parseDouble(nurseStationItemEntity.getTotalOriginalPrice());
            }
        }
        return totalOriginal;
    }

    /**
     * Sums each row's real-price string the same way, skipping empty ones.
     */
    private double getRealAmountPrice() {
        double totalReal = 0.00;
        for (NurseStationItemEntity nurseStationItemEntity : nurseStationItemEntityList) {
            if (!TextUtils.isEmpty(nurseStationItemEntity.getRealPrice())) {
                totalReal = totalReal + Double.parseDouble(nurseStationItemEntity.getRealPrice());
            }
        }
        return totalReal;
    }


    /**
     * Discount is original minus real, shown as ¥0.00 when either total is zero or the real total
     * is larger. For example, 120 and 100 give 20. Both totals are summed again from the list on
     * each call.
     */
    private void getDiscountPrice() {
        if (getTotalOriginalPrice() > 0 && getRealAmountPrice() > 0) {
            if (getTotalOriginalPrice() >= getRealAmountPrice()) {
                sale_price_tv.setText("\u00a5" + DecimalFormatUtil.formatData(getTotalOriginalPrice() - getRealAmountPrice()));
            } else {
                sale_price_tv.setText("\u00a50.00");
            }
        } else {
            sale_price_tv.setText("\u00a50.00");
        }
    }

    /**
     * Called by the adapter with its own real total when a row changes. The discount is then
     * recomputed from the fragment's list.
     */
    @Override
    public void onTotalReal(double totalReal) {
        actual_price_tv.setText("\u00a5" + DecimalFormatUtil.formatData(totalReal));
        getDiscountPrice();
    }

    @Override
    public void onTotalOriginal(double totalOriginal) {
        orginal_price_tv.setText("\u00a5" + DecimalFormatUtil.formatData(totalOriginal));
    }
}
