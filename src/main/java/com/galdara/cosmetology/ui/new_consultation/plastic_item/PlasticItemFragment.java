/*
 * Lets a consultant choose a face or body area, assemble a list of priced service items for it,
 * and save them against the consultation process carried by the DataBean argument. initView wires
 * the views, then loads history from medical/findCheckHistory; whether saved items come back
 * decides between a read-only saved view and the editable add view. The item list is shared with
 * EditPlasticAdapter. It is refilled by SelectedPlasticProjectEvent from the EventBus and read by
 * the price helpers that fill the original, actual and discount labels. Saving posts the list to
 * medical/addTreatmentItems and then reloads history, so a successful save switches the screen to
 * the saved view.
 */
package com.galdara.cosmetology.ui.new_consultation.plastic_item;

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
import com.galdara.cosmetology.ui.new_consultation.ProjectHistoryEntity;
import com.galdara.cosmetology.ui.new_consultation.utils.DecimalFormatUtil;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description ：医美Tab页
 * <p>
 */
public class PlasticItemFragment extends BaseFragment implements EditPlasticAdapter.OnPlasticTotalRealPriceListener {
  private RecyclerView addRv;
  private RecyclerView savedRv;
  private RecyclerView historyListRv;
  private TextView faceTv;
  private TextView bodyTv;
  private ConstraintLayout faceImageFl;
  private ConstraintLayout bodyImageFl;
  private View areaFaceAll;
  private ImageView areaFaceOne;
  private ImageView areaFaceTwo;
  private View allBodyView;
  private ImageView shoulderNeckAreaIv;
  private ImageView breastAreaIv;
  private ImageView hypogastriumAreaIv;
  private EditPlasticAdapter editPlasticAdapter;
  private View addItemView;
  /**
   * The same instance is passed to EditPlasticAdapter, so setSlectedProject refills it in place
   * rather than replacing it. Every total and the save request are computed from it.
   */
  private List<PlasticEntity> plasticEntityList;
  private TextView actualPriceTv;
  private TextView salePriceTv;
  private TextView orginalPriceTv;
  private ConsultingListBean.DataBean mDataBean;
  private TextView savePlasticFaceTv;
  /**
   * Currently selected area code, sent with PlasticProjectEvent. It is -1 only until initView's
   * performClick on the face tab sets it to 3; after that onClick keeps it between 1 and 7.
   */
  private int areaId = -1;
  /**
   * Copied from the DataBean. The value 2 makes getHistoryList show the saved view even when no
   * item has been saved, and it also controls whether the date row is visible.
   */
  private int tabType;
  private TextView operateTv;
  private ConstraintLayout executDateCl;
  private ImageView dateImageIv;
  /**
   * Switches savedRv between its content and empty status once it is bound in initView.
   */
  private PageStatusHelper savedHelper;
  private TextView executDateTv;
  private LinearLayout plasticHistoryListLl;
  private ConstraintLayout executDateTimeCl;

  /**
   * The bean is stored under the key "dataBean", which initView reads back. A fragment created any
   * other way has null arguments, and initView would throw a NullPointerException.
   */
  public static PlasticItemFragment newInstance(ConsultingListBean.DataBean dataBean) {
    Bundle args = new Bundle();
    args.putSerializable("dataBean", dataBean);
    PlasticItemFragment fragment = new PlasticItemFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_plastic_item_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView(view);
  }

  /**
   * Order matters here: the DataBean must be read before tabType, and plasticEntityList must exist
   * before the adapter is built on it. Registration with EventBus comes first so selection events
   * can arrive, and onDestroyView undoes it.
   */
  private void initView(View view) {
    EventBus.getDefault().register(this);
    savedHelper = new PageStatusHelper(context);
    mDataBean = (ConsultingListBean.DataBean) getArguments().getSerializable("dataBean");
    tabType = mDataBean.getTabType();
    plasticEntityList = new ArrayList<>();
    faceTv = (TextView) view.findViewById(R.id.face_tv);
    bodyTv = (TextView) view.findViewById(R.id.body_tv);
    faceImageFl = (ConstraintLayout) view.findViewById(R.id.face_image_cl);
    bodyImageFl = (ConstraintLayout) view.findViewById(R.id.body_image_fl);
    areaFaceAll = view.findViewById(R.id.area_face_all);
    areaFaceOne = (ImageView) view.findViewById(R.id.area_face_one);
    areaFaceTwo = (ImageView) view.findViewById(R.id.area_face_two);
    allBodyView = view.findViewById(R.id.all_body_view);
    shoulderNeckAreaIv = (ImageView) view.findViewById(R.id.shoulder_neck_area_iv);
    breastAreaIv = (ImageView) view.findViewById(R.id.breast_area_iv);
    hypogastriumAreaIv = (ImageView) view.findViewById(R.id.hypogastrium_area_iv);
    addRv = (RecyclerView) view.findViewById(R.id.add_plastic_face_rv);
    savedRv = (RecyclerView) view.findViewById(R.id.saved_plastic_face_rv);
    historyListRv = (RecyclerView) view.findViewById(R.id.plastic_historyList_rv);
    actualPriceTv = (TextView) view.findViewById(R.id.actual_price_tv);
    salePriceTv = (TextView) view.findViewById(R.id.sale_price_tv);
    orginalPriceTv = (TextView) view.findViewById(R.id.orginal_price_tv);
    savePlasticFaceTv = (TextView) view.findViewById(R.id.save_plastic_face_tv);
    executDateCl = (ConstraintLayout) view.findViewById(R.id.execut_date_cl);
    executDateTv = (TextView) view.findViewById(R.id.execut_date_tv);
    operateTv = (TextView) view.findViewById(R.id.plastic_face_operate_tv);
    dateImageIv = (ImageView) view.findViewById(R.id.date_image_iv);
    plasticHistoryListLl = (LinearLayout) view.findViewById(R.id.plastic_historyList_ll);
    executDateTimeCl = (ConstraintLayout) view.findViewById(R.id.execut_date_time_cl);
    // Defaults the execution time to now, in yyyy-MM-dd HH:mm:ss. savePlastic sends this label's
    // text as startTime, and getHistoryList overwrites it with the saved start time.
    executDateTv.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()));
    editPlasticAdapter = new EditPlasticAdapter(plasticEntityList);
    editPlasticAdapter.setOnPlasticTotalRealPriceListener(this);
    addRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    addRv.setAdapter(editPlasticAdapter);
    addRv.setFocusable(false);
    // This footer row sits under the editable list and holds the add-item text whose click posts
    // the two selection events below.
    addItemView = LayoutInflater.from(getActivity()).inflate(R.layout.add_inspect_item, null);
    TextView addItemTv = (TextView) addItemView.findViewById(R.id.add_item_tv);
    editPlasticAdapter.addFooterView(addItemView);
    savedHelper.bindView(savedRv);
    savedHelper.getBuilder().setTextColor(Color.parseColor("#333333"));

    addItemTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Posts the current area, then the current list tagged -1. This fragment is itself
        // subscribed to SelectedPlasticProjectEvent, and getSelectedList skips -1, so its own post
        // does not reset the list.
        EventBus.getDefault().post(new PlasticProjectEvent(areaId));
        EventBus.getDefault().post(new SelectedPlasticProjectEvent(-1, plasticEntityList));
      }
    });

    executDateCl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        //选择执行日期
        ExecutDateUtil.selectExecutDate(context, executDateTv);
      }
    });

    editPlasticAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // After the row is removed, all three labels are recomputed from the shorter list. For
        // example, with totals 300 and 250, deleting an item priced 100 with real price 80 leaves
        // 200 and 170 and a discount of 30.
        if (view.getId() == R.id.delete_plastic_face_item_tv) {
          editPlasticAdapter.remove(position);
          //计算原价
          orginalPriceTv.setText("¥" + DecimalFormatUtil.formatData(getTotalOriginalPrice()));
          //计算实收
          actualPriceTv.setText("¥" + DecimalFormatUtil.formatData(getRealAmountPrice()));
          //计算优惠金额
          getDiscountPrice();
        }
      }
    });

    // Tab, area and save clicks all go to this fragment's onClick.
    faceTv.setOnClickListener(this);
    bodyTv.setOnClickListener(this);
    // Simulating a face-tab tap sets areaId to 3 and shows the face image before any user input.
    faceTv.performClick();
    areaFaceAll.setOnClickListener(this);
    areaFaceOne.setOnClickListener(this);
    areaFaceTwo.setOnClickListener(this);
    allBodyView.setOnClickListener(this);
    shoulderNeckAreaIv.setOnClickListener(this);
    breastAreaIv.setOnClickListener(this);
    hypogastriumAreaIv.setOnClickListener(this);
    savePlasticFaceTv.setOnClickListener(this);
    areaFaceAll.setBackgroundResource(R.drawable.cosmetology_face_area_3_dash_shape);
    areaFaceOne.setBackground(null);
    areaFaceTwo.setBackground(null);
    // The result decides whether the editable view or the read-only view is shown.
    getHistoryList();
  }

  /**
   * There are two separate if chains. The first handles the face and body tabs and resets the
   * selection to the whole area of the chosen tab: 3 for face, 7 for body. The second handles
   * single areas and the save button. A view id matches at most one chain, so tapping the breast
   * image, for example, sets areaId to 5 and highlights only that image.
   */
  @Override
  public void onClick(View v) {
    super.onClick(v);
    int viewId = v.getId();
    if (viewId == R.id.face_tv) {
      areaId = 3;
      faceImageFl.setVisibility(View.VISIBLE);
      bodyImageFl.setVisibility(View.GONE);
      faceTv.setBackgroundResource(R.mipmap.plastic_top_selected_icon);
      bodyTv.setBackgroundResource(R.mipmap.plastic_bottom_unselected_icon);

      areaFaceAll.setBackgroundResource(R.drawable.cosmetology_face_area_3_dash_shape);
      areaFaceOne.setBackground(null);
      areaFaceTwo.setBackground(null);

    } else if (viewId == R.id.body_tv) {
      areaId = 7;
      faceImageFl.setVisibility(View.GONE);
      bodyImageFl.setVisibility(View.VISIBLE);
      faceTv.setBackgroundResource(R.mipmap.plastic_top_unselected_icon);
      bodyTv.setBackgroundResource(R.mipmap.plastic_bottom_selected_icon);

      allBodyView.setBackgroundResource(R.drawable.cosmetology_face_area_3_dash_shape);
      shoulderNeckAreaIv.setBackground(null);
      breastAreaIv.setBackground(null);
      hypogastriumAreaIv.setBackground(null);
    }

    // Face areas map to 3 for the whole face, then 1 and 2; body areas map to 7 for the whole
    // body, then 4, 5 and 6. The dashed background is put on the chosen area and cleared from its
    // siblings.
    if (viewId == R.id.area_face_all) {
      areaId = 3;
      areaFaceAll.setBackgroundResource(R.drawable.cosmetology_face_area_3_dash_shape);
      areaFaceOne.setBackground(null);
      areaFaceTwo.setBackground(null);
    } else if (viewId == R.id.area_face_one) {
      areaId = 1;
      areaFaceAll.setBackground(null);
      areaFaceOne.setBackgroundResource(R.drawable.cosmetology_face_area_1_dash_shape);
      areaFaceTwo.setBackground(null);
    } else if (viewId == R.id.area_face_two) {
      areaId = 2;
      areaFaceAll.setBackground(null);
      areaFaceOne.setBackground(null);
      areaFaceTwo.setBackgroundResource(R.drawable.cosmetology_face_area_1_dash_shape);
    } else if (viewId == R.id.all_body_view) {
      areaId = 7;
      allBodyView.setBackgroundResource(R.drawable.cosmetology_face_area_3_dash_shape);
      shoulderNeckAreaIv.setBackground(null);
      breastAreaIv.setBackground(null);
      hypogastriumAreaIv.setBackground(null);
    } else if (viewId == R.id.shoulder_neck_area_iv) {
      areaId = 4;
      allBodyView.setBackground(null);
      shoulderNeckAreaIv.setBackgroundResource(R.drawable.cosmetology_face_area_1_dash_shape);
      breastAreaIv.setBackground(null);
      hypogastriumAreaIv.setBackground(null);
    } else if (viewId == R.id.breast_area_iv) {
      areaId = 5;
      allBodyView.setBackground(null);
      shoulderNeckAreaIv.setBackground(null);
      breastAreaIv.setBackgroundResource(R.drawable.cosmetology_face_area_1_dash_shape);
      hypogastriumAreaIv.setBackground(null);
    } else if (viewId == R.id.hypogastrium_area_iv) {
      areaId = 6;
      allBodyView.setBackground(null);
      shoulderNeckAreaIv.setBackground(null);
      breastAreaIv.setBackground(null);
      hypogastriumAreaIv.setBackgroundResource(R.drawable.cosmetology_face_area_1_dash_shape);
    } else if (viewId == R.id.save_plastic_face_tv) {
      savePlastic();
    }
  }

  /**
   * 保存医美服务项目
   */
  private void savePlastic() {
    // Builds one request entry per item, each with quantity "1". The first item with an empty real
    // price, or a real price above its original price, shows a toast and aborts the whole save, so
    // nothing is sent. For example, price "200" with real price "250" stops here.
    List<AddProjectListEntity> purchaseReqList = new ArrayList<>();
    for (PlasticEntity plasticEntity : plasticEntityList) {
      AddProjectListEntity purchaseReq = new AddProjectListEntity();
      purchaseReq.setPurchaseName(plasticEntity.getServiceName());
      if (TextUtils.isEmpty(plasticEntity.getRealPrice())) {
        ToastUitl.showShort("请输入实际价格");
        return;
      }
      if (Double.parseDouble(plasticEntity.getRealPrice()) > Double.parseDouble(plasticEntity.getPrice())) {
        ToastUitl.showShort("实际价格不能大于原价");
        return;
      }
      purchaseReq.setActualPayment(plasticEntity.getRealPrice());
      purchaseReq.setPurchaseNum("1");
      purchaseReq.setServiceId(plasticEntity.getServiceId());
      purchaseReq.setUnitPrice(plasticEntity.getPrice());
      purchaseReqList.add(purchaseReq);
    }
    // Totals are recomputed from the list and sent as strings. startTime is whatever the date
    // label shows, which is the current time unless the user picked another.
    ApiParameter parameter = new ApiParameter();
    parameter.add("processId", mDataBean.getProcessId())
        .add("merchantId", BaseCommonConstant.getUser().getMerchantId())
        .add("shouldPay", getTotalOriginalPrice() + "")
        .add("startTime", executDateTv.getText().toString())
        .add("userId", BaseCommonConstant.getUser().getId())
        .add("actualPay", getRealAmountPrice() + "")
        .add("memberId", mDataBean.getMemberId())
        .add("treatments", purchaseReqList)
        .add("type", 1);

    // On success, history is reloaded; it now returns saved items and switches the screen to the
    // read-only view.
    HttpManager.buildPostRequest(this, "medical/addTreatmentItems", parameter).execute(new SubscriberNetCallBack() {
      @Override
      protected void onSuccess(Object s, int id) {
        ToastUitl.showShort("保存成功");
        getHistoryList();
      }

      @Override
      protected void onFailure(String errMessage) {
        ToastUitl.showShort(errMessage);
      }
    });
  }

  /**
   * 获取检查项目历史记录
   */
  private void getHistoryList() {
    // The request is keyed by merchant, member and process, with medicalType 4.
    ApiParameter<String, Object> apiParameter = new ApiParameter<>();
    apiParameter.add("merchantId", BaseCommonConstant.getUser().getMerchantId())
        .add("memberId", mDataBean.getMemberId())
        .add("processId", mDataBean.getProcessId())
        .add("medicalType", 4);

    HttpManager.buildPostRequest(this, "medical/findCheckHistory", apiParameter).execute(new SubscriberNetCallBack<ProjectHistoryEntity>() {
      @Override
      protected void onSuccess(ProjectHistoryEntity s, int id) {
        // A new HistoryPlasticAdapter is created on every load, and the history section is hidden
        // when the list is empty.
        if (s.getHistoryPresaleInfos().size() > 0) {
          plasticHistoryListLl.setVisibility(View.VISIBLE);
          HistoryPlasticAdapter historyListAdapter = new HistoryPlasticAdapter(s.getHistoryPresaleInfos());
          historyListRv.setLayoutManager(new LinearLayoutManager(context));
          historyListRv.setAdapter(historyListAdapter);
        } else {
          plasticHistoryListLl.setVisibility(View.GONE);
        }
        // When tabType is 2 and nothing has been saved, the saved view is still shown, with the
        // empty status instead of content.
        if (s.getScPresaleInfos().size() > 0 || tabType == 2) {
          //有保存过检查项目
          savedHelper.refreshPageStatus(s.getScPresaleInfos().size() > 0 ? PageStatusHelper.STATUS_CONTENT : PageStatusHelper.STATUS_EMPTY);
          SavedPlasticAdapter adapter = new SavedPlasticAdapter(s.getScPresaleInfos());
          savedRv.setLayoutManager(new LinearLayoutManager(context));
          savedRv.setAdapter(adapter);
          showSavedView();
          //计算原价和实收
          double totalOriginal = 0;
          double totalReal = 0;
          for (int i = 0; i < s.getScPresaleInfos().size(); i++) {
            totalOriginal += s.getScPresaleInfos().get(i).getUnitPrice();
            totalReal += s.getScPresaleInfos().get(i).getActualPayment();
          }
          orginalPriceTv.setText("¥" + DecimalFormatUtil.formatData(totalOriginal));
          actualPriceTv.setText("¥" + DecimalFormatUtil.formatData(totalReal));
          if (totalOriginal >= totalReal) {
            salePriceTv.setText("¥" + DecimalFormatUtil.formatData(totalOriginal - totalReal));
          }
          // The date row appears only when something has been saved, and it shows the first saved
          // item's start time.
          executDateTimeCl.setVisibility(s.getScPresaleInfos().size() > 0 ? View.VISIBLE : View.GONE);
          if (s.getScPresaleInfos().size() > 0) {
            executDateTv.setText(s.getScPresaleInfos().get(0).getStartTime());
          }
        } else {
          //没有保存过检查项目
          showAddView();
        }
        if (tabType == 2) {
          executDateTimeCl.setVisibility(s.getScPresaleInfos().size() > 0 ? View.VISIBLE : View.GONE);
        }
      }

      @Override
      protected void onFailure(String errMessage) {
        ToastUitl.showShort(errMessage);
      }
    });
  }

  /**
   * 展示已添加的检查项目列表
   */
  private void showSavedView() {
    // Read-only mode hides the add list, the operate label and the save button. It greys out and
    // disables the date picker and stops area selection, while the face and body tab labels stay
    // clickable.
    operateTv.setVisibility(View.GONE);
    addRv.setVisibility(View.GONE);
    savedRv.setVisibility(View.VISIBLE);
    savePlasticFaceTv.setVisibility(View.GONE);
    executDateCl.setClickable(false);
    executDateCl.setBackgroundResource(R.drawable.gray_white_bg);
    dateImageIv.setVisibility(View.INVISIBLE);
    areaFaceAll.setClickable(false);
    areaFaceOne.setClickable(false);
    areaFaceTwo.setClickable(false);
    allBodyView.setClickable(false);
    shoulderNeckAreaIv.setClickable(false);
    breastAreaIv.setClickable(false);
    hypogastriumAreaIv.setClickable(false);
  }

  /**
   * 展示可以添加的检查项目列表
   */
  private void showAddView() {
    // Reverses showSavedView, so items, date and area can be edited again.
    operateTv.setVisibility(View.VISIBLE);
    addRv.setVisibility(View.VISIBLE);
    savedRv.setVisibility(View.GONE);
    savePlasticFaceTv.setVisibility(View.VISIBLE);
    executDateCl.setClickable(true);
    executDateCl.setBackgroundResource(R.drawable.cosmetology_super_edit_selector);
    dateImageIv.setVisibility(View.VISIBLE);
    areaFaceAll.setClickable(true);
    areaFaceOne.setClickable(true);
    areaFaceTwo.setClickable(true);
    allBodyView.setClickable(true);
    shoulderNeckAreaIv.setClickable(true);
    breastAreaIv.setClickable(true);
    hypogastriumAreaIv.setClickable(true);
  }

  /**
   * Events are delivered on the main thread, so the views can be touched directly. Events tagged
   * -1 are skipped, which includes the ones this fragment posts when its add footer is clicked.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getSelectedList(SelectedPlasticProjectEvent projectEvent) {
    if (projectEvent.getAreaId() != -1) {
      setSlectedProject(projectEvent.getPlasticEntityList(), projectEvent.getAreaId());
    }
  }

  /**
   * Replaces the list contents in place so the adapter keeps the same backing list, then refreshes
   * the three price labels.
   */
  public void setSlectedProject(List<PlasticEntity> projectEntityList, int areaId) {
    plasticEntityList.clear();
    plasticEntityList.addAll(projectEntityList);
    editPlasticAdapter.notifyDataSetChanged();
    //计算原价
    orginalPriceTv.setText("¥" + DecimalFormatUtil.formatData(getTotalOriginalPrice()));
    //计算实收
    actualPriceTv.setText("¥" + DecimalFormatUtil.formatData(getRealAmountPrice()));
    //计算优惠金额
    getDiscountPrice();
  }


  /**
   * 总原价
   */
  private double getTotalOriginalPrice() {
    // Sums the price strings and skips empty ones; for example, "100", "" and "50.5" give 150.5. A
    // non-numeric price throws NumberFormatException.
    double total = 0;
    for (PlasticEntity datas : plasticEntityList) {
      if (!TextUtils.isEmpty(datas.getPrice())) {
        total += Double.parseDouble(datas.getPrice());
      }
    }
    return total;
  }

  /**
   * 实收（实际付款）
   */
  private double getRealAmountPrice() {
    // Same sum over the real-price strings, so an item without a real price counts as 0.
    double real = 0;
    for (PlasticEntity datas : plasticEntityList) {
      if (!TextUtils.isEmpty(datas.getRealPrice())) {
        real += Double.parseDouble(datas.getRealPrice());
      }
    }
    return real;
  }

  /**
   * 优惠金额
   */
  private void getDiscountPrice() {
    // Recomputes both totals on each call. A discount is shown only when both totals are positive
    // and the original is not below the real total; for example, 300 and 250 give ¥50. A real
    // total of 0, or one above the original, shows ¥0.00.
    if (getTotalOriginalPrice() > 0 && getRealAmountPrice() > 0) {
      if (getTotalOriginalPrice() >= getRealAmountPrice()) {
        salePriceTv.setText("¥" + DecimalFormatUtil.formatData(getTotalOriginalPrice() - getRealAmountPrice()));
      } else {
        salePriceTv.setText("¥0.00");
      }
    } else {
      salePriceTv.setText("¥0.00");
    }
  }


  /**
   * 获取总实际付款价格
   */
  @Override
  public void onTotalReal(double totalReal) {
    // Called by EditPlasticAdapter with its own total. Only the actual and discount labels change,
    // and the discount is recomputed from plasticEntityList rather than from totalReal.
    actualPriceTv.setText("¥" + DecimalFormatUtil.formatData(totalReal));
    getDiscountPrice();
  }

  @Override
  public void onDestroyView() {
    // Pairs with the registration in initView, so the fragment stops receiving events once its
    // view is gone.
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }
}
