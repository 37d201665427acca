/*
 * Shows one tab of a paged, three-column grid of surgery records for the current merchant, where
 * the tab type chosen in newInstance decides the card button, its click action and the status
 * filter sent to the server. Lazy loading, pull-to-refresh, load-more, the error-view retry and
 * two event-bus events all lead to loadData, which reads the search name and date range from the
 * parent ProjectListContainerFragment and calls getData. The page field is shared by all these
 * paths: resets set it to 1, and only a non-empty response moves it forward. In the SMS tab a
 * click first fetches a message text, then fills it with the member's details and opens
 * SendMsgDialog with it.
 */
package com.galdara.cosmetology.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galdara.commonbase.widget.pagestatus.OnErrorClickListener;
import com.galdara.commonbase.widget.pagestatus.PageStatusHelper;
import com.galdara.cosmetology.CosmetologyMainActivity;
import com.galdara.cosmetology.R;
import com.galdara.cosmetology.bean.ProjectListBean;
import com.galdara.cosmetology.bean.ProjectMessageBean;
import com.galdara.cosmetology.event.SendSmsSuccessEvent;
import com.galdara.cosmetology.event.SignatureSuccessEvent;
import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.galdara.cosmetology.projectdetail.ProjectDetailFragment;
import com.galdara.cosmetology.projectdetail.SendMsgDialog;
import com.galdara.cosmetology.ui.InnerFragment.CustomerSignatureFragment;
import com.galdara.cosmetology.util.FragmentUtils;
import com.galdara.cosmetology.util.ToastUitl;
import com.galdara.cosmetology.view.DateRangeView;
import com.galdara.cosmetology.view.Progress;
import com.calratix.common.base.BaseFragment;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.constant.BaseCommonConstant;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.EventBusHelper;
import com.calratix.common.utils.RecyclerAdapter;
import com.calratix.common.utils.RvViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description:执行项目列表
 */
public class ProjectListFragment extends BaseFragment {

    private XRecyclerView xrv;
    /**
     * Read from the arguments in onViewCreated; any value other than 0, 1 or 2 gives a button with
     * no action and a request with no status filter.
     */
    private int tabType; // 0 发短信  1 执行项目  2 查看详情
    private RecyclerAdapter<ProjectListBean.DataBean> adapter;
    private PageStatusHelper helper;
    private Context mContext;
    /**
     * One-based number of the next page to request; since it only grows after a non-empty
     * response, a failed or empty load-more asks for the same page again.
     */
    private int page = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * The type is written into the caller's bundle, which becomes the arguments, so the bundle
     * must not be null and any existing "type" key is replaced.
     */
    public static ProjectListFragment newInstance(int type, Bundle bundle) {
        ProjectListFragment fragment = new ProjectListFragment();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so event handlers are tied to the view's
        // lifetime rather than the fragment's.
        EventBusHelper.register(this);
        tabType = getArguments().getInt("type");
        xrv = view.findViewById(R.id.xrv);
        adapter = new RecyclerAdapter<ProjectListBean.DataBean>(mContext, R.layout.item_consultation_execute) {
            @Override
            public void convertViewHolder(RvViewHolder holder, final ProjectListBean.DataBean o, int position) {
                try {
                    // The listener is set again on every bind and captures this row's item, so a
                    // recycled holder acts on the item it now shows.
                    holder.getView(R.id.tv_complete).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            if (tabType == 0) {
                                getMessageInfo(o);
                            } else if (tabType == 1) {
                                // Needs the host activity to be CosmetologyMainActivity for its
                                // fragment manager and container, and memberId must parse as an
                                // integer.
                                FragmentUtils.add(((CosmetologyMainActivity) getActivity()).fm,
                                        ProjectDetailFragment.start(Integer.valueOf(o.getMemberId()), BaseCommonConstant.getUser().getMerchantId(),
                                                Integer.valueOf(o.getProcessId()), o.getPurchaseName(), o.getOperationId()),
                                        ((CosmetologyMainActivity) getActivity()).fl_content);
                            } else if (tabType == 2) {
                                CustomerSignatureFragment fragment = CustomerSignatureFragment.newInstance(ProjectListFragment.this.context, o.getOperationId(), String.valueOf(o.getProcessId()), "查看详情", false);
                                FragmentUtils.add(((CosmetologyMainActivity) getActivity()).fm, fragment, ((CosmetologyMainActivity) getActivity()).fl_content);
                            }
                        }
                    });
                    if (tabType == 0) {
                        holder.setText(R.id.tv_complete, "发送短信");
                        // The SMS button shows only when sendMsg is exactly "0"; TextUtils.equals
                        // treats a null flag as not equal, so the button is hidden.
                        holder.setVisible(R.id.tv_complete, TextUtils.equals("0", o.getSendMsg()));
                    } else if (tabType == 1) {
                        holder.setText(R.id.tv_complete, "执行项目");
                        holder.setVisible(R.id.tv_complete, true);
                    } else if (tabType == 2) {
                        holder.setText(R.id.tv_complete, "查看详情");
                        holder.setVisible(R.id.tv_complete, true);
                    }
                    holder.setVisible(R.id.tv_reception, false);
                    String age = o.getAge() + "岁";
                    Spannable span = new SpannableString(age);
                    // Only the last character, the unit after the number, gets the z18 size: for
                    // age 25 the text "25岁" has length 3, so the span covers index 2 to 3.
                    span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.z18)), age.length() - 1, age.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_age, span);
                    holder.setText(R.id.tv_name, o.getMemberName());
                    String gender;
                    // Only "1" maps to male; "0" and any other value fall to female, while a null
                    // gender throws inside the switch and is caught below.
                    switch (o.getGender()) {
                        case "1":
                            gender = "男";
                            break;
                        case "0":
                        default:
                            gender = "女";
                            break;
                    }
                    holder.setText(R.id.tv_gender_phone, gender + "  " + o.getMobile());
                    holder.setText(R.id.tv_zixun, "咨询院长：" + o.getAdvUserName());
                    holder.setText(R.id.tv_content, o.getPurchaseName());
                    holder.setText(R.id.tv_time, "手术时间：" + o.getStartTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Three columns with 18 rows per request means each page fills six grid rows.
        xrv.setLayoutManager(new GridLayoutManager(mContext, 3));
        xrv.setAdapter(adapter);
        // The helper swaps the list for loading, content, empty or error views; retrying from the
        // error view starts again at page 1.
        helper = new PageStatusHelper(mContext).bindView(xrv);
        helper.setOnErrorClickListener(new OnErrorClickListener() {
            @Override
            public void onErrorClick(View v) {
                page = 1;
                loadData();
            }
        });
        // The loading view stays until the first response; that first request is made from
        // lazyLoad, not here.
        helper.refreshPageStatus(PageStatusHelper.STATUS_LOADING);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps the current page, so it asks for the page after the last
                // non-empty one.
                loadData();
            }
        });
    }

    private void loadData() {
        // Without a ProjectListContainerFragment parent nothing is requested, because the search
        // name and date range come only from there.
        if (getParentFragment() instanceof ProjectListContainerFragment) {
            ProjectListContainerFragment fragment = (ProjectListContainerFragment) getParentFragment();
            DateRangeView dateRangeView = fragment.getDateRange();
            getData(fragment.getSearchMemberName(), dateRangeView.getBegin(), dateRangeView.getEnd(), false);
        }
    }

    /**
     * Passing resetPage true starts a fresh search at the first page; false continues from the
     * current page.
     */
    public void getData(String memberName, String bgTime, String edTime, boolean resetPage) {
        if (resetPage) page = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("bgTime", bgTime);
        map.put("edTime", edTime);
        map.put("merchantId", "" + BaseCommonConstant.getUser().getMerchantId());
        map.put("searchParam", memberName);
        map.put("page", "" + page);
        map.put("rows", "18");
        // Tabs 0 and 1 both send status 1 and differ only by type, while tab 2 sends status 2 with
        // no type.
        if (tabType == 0) {
            //待发短信
            map.put("status", 1);
            map.put("type", 1);
        } else if (tabType == 1) {
            //待执行
            map.put("status", 1);
            map.put("type", 2);
        } else if (tabType == 2) {
            //已完成
            map.put("status", 2);
        }
        HttpManager.buildPostRequest(this, "medical/getMedicalSurgerys", map)
                .execute(new SubscriberNetCallBack<List<ProjectListBean.DataBean>>() {
                    @Override
                    protected void onSuccess(List<ProjectListBean.DataBean> response, int id) {
                        Progress.dismiss();
                        // Each successful load asks the parent to query the list sizes again.
                        if (getParentFragment() instanceof ProjectListContainerFragment) {
                            ((ProjectListContainerFragment) getParentFragment()).queryListSize();
                        }
                        helper.refreshPageStatus(PageStatusHelper.STATUS_CONTENT);
                        // This check runs before page is advanced, so a first-page load clears the
                        // old items and ends the refresh, while later pages end load-more instead.
                        if (page == 1) {
                            adapter.clear();
                            xrv.refreshComplete();
                        } else {
                            xrv.loadMoreComplete();
                        }
                        // For example, page 1 returns 18 items, which are appended, and page
                        // becomes 2; if the next load-more returns none, page stays 2 and the list
                        // is marked as having no more.
                        if (response != null && response.size() != 0) {
                            adapter.appendToList(response);
                            page++;
                        } else {
                            if (page == 1) {
                                helper.refreshPageStatus(PageStatusHelper.STATUS_EMPTY);
                            } else {
                                xrv.setNoMore(true);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        // Only a first-page failure switches to the error view, so items already
                        // loaded stay visible when a later page fails.
                        if (page == 1) {
                            xrv.refreshComplete();
                            helper.refreshPageStatus(PageStatusHelper.STATUS_ERROR);
                        }
                        ToastUitl.showShort(message);
                    }
                });
    }

    /**
     * 获取提示消息
     */
    private void getMessageInfo(final ProjectListBean.DataBean entity) {
        ApiParameter<String, Object> parameter = new ApiParameter<>();
        parameter.add("messageType", 1)
                .add("merchantId", BaseCommonConstant.getUser().getMerchantId())
                .add("goodsId", entity.getGoodsId());
        // Asks for message type 1 for this goods id; the specific message is used first, then the
        // general one, and if both are null the text stays empty.
        HttpManager.buildPostRequest(this, "newMedical/getMessageById", parameter).execute(new SubscriberNetCallBack<ProjectMessageBean>() {
            @Override
            protected void onSuccess(ProjectMessageBean response, int id) {
                String content = "";
                if (response.getMessage() != null) {
                    content = response.getMessage().getMessagecontent();
                } else if (response.getGeneralMessage() != null) {
                    content = response.getGeneralMessage().getMessagecontent();
                }
                showSendMsgDialog(entity, content);
            }

            @Override
            protected void onFailure(String message) {
                ToastUitl.showShort(message);
            }
        });
    }

    /**
     * @param entity 数据实体
     */
    private void showSendMsgDialog(ProjectListBean.DataBean entity, String short_msg) {
        String template = "温馨提示：%s您好，您申请预约的%s项目已经预约成功，预约%s到院后出示您手机预约信息以及您的就诊姓名，电话，确认无误后导医护士会优先指导您到就诊。\n医院地址：示例路1号。\n医院电话：000-00000000\n示例医院短信";

        // Rejects a null operation id, and also a non-numeric or negative one, because parse
        // failure leaves the value at -1.
        if (entity.getOperationId() == null) {
            ToastUitl.showShort("数据异常！");
            return;
        }
        int operation_id = -1;
        try {
            operation_id = Integer.parseInt(entity.getOperationId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (operation_id < 0) {
            ToastUitl.showShort("接口数据异常，请检查数据！");
            return;
        }
        String msg = String.format(template, entity.getMemberName(), entity.getPurchaseName(), entity.getStartTime());
        // The fetched text is used as a format string whose placeholders are filled in order with
        // member name, project name and start time.
        msg = String.format(short_msg, entity.getMemberName(), entity.getPurchaseName(), entity.getStartTime());
        SendMsgDialog dialog = new SendMsgDialog();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle args = new Bundle();
        // These keys are the ones SendMsgDialog reads from its arguments.
        args.putString("tag_phone", entity.getMobile());
        args.putInt("tag_operation_id", operation_id);
        args.putString("tag_short_msg", msg);
        dialog.setArguments(args);
        dialog.show(fm, "ProjectListFragment");
    }

    /**
     * A finished signature reloads only the execute tab, from the first page.
     */
    @Subscribe
    public void onSignatureSuccess(SignatureSuccessEvent event) {
        if (tabType == 1) {
            page = 1;
            loadData();
        }
    }

    /**
     * A sent SMS reloads only the SMS tab, from the first page, so rows whose flag has changed are
     * shown again with the new state.
     */
    @Subscribe
    public void onSendSmsSuccess(SendSmsSuccessEvent event) {
        if (tabType == 0) {
            page = 1;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        page = 1;
        loadData();
    }
}
