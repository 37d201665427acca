/*
 * Lets staff build, price and save a list of cosmetic treatment items for one consultation, or
 * view the saved items read-only. The consultation bean comes in through the arguments bundle.
 * initView wires the views and then calls getHistoryList, whose reply switches the screen between
 * edit mode and read-only mode. In edit mode one list backs the edit adapter: the footer adds
 * blank rows, tapping a row's project field loads the catalog into a popup, and a pick fills in
 * that row's prices. The three price labels are recomputed from the list after each change, and
 * saving posts the list and then reloads the history.
 */
package com.galdara.cosmetology.ui.new_consultation.cosmetology_item;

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

public class CosmetologyItemFragment
        extends BaseFragment
        implements EditCosmetologyAdapter.OnCosmetologyTotalRealPriceListener {

    private TextView orginal_price_tv;  //商品原价
    private TextView sale_price_tv; //优惠
    private TextView actual_price_tv; //实际总价
    private TextView save_cosmetology_tv;
    private ConsultingListBean.DataBean mDataBean;
    /**
     * Handed to the edit adapter and later read here by row position after the adapter's addData
     * and remove, so the code treats the two as one list.
     */
    private List<CosmetologyItemEntity> cosmetologyItemEntityList;
    private RecyclerView add_cosmetology_rv; //正在编辑模式下recycleView;
    private RecyclerView saved_cosmetology_rv; //已保存项目
    private EditCosmetologyAdapter editCosmetologyAdapter;
    /**
     * Shows either the content or the empty state over saved_cosmetology_rv.
     */
    private PageStatusHelper savedHelper;
    private View addItemView;
    /**
     * Read from the bean; the value 2 forces the read-only layout in getHistoryList and shows the
     * date row only when saved items exist.
     */
    private int tabType;
    private TextView check_operate_tv;
    //历史记录
    private LinearLayout historyListLl;
    private RecyclerView historyListRv;

    private ConstraintLayout executDateCl; //执行时间
    private TextView executDateTv;

    private ImageView dateImageIv;
    private ConstraintLayout dateTimeCl;


    /**
     * The bean is stored as a Serializable under "dataBean". initView reads it back and uses it at
     * once, so the fragment must be created through this method.
     */
    public static CosmetologyItemFragment newInstance(ConsultingListBean.DataBean mDataBean) {
        Bundle args = new Bundle();
        args.putSerializable("dataBean", mDataBean);
        CosmetologyItemFragment fragment = new CosmetologyItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cosmetology_item_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Must run before any network call, because the callbacks write into the views and the list
     * set up here.
     */
    private void initView(View view) {

        mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
        tabType = mDataBean.getTabType();
        savedHelper = new PageStatusHelper(context);
        cosmetologyItemEntityList = new ArrayList<>();
        add_cosmetology_rv = view.findViewById(R.id.add_cosmetology_rv);
        saved_cosmetology_rv = view.findViewById(R.id.saved_cosmetology_rv);
        orginal_price_tv = view.findViewById(R.id.orginal_price_tv);
        sale_price_tv = view.findViewById(R.id.sale_price_tv);
        actual_price_tv = view.findViewById(R.id.actual_price_tv);
        save_cosmetology_tv = view.findViewById(R.id.save_cosmetology_tv);
        // The fragment itself handles save clicks, through onClick below.
        save_cosmetology_tv.setOnClickListener(this);
        check_operate_tv = view.findViewById(R.id.check_operate_tv);
        historyListLl = view.findViewById(R.id.cosmetology_historyList_ll);
        historyListRv = view.findViewById(R.id.cosmetology_historyList_rv);
        executDateCl = view.findViewById(R.id.cosmetology_execut_date_cl);
        executDateTv = view.findViewById(R.id.cosmetology_execut_date_tv);
        dateImageIv = view.findViewById(R.id.cosmetology_date_image_iv);
        dateTimeCl = view.findViewById(R.id.cosmetology_execut_date_time_cl);
        // Defaults the execution time to now in yyyy-MM-dd HH:mm:ss form. This text is sent as
        // startTime on save, and getHistoryList replaces it with the first saved item's time.
        executDateTv.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()));
        executDateCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the text view to the date helper, so the chosen date is what saving later
                // reads back from it.
                ExecutDateUtil.selectExecutDate(context, executDateTv);
            }
        });

        //医美rv
        editCosmetologyAdapter = new EditCosmetologyAdapter(cosmetologyItemEntityList);
        // Focus is turned off for the editing list.
        add_cosmetology_rv.setLayoutManager(new LinearLayoutManager(context));
        add_cosmetology_rv.setAdapter(editCosmetologyAdapter);
        add_cosmetology_rv.setFocusable(false);

        // Inflated with no parent and then attached as the adapter's footer, so the add button
        // always sits below the rows.
        addItemView = LayoutInflater.from(getActivity()).inflate(R.layout.add_inspect_item, null);
        TextView addItemTv = addItemView.findViewById(R.id.add_item_tv);
        editCosmetologyAdapter.addFooterView(addItemView);
        // The adapter reports its computed actual total through onTotalReal.
        editCosmetologyAdapter.setOnCosmetologyTotalRealPriceListener(this);
        savedHelper.bindView(saved_cosmetology_rv);
        savedHelper.getBuilder().setTextColor(Color.parseColor("#333333"));
        addItemTv.setOnClickListener(new View.OnClickListener() {
            // Adds an empty row. Its name is blank, so saving refuses until an item is picked for
            // it.
            @Override
            public void onClick(View v) {
                //进入编辑状态
                editCosmetologyAdapter.addData(new CosmetologyItemEntity());
            }
        });
        //删除项目和选择项目
        editCosmetologyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup is sized to the measured width of the tapped field and is bound to the
                // row position that was tapped.
                if (view.getId() == R.id.cosmetology_project_ll) {
                    SelectItemPopupWindow selectItemPopupWindow = new SelectItemPopupWindow(context, view.getMeasuredWidth());
                    getCosmetologyData(selectItemPopupWindow, view, position);
                } else if (view.getId() == R.id.delete_cosmetology_item_tv) {
                    // After the row is dropped, both totals are recomputed from the remaining rows
                    // and the discount label is refreshed.
                    editCosmetologyAdapter.remove(position);
                    orginal_price_tv.setText("¥" + DecimalFormatUtil.formatData(getTotalOriginalPrice()));
                    actual_price_tv.setText("¥" + DecimalFormatUtil.formatData(getRealAmountPrice()));
                    getDiscountPrice();

                }
            }
        });
        // The first history load decides whether the screen opens in edit mode or read-only mode.
        getHistoryList();
    }


    /**
     * 获取医美数据
     */
    private void getCosmetologyData(SelectItemPopupWindow selectItemPopupWindow, View view, int position) {

        // Opens the popup before the request returns. On failure the popup is closed again.
        selectItemPopupWindow.showAsDropDown(view);
        //获取医美list
        ApiParameter<String, Object> map = new ApiParameter<>();
        map.add("merchantId", BaseCommonConstant.getUser().getMerchantId()).
                add("departmentType", 6);
        HttpManager.buildPostRequest(this, "newMedical/getMedicalItemInfoByDepartment", map)
                .execute(new SubscriberNetCallBack<List<MedicalItemEntity>>() {
                    @Override
                    protected void onSuccess(List<MedicalItemEntity> medicalItemEntityList, int id) {
                        //将已添加的过滤掉
                        if (cosmetologyItemEntityList.size() > 0) {
                            // Gathers the catalog entries whose service id already appears in some
                            // row. For example, rows with ids "12" and "" and catalog ids 12 and
                            // 15 leave only 15 to choose, so the same service can't be added
                            // twice.
                            List<MedicalItemEntity> alreadyAdded = new ArrayList<>();
                            for (CosmetologyItemEntity cosmetologyItemEntity : cosmetologyItemEntityList) {
                                for (MedicalItemEntity medicalItemEntity : medicalItemEntityList) {
                                    // The catalog id is turned into a string so it compares with
                                    // the stored String id.
                                    if (TextUtils.equals(cosmetologyItemEntity.getServiceId(), ("" + medicalItemEntity.getServiceId()))) {
                                        alreadyAdded.add(medicalItemEntity);
                                    }
                                }
                            }
                            // removeAll matches on the same objects taken from this response.
                            medicalItemEntityList.removeAll(alreadyAdded);
                        }
                        // Switches the popup from its waiting state to the list before the data
                        // and listener are set.
                        selectItemPopupWindow.showContent();
                        selectItemPopupWindow.setData(medicalItemEntityList);
                        selectItemPopupWindow.setOnItemSelectedListener(new SelectItemPopupWindow.OnItemSelectedListener() {
                            @Override
                            public void itemSelected(MedicalItemEntity medicalItemEntity) {
                                // Writes into the row whose field opened the popup, using the
                                // position captured at tap time.
                                cosmetologyItemEntityList.get(position).setPurchaseName(medicalItemEntity.getGoodsName());
                                // Unit price and real price both take the catalog price, so a
                                // picked row starts at a discount of zero.
                                cosmetologyItemEntityList.get(position).setUnitPrice("" + medicalItemEntity.getGoodsPice());
                                cosmetologyItemEntityList.get(position).setRealPrice("" + medicalItemEntity.getGoodsPice());
                                cosmetologyItemEntityList.get(position).setServiceId("" + medicalItemEntity.getServiceId());
                                editCosmetologyAdapter.notifyItemChanged(position);
                                // Updates the original total and the discount only; the actual
                                // total label changes through onTotalReal.
                                orginal_price_tv.setText("¥" + DecimalFormatUtil.formatData(getTotalOriginalPrice()));
                                getDiscountPrice();
                            }
                        });
                    }

                    @Override
                    protected void onFailure(String s) {
                        // Closes the popup and shows the server's message.
                        selectItemPopupWindow.dismiss();
                        ToastUitl.showShort(s);
                    }
                });
    }

    /**
     * super.onClick runs first, then the save button starts a save.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.save_cosmetology_tv) {
            saveCosmetology();
        }
    }

    /**
     * Nothing is loaded lazily; the data comes from initView.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();

    }

    /**
     * 保存
     */
    private void saveCosmetology() {

        // Validates every row before anything is sent. The first failing check shows a toast and
        // stops the whole save, so a partial list is never posted.
        if (cosmetologyItemEntityList.size() <= 0) {
            ToastUitl.showShort("请添加项目");
            return;
        }
        List<AddProjectListEntity> addProjectListEntityList = new ArrayList<>();
        for (CosmetologyItemEntity cosmetologyItemEntity : cosmetologyItemEntityList) {
            AddProjectListEntity addProjectListEntity = new AddProjectListEntity();
            if (TextUtils.isEmpty(cosmetologyItemEntity.getPurchaseName())) {
                ToastUitl.showShort("请选择项目名称");
                return;
            }
            addProjectListEntity.setPurchaseName(cosmetologyItemEntity.getPurchaseName());
            if (TextUtils.isEmpty(cosmetologyItemEntity.getRealPrice())) {
                ToastUitl.showShort("请输入实际价格");
                return;
            } else {
                // Both prices are parsed as doubles. A real price of "80" against a unit price of
                // "100" passes and is sent as actualPayment, while "120" is rejected.
                if (Double.parseDouble(cosmetologyItemEntity.getRealPrice()) > Double.parseDouble(cosmetologyItemEntity.getUnitPrice())) {
                    ToastUitl.showShort("实际价格不能大于原价");
                    return;
                } else {
                    addProjectListEntity.setActualPayment(cosmetologyItemEntity.getRealPrice());
                }
            }
            // Each treatment is sent with a count of one.
            addProjectListEntity.setPurchaseNum("1");
            addProjectListEntity.setRemake(cosmetologyItemEntity.getRemake());
            addProjectListEntity.setServiceId(cosmetologyItemEntity.getServiceId());
            addProjectListEntity.setUnitPrice(cosmetologyItemEntity.getUnitPrice());
            addProjectListEntityList.add(addProjectListEntity);
        }

        // shouldPay and actualPay are the summed unit and real prices of all rows, startTime is
        // whatever the date text view shows, and type is fixed at 2.
        ApiParameter map = new ApiParameter();
        map.add("processId", mDataBean.getProcessId()).
                add("merchantId", BaseCommonConstant.getUser().getMerchantId()).
                add("shouldPay", "" + getTotalOriginalPrice()).
                add("startTime", executDateTv.getText().toString()).
                add("userId", BaseCommonConstant.getUser().getId()).
                add("actualPay", "" + getRealAmountPrice()).
                add("memberId", mDataBean.getMemberId()).
                add("treatments", addProjectListEntityList).
                add("type", 2);
        HttpManager.buildPostRequest(this, "medical/addTreatmentItems", map).execute(new SubscriberNetCallBack() {
            @Override
            protected void onSuccess(Object o, int id) {
                // The history is reloaded after a save, so the new items appear and the screen
                // turns read-only.
                ToastUitl.showShort("保存成功");
                //保存成功后刷新该页面
                getHistoryList();
            }

            @Override
            protected void onFailure(String s) {
                ToastUitl.showShort(s);
            }
        });

    }

    /**
     * 获取历史操作记录
     */
    private void getHistoryList() {

        // Asks for medicalType 7 for this member and process. The reply drives the history list,
        // the mode switch and the price labels.
        ApiParameter<String, Object> map = new ApiParameter<>();
        map.add("merchantId", BaseCommonConstant.getUser().getMerchantId()).
                add("memberId", mDataBean.getMemberId()).
                add("processId", mDataBean.getProcessId()).
                add("medicalType", 7);
        HttpManager.buildPostRequest(this, "medical/findCheckHistory", map)
                .execute(new SubscriberNetCallBack<ProjectHistoryEntity>() {
                    @Override
                    protected void onSuccess(ProjectHistoryEntity listResponse, int id) {
                        // The history block is shown only when there are past entries.
                        if (listResponse.getHistoryPresaleInfos().size() > 0) {
                            historyListLl.setVisibility(View.VISIBLE);
                            HistoryInspectAdapter historyInspectAdapter = new HistoryInspectAdapter(listResponse.getHistoryPresaleInfos());
                            historyListRv.setLayoutManager(new LinearLayoutManager(context));
                            historyListRv.setAdapter(historyInspectAdapter);
                        } else {
                            historyListLl.setVisibility(View.GONE);
                        }
                        //列表展示置灰状态，已分享页面显示
                        if (listResponse.getScPresaleInfos().size() <= 0 && tabType != 2) {
                            // Edit mode applies only when nothing is saved yet and tabType is not
                            // 2: the editing list, the save button and a clickable date row are
                            // shown.
                            check_operate_tv.setVisibility(View.VISIBLE);
                            add_cosmetology_rv.setVisibility(View.VISIBLE); //列表展示
                            saved_cosmetology_rv.setVisibility(View.GONE);
                            save_cosmetology_tv.setVisibility(View.VISIBLE);
                            executDateCl.setClickable(true);
                            executDateCl.setBackgroundResource(R.drawable.cosmetology_super_edit_selector);
                            dateImageIv.setVisibility(View.VISIBLE);
                        } else {
                            // Read-only mode. When tabType 2 has no saved items, the empty status
                            // is shown in place of the list.
                            savedHelper.refreshPageStatus(listResponse.getScPresaleInfos().size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
                            SavedCosmetologyAdapter savedInspectAdapter = new SavedCosmetologyAdapter(listResponse.getScPresaleInfos());
                            saved_cosmetology_rv.setLayoutManager(new LinearLayoutManager(context));
                            saved_cosmetology_rv.setAdapter(savedInspectAdapter);
                            //当处于编辑情况下的已共享页面和档案中 不用管check_operate_tv
                            check_operate_tv.setVisibility(View.GONE);
                            add_cosmetology_rv.setVisibility(View.GONE);
                            saved_cosmetology_rv.setVisibility(View.VISIBLE);
                            save_cosmetology_tv.setVisibility(View.GONE);
                            executDateCl.setClickable(false);
                            executDateCl.setBackgroundResource(R.drawable.gray_white_bg);
                            dateImageIv.setVisibility(View.INVISIBLE);
                            // The totals come from the saved items, not from the edit list. For
                            // example, unit prices 100 and 50 with payments 80 and 50 show 150,
                            // 130 and a discount of 20.
                            double originalPrice = 0.00;
                            double realPrice = 0.00;
                            for (int i = 0; i < listResponse.getScPresaleInfos().size(); i++) {
                                originalPrice += listResponse.getScPresaleInfos().get(i).getUnitPrice();
                                realPrice += listResponse.getScPresaleInfos().get(i).getActualPayment();
                            }
                            orginal_price_tv.setText("¥" + DecimalFormatUtil.formatData(originalPrice));
                            actual_price_tv.setText("¥" + DecimalFormatUtil.formatData(realPrice));
                            // The discount label is written only when the original total is not
                            // below the real total; otherwise it keeps its earlier text.
                            if (originalPrice >= realPrice)
                                sale_price_tv.setText("¥" + DecimalFormatUtil.formatData(originalPrice - realPrice));
                            // The date label shows the first saved item's start time.
                            if (listResponse.getScPresaleInfos().size() > 0)
                                executDateTv.setText(listResponse.getScPresaleInfos().get(0).getStartTime());
                        }
                        if (tabType == 2) {
                            // Under tabType 2 the date row is shown only when saved items exist.
                            dateTimeCl.setVisibility(listResponse.getScPresaleInfos().size() > 0 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    protected void onFailure(String s) {
                        ToastUitl.showShort(s);
                    }
                });
    }

    /**
     * 获取原价
     */
    private double getTotalOriginalPrice() {
        // Sums the unitPrice of every row and skips rows whose price is empty, so blank new rows
        // add zero. For example, "100", "" and "50" give 150.
        double originalPrice = 0.00;
        for (CosmetologyItemEntity cosmetologyItemEntity : cosmetologyItemEntityList) {
            if (!TextUtils.isEmpty(cosmetologyItemEntity.getUnitPrice())) {
                originalPrice += Double.parseDouble(cosmetologyItemEntity.getUnitPrice());
            }
        }
        return originalPrice;
    }

    /**
     * 获取实际金额
     */
    private double getRealAmountPrice() {
        // Sums the realPrice of every row in the same way, again skipping empty values.
        double realAmount = 0.00;
        for (CosmetologyItemEntity cosmetologyItemEntity : cosmetologyItemEntityList) {
            if (!TextUtils.isEmpty(cosmetologyItemEntity.getRealPrice())) {
                realAmount += Double.parseDouble(cosmetologyItemEntity.getRealPrice());
            }
        }
        return realAmount;
    }

    /**
     * 获取优惠金额
     */

    private void getDiscountPrice() {
        // Both sums are recomputed from the list. The discount is original minus real only when
        // both are positive and the original is not smaller; otherwise it shows zero. For example,
        // 150 and 130 give 20, while 0 and 50 give zero.
        if (getTotalOriginalPrice() > 0.00 && getRealAmountPrice() > 0.00) {
            if (getTotalOriginalPrice() >= getRealAmountPrice()) {
                sale_price_tv.setText("¥" + DecimalFormatUtil.formatData(getTotalOriginalPrice() - getRealAmountPrice()));
            } else {
                sale_price_tv.setText("¥0.00");
            }
        } else {
            sale_price_tv.setText("¥0.00");
        }
    }

    /**
     * Shows the total sent by the adapter as the actual price. The discount is then recomputed
     * from the list's own sums, not from totalReal.
     */
    @Override
    public void onTotalReal(double totalReal) {
        actual_price_tv.setText("¥" + DecimalFormatUtil.formatData(totalReal));
        getDiscountPrice();
    }
}
