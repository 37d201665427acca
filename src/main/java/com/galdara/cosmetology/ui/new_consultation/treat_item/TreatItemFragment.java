/*
 * Runs the screen for entering a consultation's treatment items and for showing the items already
 * saved for it. initView reads the consultation bean from the arguments, wires the views and then
 * calls getHistoryList, whose reply decides whether the screen is read-only (saved items listed)
 * or editable (rows plus a save button). In editable mode the user adds empty rows from a footer,
 * picks a medical item for a row from a popup that getTreatData fills from the server, and the
 * price labels are recomputed from the rows; saveTreat checks every row, posts them and reloads
 * the history. The rows live in treatItemEntityList, which is also the adapter's data and is read
 * by adapter position.
 */
package com.galdara.cosmetology.ui.new_consultation.treat_item;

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
 * Implements the adapter's listener so that onTotalReal receives the real-price total that
 * EditTreatAdapter reports.
 */
public class TreatItemFragment extends BaseFragment implements EditTreatAdapter.OnTreatTotalRealPriceListener {
    /**
     * Taken from the consultation bean; the value 2 forces the read-only layout even when nothing
     * is saved and lets the execution-time row hide when the saved list is empty.
     */
    private int tabType;
    private ConsultingListBean.DataBean mDataBean;
    private PageStatusHelper savedHelper;
    /**
     * Editable rows; handed to EditTreatAdapter and read back by adapter position in the popup
     * callback, the total calculators and saveTreat.
     */
    private List<TreatItemEntity> treatItemEntityList;
    private EditTreatAdapter editTreatAdapter;
    private View addItemView;
    private RecyclerView add_treat_rv;
    private RecyclerView saved_treat_rv;
    private TextView orginal_price_tv;
    private TextView sale_price_tv;
    private TextView actual_price_tv;
    private TextView save_treat_tv;
    private TextView check_operate_tv;
    private LinearLayout treatHistoryListLl;
    private RecyclerView historyListRv;
    private ConstraintLayout executDateCl;
    private TextView executDateTv;
    private ImageView dateImageIv;
    private ConstraintLayout dateTimeCl;

    /**
     * Stores the bean under "dataBean"; initView reads it back and calls getTabType on it at once,
     * so the fragment must be built through this method.
     */
    public static TreatItemFragment newInstance(ConsultingListBean.DataBean dataBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean", dataBean);
        TreatItemFragment fragment = new TreatItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_treat_item_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        // If the arguments lack this bean, getTabType on the next line throws a
        // NullPointerException.
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
        tabType = mDataBean.getTabType();
        savedHelper = new PageStatusHelper(context);
        treatItemEntityList = new ArrayList<>();
        add_treat_rv = (RecyclerView) view.findViewById(R.id.add_treat_rv);
        saved_treat_rv = (RecyclerView) view.findViewById(R.id.saved_treat_rv);
        orginal_price_tv = (TextView) view.findViewById(R.id.orginal_price_tv);
        sale_price_tv = (TextView) view.findViewById(R.id.sale_price_tv);
        actual_price_tv = (TextView) view.findViewById(R.id.actual_price_tv);
        save_treat_tv = (TextView) view.findViewById(R.id.save_treat_tv);
        save_treat_tv.setOnClickListener(this);
        check_operate_tv = (TextView) view.findViewById(R.id.check_operate_tv);
        treatHistoryListLl = (LinearLayout) view.findViewById(R.id.treat_historyList_ll);
        historyListRv = (RecyclerView) view.findViewById(R.id.treat_historyList_rv);
        executDateCl = (ConstraintLayout) view.findViewById(R.id.treat_execut_date_cl);
        executDateTv = (TextView) view.findViewById(R.id.treat_execut_date_tv);
        dateImageIv = (ImageView) view.findViewById(R.id.treat_date_image_iv);
        dateTimeCl = (ConstraintLayout) view.findViewById(R.id.treat_execut_date_time_cl);
        // Defaults the execution time to the current moment; this text is sent as startTime on
        // save and is replaced by the saved start time when saved items come back.
        executDateTv.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()));
        executDateCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ExecutDateUtil receives the label and updates it when the user picks a time;
                // read-only mode turns these clicks off with setClickable(false).
                ExecutDateUtil.selectExecutDate(context, executDateTv);
            }
        });
        editTreatAdapter = new EditTreatAdapter(treatItemEntityList);
        add_treat_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        add_treat_rv.setAdapter(editTreatAdapter);
        add_treat_rv.setFocusable(false);
        // Footer holding the add button; each tap appends an empty TreatItemEntity with no name or
        // price, which saveTreat rejects until a project is picked for it.
        addItemView = LayoutInflater.from(getActivity()).inflate(R.layout.add_inspect_item, null);
        TextView addItemTv = addItemView.findViewById(R.id.add_item_tv);
        editTreatAdapter.addFooterView(addItemView);

        // Registers this fragment so the adapter can push real-price totals into onTotalReal.
        editTreatAdapter.setOnInspectTotalRealPriceListener(this);
        // The helper switches the saved list between content and empty states in getHistoryList.
        savedHelper.bindView(saved_treat_rv);
        savedHelper.getBuilder().setTextColor(Color.parseColor("#333333"));

        addItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTreatAdapter.addData(new TreatItemEntity());
            }
        });
        editTreatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The project cell opens a dropdown as wide as the cell and loads its choices; the
                // delete button removes the row and recomputes all three labels from the remaining
                // rows.
                if (view.getId() == R.id.treat_project_ll) {
                    SelectItemPopupWindow selectItemPopupWindow = new SelectItemPopupWindow(context, view.getMeasuredWidth());
                    getTreatData(selectItemPopupWindow, view, position);
                } else if (view.getId() == R.id.delete_treat_item_tv) {
                    editTreatAdapter.remove(position);
                    // Example: rows with unit prices 100 and 50 and real prices 80 and 50;
                    // deleting the first leaves original ¥50, actual ¥50 and discount ¥0.00.
                    orginal_price_tv.setText("¥" + DecimalFormatUtil.formatData(getTotalOriginalPrice()));
                    actual_price_tv.setText("¥" + DecimalFormatUtil.formatData(getRealAmountPrice()));
                    getDiscountPrice();
                }
            }
        });
        getHistoryList();
    }

    /**
     * Shows the popup before the request returns, then asks for the merchant's department-3 items;
     * candidates whose service id is already used by any row, the edited row included, are dropped
     * before the list is shown.
     */
    private void getTreatData(SelectItemPopupWindow selectItemPopupWindow, View view, int position) {
        selectItemPopupWindow.showAsDropDown(view);
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("departmentType", 3);
        HttpManager.buildPostRequest(this, "newMedical/getMedicalItemInfoByDepartment", parameter)
                .execute(new SubscriberNetCallBack<List<MedicalItemEntity>>() {
                    @Override
                    protected void onSuccess(List<MedicalItemEntity> response, int id) {
                        if (treatItemEntityList.size() > 0) {
                            List<MedicalItemEntity> selectedDataList = new ArrayList<>();
                            for (TreatItemEntity entity : treatItemEntityList) {
                                for (MedicalItemEntity medicalItemEntity : response) {
                                    // Row ids are strings while the response ids are turned into
                                    // strings with + "", so both sides are compared as text.
                                    if (TextUtils.equals(entity.getServiceId(), medicalItemEntity.getServiceId() + "")) {
                                        selectedDataList.add(medicalItemEntity);
                                    }
                                }
                            }
                            // selectedDataList holds the very instances taken from response, so
                            // removeAll drops them even if MedicalItemEntity keeps the default
                            // equals; an item matched by two rows is removed just the same.
                            response.removeAll(selectedDataList);
                        }
                        selectItemPopupWindow.showContent();
                        selectItemPopupWindow.setData(response);
                        selectItemPopupWindow.setOnItemSelectedListener(new SelectItemPopupWindow.OnItemSelectedListener() {
                            @Override
                            public void itemSelected(MedicalItemEntity medicalItemEntity) {
                                // Unit and real price are both set to the goods price, so a
                                // freshly chosen item starts with no discount; the service id is
                                // kept as text for the next popup's filter and for saving.
                                treatItemEntityList.get(position).setPurchaseName(medicalItemEntity.getGoodsName());
                                treatItemEntityList.get(position).setUnitPrice(medicalItemEntity.getGoodsPice() + "");
                                treatItemEntityList.get(position).setRealPrice(medicalItemEntity.getGoodsPice() + "");
                                treatItemEntityList.get(position).setServiceId(medicalItemEntity.getServiceId() + "");
                                editTreatAdapter.notifyItemChanged(position);
                                // Original total and discount are recomputed from all rows after
                                // the chosen row changes.
                                orginal_price_tv.setText("¥" + DecimalFormatUtil.formatData(getTotalOriginalPrice()));
                                getDiscountPrice();
                            }
                        });
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the popup is closed so no loading dropdown is left open, and
                        // the server message is shown.
                        selectItemPopupWindow.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Base handling runs first; only the save button is handled here.
        super.onClick(view);
        if (view.getId() == R.id.save_treat_tv) {
            saveTreat();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    /**
     * Checks run in order and stop at the first problem with a toast, sending nothing: at least
     * one row, then per row a project name, a real price, and a real price not above the unit
     * price. Example: unit 200 and real 250 stop with the "cannot exceed original price" message.
     */
    private void saveTreat() {
        if (treatItemEntityList.size() <= 0) {
            ToastUitl.showShort("请添加项目");
            return;
        }
        List<AddProjectListEntity> addProjectListEntities = new ArrayList<>();
        for (TreatItemEntity treatItemEntity : treatItemEntityList) {
            AddProjectListEntity addProjectListEntity = new AddProjectListEntity();
            //项目名称
            if (TextUtils.isEmpty(treatItemEntity.getPurchaseName())) {
                ToastUitl.showShort("请选择项目名称");
                return;
            }
            addProjectListEntity.setPurchaseName(treatItemEntity.getPurchaseName());

            //实际支付
            if (TextUtils.isEmpty(treatItemEntity.getRealPrice())) {
                ToastUitl.showShort("请输入实际价格");
                return;
            } else {
                if (Double.parseDouble(treatItemEntity.getRealPrice()) > Double.parseDouble(treatItemEntity.getUnitPrice())) {
                    ToastUitl.showShort("实际价格不能大于原价");
                    return;
                }
            }
            addProjectListEntity.setActualPayment(treatItemEntity.getRealPrice());
            // Each row is sent as a single purchase with quantity "1".
            addProjectListEntity.setPurchaseNum("1");
            addProjectListEntity.setRemake(treatItemEntity.getRemake());
            addProjectListEntity.setServiceId(treatItemEntity.getServiceId());
            addProjectListEntity.setUnitPrice(treatItemEntity.getUnitPrice());
            addProjectListEntities.add(addProjectListEntity);
        }
        // shouldPay and actualPay are the row totals turned into text; type 3 is the same 3 used
        // as departmentType and medicalType in the other two requests.
        ApiParameter<String, Object> param = new ApiParameter<>();
        param.add("processId", mDataBean.getProcessId())
                .add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("shouldPay", getTotalOriginalPrice() + "")
                .add("startTime", executDateTv.getText().toString())
                .add("userId", BaseCommonConstant.getUser().getId())
                .add("actualPay", getRealAmountPrice() + "")
                .add("memberId", mDataBean.getMemberId())
                .add("treatments", addProjectListEntities)
                .add("type", 3);

        HttpManager.buildPostRequest(this, "medical/addTreatmentItems", param)
                .execute(new SubscriberNetCallBack() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        ToastUitl.showShort("保存成功");
                        // Reloading after a save lets the reply switch the screen to read-only
                        // once the server lists the new items.
                        getHistoryList();
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Fetches the history and saved items for this member and process, medical type 3; the history
     * list is shown only when non-empty, and the saved list decides the screen mode.
     */
    private void getHistoryList() {
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("memberId", mDataBean.getMemberId())
                .add("processId", mDataBean.getProcessId())
                .add("medicalType", 3);
        HttpManager.buildPostRequest(this, "medical/findCheckHistory", parameter)
                .execute(new SubscriberNetCallBack<ProjectHistoryEntity>() {
                    @Override
                    protected void onSuccess(ProjectHistoryEntity response, int id) {
                        //历史项目列表数据
                        if (response.getHistoryPresaleInfos().size() > 0) {
                            treatHistoryListLl.setVisibility(View.VISIBLE);
                            HistoryInspectAdapter historyInspectAdapter = new HistoryInspectAdapter(response.getHistoryPresaleInfos());
                            historyListRv.setLayoutManager(new LinearLayoutManager(context));
                            historyListRv.setAdapter(historyInspectAdapter);
                        } else {
                            treatHistoryListLl.setVisibility(View.GONE);
                        }
                        // Read-only when saved items exist or tabType is 2; with tabType 2 and
                        // nothing saved the helper shows its empty state instead of rows.
                        if (response.getScPresaleInfos().size() > 0 || tabType == 2) {
                            savedHelper.refreshPageStatus(response.getScPresaleInfos().size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
                            SavedTreatAdapter savedTreatAdapter = new SavedTreatAdapter(response.getScPresaleInfos());
                            saved_treat_rv.setLayoutManager(new LinearLayoutManager(context));
                            saved_treat_rv.setAdapter(savedTreatAdapter);

                            check_operate_tv.setVisibility(View.GONE);
                            add_treat_rv.setVisibility(View.GONE);
                            saved_treat_rv.setVisibility(View.VISIBLE);
                            save_treat_tv.setVisibility(View.GONE);
                            // Locks the execution time: no clicks, grey background and the picker
                            // icon hidden while its space is kept.
                            executDateCl.setClickable(false);
                            executDateCl.setBackgroundResource(R.drawable.gray_white_bg);
                            dateImageIv.setVisibility(View.INVISIBLE);

                            // Labels here come from the saved items, not the editable rows.
                            // Example: unit prices 300 and 200 with payments 260 and 200 give
                            // original ¥500, actual ¥460 and discount ¥40; when actual exceeds
                            // original the discount label is not written.
                            double originalTotal = 0;
                            double actualTotal = 0;
                            for (int i = 0; i < response.getScPresaleInfos().size(); i++) {
                                originalTotal += response.getScPresaleInfos().get(i).getUnitPrice();
                                actualTotal += response.getScPresaleInfos().get(i).getActualPayment();
                            }
                            orginal_price_tv.setText("¥" + DecimalFormatUtil.formatData(originalTotal));
                            actual_price_tv.setText("¥" + DecimalFormatUtil.formatData(actualTotal));
                            if (originalTotal >= actualTotal) {
                                double discountPrice = originalTotal - actualTotal;
                                sale_price_tv.setText("¥" + DecimalFormatUtil.formatData(discountPrice));
                            }
                            if (response.getScPresaleInfos().size() > 0) {
                                // The first saved item's start time stands for the whole set.
                                executDateTv.setText(response.getScPresaleInfos().get(0).getStartTime());
                            }
                        } else {
                            // Editable layout: restores the add list, save button, clickable date
                            // row and its icon.
                            check_operate_tv.setVisibility(View.VISIBLE);
                            add_treat_rv.setVisibility(View.VISIBLE);
                            saved_treat_rv.setVisibility(View.GONE);
                            save_treat_tv.setVisibility(View.VISIBLE);
                            executDateCl.setClickable(true);
                            executDateCl.setBackgroundResource(R.drawable.cosmetology_super_edit_selector);
                            dateImageIv.setVisibility(View.VISIBLE);
                        }
                        // Only tab type 2 hides the execution-time row when nothing is saved;
                        // other tab types leave its visibility as it is.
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
     * Rows without a unit price, such as freshly added ones, add nothing, so an empty list totals
     * 0.
     */
    private double getTotalOriginalPrice() {
        double total = 0;
        for (TreatItemEntity entity : treatItemEntityList) {
            if (!TextUtils.isEmpty(entity.getUnitPrice())) {
                total += Double.parseDouble(entity.getUnitPrice());
            }
        }
        return total;
    }

    /**
     * Same rule as the original total, using the real price; rows with no real price count as 0.
     */
    private double getRealAmountPrice() {
        double total = 0;
        for (TreatItemEntity entity : treatItemEntityList) {
            if (!TextUtils.isEmpty(entity.getRealPrice())) {
                total += Double.parseDouble(entity.getRealPrice());
            }
        }
        return total;
    }

    /**
     * Shows a discount only when both totals are positive and the original is not below the real
     * total; otherwise ¥0.00. Example: original 500 with real 0 shows ¥0.00, not ¥500.
     */
    private void getDiscountPrice() {
        if (getTotalOriginalPrice() > 0 && getRealAmountPrice() > 0) {
            if (getTotalOriginalPrice() >= getRealAmountPrice()) {
                double discountPrice = getTotalOriginalPrice() - getRealAmountPrice();
                sale_price_tv.setText("¥" + DecimalFormatUtil.formatData(discountPrice));
            } else {
                sale_price_tv.setText("¥0.00");
            }
        } else {
            sale_price_tv.setText("¥0.00");
        }
    }

    @Override
    public void onTotalReal(double price) {
        actual_price_tv.setText("¥" + DecimalFormatUtil.formatData(price));
        getDiscountPrice();
    }

}
