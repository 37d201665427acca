/*
 * Lets a user build, price and save a list of check items for one consultation, and shows the
 * saved and past check records. initView binds the views and adapters and then calls
 * getHistoryList. That response decides which mode the page shows: the editable list with a save
 * button, or the read-only saved list. checkItemEntityList is shared with EditCheckAdapter, so the
 * adapter, the item picker popup and row deletion all change the same list. The total helpers and
 * saveCheck read that list. The three price views are recomputed after each change, and typed real
 * prices come back through onTotalReal.
 */
package com.galdara.cosmetology.ui.new_consultation.check_item;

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
 * Implements the adapter's total listener, so typing in a real-price field refreshes the actual
 * and discount totals.
 */
public class CheckItemFragment extends BaseFragment implements EditCheckAdapter.OnTotalRealPriceListener {


    private RecyclerView add_check_rv;
    private RecyclerView saved_check_rv;
    private TextView save_check_tv;
    private TextView check_operate_tv;
    private TextView orginal_price_tv;
    private TextView sale_price_tv;
    private TextView actual_price_tv;
    /**
     * Holds the execution time text; saveCheck sends whatever it shows as startTime.
     */
    private TextView executDateTv;

    /**
     * Footer row holding the add button, appended below the editable rows.
     */
    private View addItemView;

    /**
     * Wraps checkItemEntityList itself (the reference goes to its constructor), so adapter add and
     * remove calls change that list.
     */
    private EditCheckAdapter editCheckAdapter;

    /**
     * Container of the history section; it is visible only when the history list is non-empty.
     */
    private LinearLayout checkHistoryListLl;
    private RecyclerView checkHistoryListRv;
    /**
     * Backing list shared with editCheckAdapter; its indexes match the adapter positions used in
     * the click and selection callbacks.
     */
    private List<CheckItemEntity> checkItemEntityList;
    /**
     * Switches saved_check_rv between its content and empty states.
     */
    private PageStatusHelper savedHelper;
    private ConstraintLayout save_check_cl,executDateCl,dateTimeCl;
    private ImageView dateImageIv;
    private ConsultingListBean.DataBean mDataBean;
    /**
     * Read from the data bean; value 2 forces the read-only layout in getHistoryList even when
     * nothing is saved.
     */
    private int tabType;

    /**
     * Stores the bean under "dataBean", the key initView reads back, so the fragment must be
     * created here or with that same argument key.
     */
    public static CheckItemFragment newInstance(ConsultingListBean.DataBean dataBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataBean",dataBean);
        CheckItemFragment fragment = new CheckItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_check_item_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View v) {
        // Precondition: the arguments carry a ConsultingListBean.DataBean under "dataBean", as
        // newInstance sets.
        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
        tabType = mDataBean.getTabType();
        savedHelper = new PageStatusHelper(context);
        checkItemEntityList = new ArrayList<>();
        add_check_rv = (RecyclerView) v.findViewById(R.id.add_check_rv);
        saved_check_rv = (RecyclerView) v.findViewById(R.id.saved_check_rv);
        save_check_tv = (TextView) v.findViewById(R.id.save_check_tv);
        check_operate_tv = (TextView) v.findViewById(R.id.check_operate_tv);
        save_check_cl = (ConstraintLayout) v.findViewById(R.id.save_check_cl);
        orginal_price_tv = (TextView) v.findViewById(R.id.orginal_price_tv);
        sale_price_tv = (TextView) v.findViewById(R.id.sale_price_tv);
        actual_price_tv = (TextView) v.findViewById(R.id.actual_price_tv);
        checkHistoryListLl = (LinearLayout) v.findViewById(R.id.check_historyList_ll);
        checkHistoryListRv = (RecyclerView) v.findViewById(R.id.check_historyList_rv);
        executDateCl = v.findViewById(R.id.check_execut_date_cl);
        executDateTv = v.findViewById(R.id.check_execut_date_tv);
        dateImageIv = v.findViewById(R.id.check_date_image_iv);
        dateTimeCl = v.findViewById(R.id.check_execut_date_time_cl);
        // Defaults the execution time to now in yyyy-MM-dd HH:mm:ss form; a date the user picks or
        // a saved record's start time replaces it.
        executDateTv.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()));
        executDateCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the chosen value straight into executDateTv, which is where
                // saveCheck reads it.
                ExecutDateUtil.selectExecutDate(context,executDateTv);
            }
        });
        // Handled by the onClick override below, which dispatches on the view id.
        save_check_tv.setOnClickListener(this);
        editCheckAdapter = new EditCheckAdapter(checkItemEntityList);
        add_check_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        add_check_rv.setAdapter(editCheckAdapter);
        // Keeps the list from taking focus when it is laid out.
        add_check_rv.setFocusable(false);
        // Inflated with no parent because addFooterView attaches it to the adapter.
        addItemView = LayoutInflater.from(getActivity()).inflate(R.layout.add_inspect_item, null);
        TextView addItemTv = addItemView.findViewById(R.id.add_item_tv);
        editCheckAdapter.addFooterView(addItemView);
        editCheckAdapter.setOnTotalRealPriceListener(this);
        // The status helper wraps the saved list so refreshPageStatus can switch it between
        // content and empty.
        savedHelper.bindView(saved_check_rv);
        savedHelper.getBuilder().setTextColor(Color.parseColor("#333333"));
        addItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends a blank entity; the adapter shares checkItemEntityList, so the new row
                // also joins the list that the totals and saveCheck iterate.
                editCheckAdapter.addData(new CheckItemEntity());
            }
        });
        editCheckAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.check_project_ll){
                    // The popup takes the tapped row's measured width so the dropdown lines up
                    // under it.
                    SelectItemPopupWindow selectItemPopupWindow = new SelectItemPopupWindow(context, view.getMeasuredWidth());
                    getCheckData(selectItemPopupWindow,view,adapter,position);
                }else if (view.getId() == R.id.delete_check_item_tv){
                    // Removing through the adapter also removes the entry from
                    // checkItemEntityList, so all three totals are recomputed from the shorter
                    // list. Example: with rows (unit 100, real 80) and (unit 50, real 50),
                    // deleting the first leaves original 50, actual 50 and discount 0.
                    editCheckAdapter.remove(position);
                    orginal_price_tv.setText("¥"+ DecimalFormatUtil.formatData(getTotalOriginalPrice()));
                    actual_price_tv.setText("¥"+ DecimalFormatUtil.formatData(getRealAmountPrice()));
                    getDiscountPrice();
                }
            }
        });
        // Loads the saved and history records; the response picks the editable or read-only
        // layout.
        getHistoryList();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the save button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.save_check_tv){
            saveCheck();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    /**
     * Shows the popup at once, then fills it when the item list for this merchant (departmentType
     * 2) arrives. On failure the popup is dismissed and the server message is toasted.
     */
    private void getCheckData(SelectItemPopupWindow selectItemPopupWindow, View view, BaseQuickAdapter adapter,
                              int position) {
        selectItemPopupWindow.showAsDropDown(view);
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("merchantId",BaseCommonConstant.getUser().getMerchantId())
                .add("departmentType",2);
        HttpManager.buildPostRequest(this, "newMedical/getMedicalItemInfoByDepartment", parameter)
                .execute(new SubscriberNetCallBack<List<MedicalItemEntity>>() {
                    @Override
                    protected void onSuccess(List<MedicalItemEntity> response, int id) {
                        // Hide items that have already been added
                        if (checkItemEntityList.size() > 0) {
                            // Collects each response entity whose serviceId matches a row already
                            // in the list, compared as strings because rows store the id as text.
                            // removeAll then drops them, so a service cannot be picked twice; the
                            // tapped row's own current service is excluded too.
                            List<MedicalItemEntity> list = new ArrayList<>();
                            for (CheckItemEntity item : checkItemEntityList){
                                for (MedicalItemEntity entity : response){
                                    if (TextUtils.equals(item.getServiceId(), entity.getServiceId() + "")){
                                        list.add(entity);
                                    }
                                }
                            }
                            response.removeAll(list);
                        }
                        // The popup switches to showing its content only once the data has
                        // arrived.
                        selectItemPopupWindow.showContent();
                        selectItemPopupWindow.setData(response);
                        selectItemPopupWindow.setOnItemSelectedListener(new SelectItemPopupWindow.OnItemSelectedListener() {
                            @Override
                            public void itemSelected(MedicalItemEntity bean) {
                                // position was captured when the row was tapped, so the choice is
                                // written into that entry. Unit and real price both start at the
                                // item's list price, so the row's discount starts at zero.
                                checkItemEntityList.get(position).setPurchaseName(bean.getGoodsName());
                                checkItemEntityList.get(position).setUnitPrice(bean.getGoodsPice() + "");
                                checkItemEntityList.get(position).setRealPrice(bean.getGoodsPice() + "");
                                checkItemEntityList.get(position).setServiceId(bean.getServiceId() + "");
                                // Rebinding sets the real-price text after the row's watcher is
                                // attached, and that reports the new actual total through
                                // onTotalReal.
                                adapter.notifyItemChanged(position);
                                orginal_price_tv.setText("¥"+DecimalFormatUtil.formatData(getTotalOriginalPrice()));
                                getDiscountPrice();
                            }
                        });
                    }

                    @Override
                    protected void onFailure(String message) {
                        selectItemPopupWindow.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Checks every row before building the request; the first invalid row shows a toast and
     * returns, so nothing is sent unless all rows pass.
     */
    private void saveCheck() {
        if (checkItemEntityList.size() <= 0){
            ToastUitl.showShort("请添加项目");
            return;
        }
        List<AddProjectListEntity> treatments = new ArrayList<>();
        for (CheckItemEntity item : checkItemEntityList){
            AddProjectListEntity entity = new AddProjectListEntity();
            // A row with no selected item stops the save.
            if (TextUtils.isEmpty(item.getPurchaseName())){
                ToastUitl.showShort("请选择检查项目");
                return;
            }
            entity.setPurchaseName(item.getPurchaseName());
            if (TextUtils.isEmpty(item.getRealPrice())){
                ToastUitl.showShort("请输入实际价格");
                return;
            }
            // The real price may not exceed the unit price. For example, unit "100" with real
            // "120" stops the save. Both values are parsed as doubles here.
            if (Double.parseDouble(item.getRealPrice()) > Double.parseDouble(item.getUnitPrice())){
                ToastUitl.showShort("实际价格不能大于原价");
                return;
            }
            entity.setActualPayment(item.getRealPrice());
            // Each row is sent as a single unit.
            entity.setPurchaseNum("1");
            entity.setServiceId(item.getServiceId());
            entity.setUnitPrice(item.getUnitPrice());
            treatments.add(entity);
        }
        // shouldPay and actualPay are the sums of unit and real prices over all rows, sent as
        // strings; startTime is the text shown in executDateTv.
        ApiParameter parameter = new ApiParameter();
        parameter.add("processId",mDataBean.getProcessId())
                .add("merchantId",BaseCommonConstant.getUser().getMerchantId())
                .add("shouldPay",getTotalOriginalPrice() + "")
                .add("startTime",executDateTv.getText().toString())
                .add("userId",BaseCommonConstant.getUser().getId())
                .add("actualPay",getRealAmountPrice() + "")
                .add("memberId",mDataBean.getMemberId())
                .add("treatments",treatments);
        HttpManager.buildPostRequest(this, "medical/addCheckItems", parameter)
                .execute(new SubscriberNetCallBack() {
                    @Override
                    protected void onSuccess(Object response, int id) {
                        ToastUitl.showShort("保存成功");
                        // Reloads the records after a save; if the server now returns saved items,
                        // the page switches to the read-only list.
                        getHistoryList();
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Requests the check records (medicalType 2) for this merchant, member and process. The
     * response carries a history list and a saved list (scPresaleInfos), and both drive the layout
     * below.
     */
    private void getHistoryList() {
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("merchantId",BaseCommonConstant.getUser().getMerchantId())
                .add("memberId",mDataBean.getMemberId())
                .add("processId",mDataBean.getProcessId())
                .add("medicalType",2);
        HttpManager.buildPostRequest(this, "medical/findCheckHistory", parameter)
                .execute(new SubscriberNetCallBack<ProjectHistoryEntity>() {
                    @Override
                    protected void onSuccess(ProjectHistoryEntity response, int id) {
                        if (response.getHistoryPresaleInfos().size() > 0 ) {
                            checkHistoryListLl.setVisibility(View.VISIBLE);
                            HistoryInspectAdapter historyInspectAdapter =
                                    new HistoryInspectAdapter(response.getHistoryPresaleInfos());
                            // A new adapter and layout manager are set on each load, so a reload
                            // replaces the previous history rows.
                            checkHistoryListRv.setLayoutManager(new LinearLayoutManager(context));
                            checkHistoryListRv.setAdapter(historyInspectAdapter);
                        }else {
                            checkHistoryListLl.setVisibility(View.GONE);
                        }
                        // Saved items or tab type 2: show read-only list, otherwise the editor
                        if (response.getScPresaleInfos().size() > 0 || tabType == 2){
                            // With tab type 2 and no saved items, this branch still runs and shows
                            // the empty state instead of the editor.
                            savedHelper.refreshPageStatus(response.getScPresaleInfos().size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
                            SavedCheckAdapter savedCheckAdapter = new SavedCheckAdapter(response.getScPresaleInfos());
                            saved_check_rv.setLayoutManager(new LinearLayoutManager(context));
                            saved_check_rv.setAdapter(savedCheckAdapter);
                            // Read-only mode hides the editor, its heading and the save button,
                            // and shows the saved list.
                            check_operate_tv.setVisibility(View.GONE);
                            add_check_rv.setVisibility(View.GONE);
                            saved_check_rv.setVisibility(View.VISIBLE);
                            save_check_tv.setVisibility(View.GONE);
                            // Locks the date row: it is not clickable, gets a grey background and
                            // hides the picker icon.
                            executDateCl.setClickable(false);
                            executDateCl.setBackgroundResource(R.drawable.gray_white_bg);
                            dateImageIv.setVisibility(View.INVISIBLE);
                            // These totals come from the saved records, not from
                            // checkItemEntityList. Example: saved items (200, 150) and (100, 100)
                            // give original 300, actual 250 and discount 50.
                            double totalOriginalPrice = 0;
                            double totalRealPrice = 0;
                            for(int i = 0 ;i < response.getScPresaleInfos().size();i++){
                                totalOriginalPrice = totalOriginalPrice + response.getScPresaleInfos().get(i).getUnitPrice();
                                totalRealPrice = totalRealPrice + response.getScPresaleInfos().get(i).getActualPayment();
                            }
                            orginal_price_tv.setText("¥" + DecimalFormatUtil.formatData(totalOriginalPrice));
                            actual_price_tv.setText("¥" + DecimalFormatUtil.formatData(totalRealPrice));
                            // The discount is written only when the original total is at least the
                            // real total; otherwise the view keeps its previous text.
                            if (totalOriginalPrice >= totalRealPrice){
                                sale_price_tv.setText("¥" + DecimalFormatUtil.formatData(totalOriginalPrice-totalRealPrice));
                            }
                            if (response.getScPresaleInfos().size() > 0){
                                // Shows the first saved record's start time in place of the
                                // default current time.
                                executDateTv.setText(response.getScPresaleInfos().get(0).getStartTime());
                            }
                        }else {
                            // With nothing saved and a tab type other than 2, shows the editor,
                            // the save button and a clickable date row with its icon.
                            check_operate_tv.setVisibility(View.VISIBLE);
                            add_check_rv.setVisibility(View.VISIBLE);
                            saved_check_rv.setVisibility(View.GONE);
                            save_check_tv.setVisibility(View.VISIBLE);
                            executDateCl.setClickable(true);
                            executDateCl.setBackgroundResource(R.drawable.cosmetology_super_edit_selector);
                            dateImageIv.setVisibility(View.VISIBLE);
                        }
                        // On tab type 2 the date row is shown only when saved items exist.
                        if (tabType == 2)
                            dateTimeCl.setVisibility(response.getScPresaleInfos().size() > 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onFailure(String message) {
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * Sums the unit prices of rows that have one, so rows with no item picked count as zero; an
     * empty list gives 0.
     */
    private double getTotalOriginalPrice(){
        double totalPrice = 0;
        for (CheckItemEntity entity : checkItemEntityList){
            if (!TextUtils.isEmpty(entity.getUnitPrice()))
                totalPrice = totalPrice + Double.parseDouble(entity.getUnitPrice());
        }
        return totalPrice;
    }

    /**
     * Sums real prices the same way as the adapter's own sum in onTextChanged, skipping empty
     * fields.
     */
    private double getRealAmountPrice(){
        double realPrice = 0;
        for (CheckItemEntity entity : checkItemEntityList){
            if (!TextUtils.isEmpty(entity.getRealPrice()))
                realPrice = realPrice + Double.parseDouble(entity.getRealPrice());
        }
        return realPrice;
    }

    /**
     * The discount is original minus real, shown as 0.00 when either total is zero or real exceeds
     * original. Example: 300 and 250 show 50 formatted by formatData; 300 and 320 show ¥0.00.
     */
    private void getDiscountPrice() {
        if (getTotalOriginalPrice() > 0 && getRealAmountPrice() > 0){
            if (getTotalOriginalPrice() >= getRealAmountPrice())
                sale_price_tv.setText("¥" + DecimalFormatUtil.formatData(getTotalOriginalPrice()-getRealAmountPrice()));
            else
                sale_price_tv.setText("¥0.00");
        }else {
            sale_price_tv.setText("¥0.00");
        }
    }

    /**
     * Called by the adapter on each real-price text change, with the sum it computed over all
     * rows.
     */
    @Override
    public void onTotalReal(double totalReal) {
        actual_price_tv.setText("¥" + DecimalFormatUtil.formatData(totalReal));
        getDiscountPrice();
    }
}
