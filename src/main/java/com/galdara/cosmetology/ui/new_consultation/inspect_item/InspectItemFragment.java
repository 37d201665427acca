/*
 * Lets staff build a list of inspection items for one consultation, price them and submit them;
 * once the server reports saved items, the editable list gives way to a read-only one. initView
 * reads the consultation from the arguments, wires the editable adapter and its footer "add" row,
 * then calls getHistoryList, which fills the history and saved lists and picks the saved or add
 * view. Tapping a row's project field opens a popup fed by getInspectData, which filters out
 * services already chosen. saveInspect checks every row, posts them and reloads the history. The
 * three price labels are recomputed from inspectItemEntityList, and also from the adapter's
 * onTotalReal callback.
 */
package com.galdara.cosmetology.ui.new_consultation.inspect_item;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InspectItemFragment extends BaseFragment implements EditInspectAdapter.OnInspectTotalRealPriceListener {
    private RecyclerView add_inspect_rv, saved_inspect_rv, Inspect_historyList_rv;
    /**
     * The same list instance is handed to EditInspectAdapter; the price totals and the popup
     * filter read it, and item selection writes into it by row position.
     */
    private List<InspectItemEntity> inspectItemEntityList;

    private View addItemView;
    private EditInspectAdapter editInspectAdapter;
    private TextView save_inspect_tv, inspect_operation_tv;
    private TextView orginal_price_tv, sale_price_tv, actual_price_tv;
    private PageStatusHelper savedHelper;
    /**
     * Taken from the consultation; value 2 forces the saved, read-only view even when nothing is
     * saved yet, and ties the execution-date row's visibility to whether saved items exist.
     */
    private int tabType;
    private ConsultingListBean.DataBean mDataBean;
    private LinearLayout inspect_historyList_ll;
    private ConstraintLayout executDateCl, dateTimeCl;
    private TextView executDateTv;
    private ImageView dateImageIv;


    /**
     * Stores the consultation under the "dataBean" key that initView reads back, so the fragment
     * must be created here for initView to find its data.
     */
    public static InspectItemFragment newInstance(ConsultingListBean.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        InspectItemFragment fragment = new InspectItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inspect_item_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        savedHelper = new PageStatusHelper(context);
        // Without arguments from newInstance, getArguments() returns null and this line throws.
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
        tabType = mDataBean.getTabType();
        inspectItemEntityList = new ArrayList<>();
        editInspectAdapter = new EditInspectAdapter(inspectItemEntityList);

        add_inspect_rv = view.findViewById(R.id.add_inspect_rv);
        saved_inspect_rv = view.findViewById(R.id.saved_inspect_rv);
        Inspect_historyList_rv = view.findViewById(R.id.inspect_historyList_rv);
        inspect_historyList_ll = view.findViewById(R.id.inspect_historyList_ll);
        save_inspect_tv = view.findViewById(R.id.save_inspect_tv);
        orginal_price_tv = view.findViewById(R.id.orginal_price_tv);
        sale_price_tv = view.findViewById(R.id.sale_price_tv);
        actual_price_tv = view.findViewById(R.id.actual_price_tv);
        inspect_operation_tv = view.findViewById(R.id.inspect_operation_tv);
        executDateCl = view.findViewById(R.id.inspect_execut_date_cl);
        executDateTv = view.findViewById(R.id.inspect_execut_date_tv);
        dateImageIv = view.findViewById(R.id.inspect_date_image_iv);
        dateTimeCl = view.findViewById(R.id.inspect_execut_date_time_cl);
        // Defaults the execution time to now; getHistoryList replaces it with the first saved
        // item's start time, and saveInspect sends whatever this label holds as startTime.
        executDateTv.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()));
        executDateCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExecutDateUtil.selectExecutDate(context, executDateTv);
            }
        });
        // Save clicks go through this fragment's onClick, which calls super first and then
        // saveInspect.
        save_inspect_tv.setOnClickListener(this);
        add_inspect_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        add_inspect_rv.setAdapter(editInspectAdapter);
        add_inspect_rv.setFocusable(false);
        // Inflated without a parent and added as the adapter footer, so the add link always sits
        // below the item rows.
        addItemView = LayoutInflater.from(getActivity()).inflate(R.layout.add_inspect_item, null);
        TextView addItemTv = addItemView.findViewById(R.id.add_item_tv);
        editInspectAdapter.addFooterView(addItemView);
        // The adapter reports its real-price total through onTotalReal, which refreshes the actual
        // and discount labels.
        editInspectAdapter.setOnInspectTotalRealPriceListener(this);

        // The helper switches the saved list between content and empty states when getHistoryList
        // calls refreshPageStatus.
        savedHelper.bindView(saved_inspect_rv);
        savedHelper.getBuilder().setTextColor(Color.parseColor("#333333"));

        addItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank row has no name, price or service id until one is picked; saveInspect
                // rejects rows whose name is still empty.
                editInspectAdapter.addData(new InspectItemEntity());
            }
        });

        editInspectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.inspect_project_ll) {
                    // The popup is as wide as the tapped field, and the row position is kept so
                    // the later selection writes into that row.
                    SelectItemPopupWindow selectItemPopupWindow = new SelectItemPopupWindow(context, view.getMeasuredWidth());
                    getInspectData(selectItemPopupWindow, view, position);
                } else if (view.getId() == R.id.delete_inspect_item_tv) {
                    // The row is removed before the totals are summed, so both labels and the
                    // discount exclude it.
                    editInspectAdapter.remove(position);
                    orginal_price_tv.setText("¥" + DecimalFormatUtil.formatData(getTotalOriginalPrice()));
                    actual_price_tv.setText("¥" + DecimalFormatUtil.formatData(getRealAmountPrice()));
                    getDiscountPrice();
                }
            }
        });

        // History is requested once the views are wired; lazyLoad adds nothing beyond the base
        // class.
        getHistoryList();


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.save_inspect_tv) {
            saveInspect();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    /**
     * Posts merchant, member, process and medicalType 1; the response carries past records
     * (history) and items already saved for this process (sc), which decide the visible layout.
     */
    private void getHistoryList() {
        ApiParameter<String, Object> params = new ApiParameter<>();
        params.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", mDataBean.getMemberId())
                .add("processId", mDataBean.getProcessId())
                .add("medicalType", 1);
        HttpManager.buildPostRequest(this, "medical/findCheckHistory", params).execute(new SubscriberNetCallBack<ProjectHistoryEntity>() {
            @Override
            protected void onSuccess(ProjectHistoryEntity response, int id) {
                if (response.getHistoryPresaleInfos().size() > 0) {
                    inspect_historyList_ll.setVisibility(View.VISIBLE);
                    HistoryInspectAdapter historyInspectAdapter = new HistoryInspectAdapter(response.getHistoryPresaleInfos());
                    Inspect_historyList_rv.setLayoutManager(new LinearLayoutManager(context));
                    Inspect_historyList_rv.setAdapter(historyInspectAdapter);
                } else {
                    inspect_historyList_ll.setVisibility(View.GONE);
                }
                // Saved items, or tabType 2, show the read-only list; with tabType 2 and no saved
                // items the list shows its empty state and the add controls stay hidden.
                if (response.getScPresaleInfos().size() > 0 || tabType == 2) {
                    savedHelper.refreshPageStatus(response.getScPresaleInfos().size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
                    SavedInspectAdapter savedInspectAdapter = new SavedInspectAdapter(response.getScPresaleInfos());
                    saved_inspect_rv.setLayoutManager(new LinearLayoutManager(context));
                    saved_inspect_rv.setAdapter(savedInspectAdapter);
                    showSavedView();
                    double unitPrice = 0.00;
                    double realPrice = 0.00;
                    // Totals come from the server data, not the editable list: unit prices 100 and
                    // 50 with payments 80 and 50 give original 150, actual 130 and discount 20.
                    for (int i = 0; i < response.getScPresaleInfos().size(); i++) {
                        unitPrice += response.getScPresaleInfos().get(i).getUnitPrice();
                        realPrice += response.getScPresaleInfos().get(i).getActualPayment();
                    }
                    orginal_price_tv.setText("¥" + DecimalFormatUtil.formatData(unitPrice));
                    actual_price_tv.setText("¥" + DecimalFormatUtil.formatData(realPrice));
                    // When the payments exceed the unit prices, the discount label is left
                    // unchanged.
                    if (unitPrice >= realPrice) {
                        sale_price_tv.setText("¥" + DecimalFormatUtil.formatData(unitPrice - realPrice));
                    }

                    if (response.getScPresaleInfos().size() > 0) {
                        // The first saved item's start time becomes the displayed execution date.
                        executDateTv.setText(response.getScPresaleInfos().get(0).getStartTime());

                    }
                } else {
                    showAddView();
                }
                // For tabType 2 the date row only appears when at least one item is saved.
                if (tabType == 2) {
                    dateTimeCl.setVisibility(response.getScPresaleInfos().size() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * 保存过状态
     */
    private void showSavedView() {
        inspect_operation_tv.setVisibility(View.GONE);
        add_inspect_rv.setVisibility(View.GONE);
        saved_inspect_rv.setVisibility(View.VISIBLE);
        save_inspect_tv.setVisibility(View.GONE);
        executDateCl.setClickable(false);
        executDateCl.setBackgroundResource(R.drawable.gray_white_bg);
        dateImageIv.setVisibility(View.INVISIBLE);

    }

    /**
     * 未保存过，正常添加过程
     */
    private void showAddView() {
        inspect_operation_tv.setVisibility(View.VISIBLE);
        add_inspect_rv.setVisibility(View.VISIBLE);
        saved_inspect_rv.setVisibility(View.GONE);
        save_inspect_tv.setVisibility(View.VISIBLE);
        executDateCl.setClickable(true);
        executDateCl.setBackgroundResource(R.drawable.cosmetology_super_edit_selector);
        dateImageIv.setVisibility(View.VISIBLE);
    }

    /**
     * 获取检查项目数据
     */
    private void getInspectData(final SelectItemPopupWindow selectItemPopupWindow, final View view, final int position) {
        // The popup opens before the request, and showContent fills it once the item list arrives.
        selectItemPopupWindow.showAsDropDown(view);
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("departmentType", 1);
        HttpManager.buildPostRequest(this, "newMedical/getMedicalItemInfoByDepartment", parameter).execute(new SubscriberNetCallBack<List<MedicalItemEntity>>() {
            @Override
            protected void onSuccess(List<MedicalItemEntity> response, int id) {
                // Drops services already chosen in any row, including the tapped one: a row
                // holding service id "12" removes the entity whose id becomes "12" after string
                // concatenation.
                if (inspectItemEntityList.size() > 0) {
                    List<MedicalItemEntity> existEntityList = new ArrayList<>();
                    for (InspectItemEntity bean : inspectItemEntityList) {
                        for (MedicalItemEntity entity : response) {
                            if (TextUtils.equals(bean.getServiceId(), entity.getServiceId() + "")) {
                                existEntityList.add(entity);
                            }
                        }
                    }
                    response.removeAll(existEntityList);
                }
                selectItemPopupWindow.showContent();
                selectItemPopupWindow.setData(response);
                selectItemPopupWindow.setOnItemSelectedListener(new SelectItemPopupWindow.OnItemSelectedListener() {
                    @Override
                    public void itemSelected(MedicalItemEntity entity) {
                        // Unit and real price both start at the item's price, so the new row adds
                        // nothing to the discount until its real price is edited.
                        inspectItemEntityList.get(position).setPurchaseName(entity.getGoodsName());
                        inspectItemEntityList.get(position).setUnitPrice(entity.getGoodsPice() + "");
                        inspectItemEntityList.get(position).setRealPrice(entity.getGoodsPice() + "");
                        inspectItemEntityList.get(position).setServiceId(entity.getServiceId() + "");
                        editInspectAdapter.notifyItemChanged(position);
                        orginal_price_tv.setText("¥" + DecimalFormatUtil.formatData(getTotalOriginalPrice()));
                        // The actual-price label is not set here; getDiscountPrice re-sums the
                        // list, so the discount already uses the new real price.
                        getDiscountPrice();
                    }
                });

            }

            @Override
            protected void onFailure(String message) {
                // On failure the popup closes instead of staying open without content.
                selectItemPopupWindow.dismiss();
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * 保存数据
     */
    private void saveInspect() {
        // Validation stops at the first bad row with a toast, and nothing is sent.
        if (inspectItemEntityList.size() <= 0) {
            ToastUitl.showShort("请添加项目");
            return;
        }
        List<AddProjectListEntity> addProjectListEntityList = new ArrayList<>();
        for (InspectItemEntity bean : inspectItemEntityList) {
            AddProjectListEntity addProjectListEntity = new AddProjectListEntity();
            if (TextUtils.isEmpty(bean.getPurchaseName())) {
                ToastUitl.showShort("请选择检验项目");
                return;
            }
            addProjectListEntity.setPurchaseName(bean.getPurchaseName());
            if (TextUtils.isEmpty(bean.getRealPrice())) {
                ToastUitl.showShort("请输入实际价格");
                return;
            } else if (Double.parseDouble(bean.getRealPrice()) > Double.parseDouble(bean.getUnitPrice())) {
                ToastUitl.showShort("实际价格不能大于原价");
                return;
            }
            addProjectListEntity.setActualPayment(bean.getRealPrice());

            // Each inspection item is always sent with quantity 1.
            addProjectListEntity.setPurchaseNum("1");
            addProjectListEntity.setRemake(bean.getRemake());
            addProjectListEntity.setServiceId(bean.getServiceId());
            addProjectListEntity.setUnitPrice(bean.getUnitPrice());

            addProjectListEntityList.add(addProjectListEntity);
        }

        ApiParameter parameter = new ApiParameter<>();
        // shouldPay and actualPay are re-summed from the list and sent as strings, and startTime
        // is read from the date label's text.
        parameter.add("processId", mDataBean.getProcessId())
                .add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("shouldPay", getTotalOriginalPrice() + "")
                .add("startTime", executDateTv.getText().toString())
                .add("userId", BaseCommonConstant.getUser().getId())
                .add("actualPay", getRealAmountPrice() + "")
                .add("memberId", mDataBean.getMemberId())
                .add("treatments", addProjectListEntityList);
        HttpManager.buildPostRequest(this, "medical/addInspectionItems", parameter).execute(new SubscriberNetCallBack() {
            @Override
            protected void onSuccess(Object response, int id) {
                ToastUitl.showShort("保存成功");
                // Reloading lets the saved items from the server switch the screen to the
                // read-only view.
                getHistoryList();
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * 计算总原价
     */
    private double getTotalOriginalPrice() {
        double totalOriginal = 0.00;
        for (InspectItemEntity inspectItemEntity : inspectItemEntityList) {
            if (!TextUtils.isEmpty(inspectItemEntity.getUnitPrice())) {
                totalOriginal += Double.parseDouble(inspectItemEntity.getUnitPrice());
            }
        }
        return totalOriginal;
    }

    /**
     * 计算总实付
     */
    private double getRealAmountPrice() {
        double totalRealPrice = 0.00;
        for (InspectItemEntity inspectItemEntity : inspectItemEntityList) {
            if (!TextUtils.isEmpty(inspectItemEntity.getRealPrice())) {
                totalRealPrice += Double.parseDouble(inspectItemEntity.getRealPrice());
            }
        }
        return totalRealPrice;
    }

    /**
     * Shows original minus real only when both are positive and original is not less: 100 and 80
     * show ¥20.00, while 100 and 120, or an original of 0, show ¥0.00.
     */
    private void getDiscountPrice() {
        if (getTotalOriginalPrice() > 0.00 && getRealAmountPrice() > 0) {
            if (getTotalOriginalPrice() >= getRealAmountPrice()) {
                sale_price_tv.setText("¥" + DecimalFormatUtil.formatData(getTotalOriginalPrice() - getRealAmountPrice()));
            } else {
                sale_price_tv.setText("¥0.00");
            }
        } else {
            sale_price_tv.setText("¥0.00");
        }
    }

    @Override
    public void onTotalReal(double totalRealPrice) {
        actual_price_tv.setText("¥" + DecimalFormatUtil.formatData(totalRealPrice));
        getDiscountPrice();
    }
}
