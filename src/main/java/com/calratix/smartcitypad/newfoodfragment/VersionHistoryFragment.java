/*
 * Shows the app's release history for one trade type as a four-column table. onCreateView builds a
 * TablePanelView whose initPanelView callback creates the adapter. onViewCreated then sets the
 * title and posts one request for the whole history. The success callback fills that adapter, so
 * it relies on the view being created before onViewCreated runs. When the response carries a
 * gray-scale release, it is shown first, above the full releases.
 */
package com.calratix.smartcitypad.newfoodfragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.calratix.common.AppMetaProvider;
import com.calratix.common.entity.TradeValue;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.utils.ApiParameter;
import com.calratix.common.utils.DensityUtils;
import com.calratix.common.utils.ToastUitl;
import com.calratix.common.view.TablePanelView;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.AppFragment;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.config.TitleSetting;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.AppVersionEntity;
import com.calratix.smartcitypad.entity.VersionHistoryEntity;
import com.calratix.smartcitypad.view.Progress;

import java.util.ArrayList;
import java.util.List;

public class VersionHistoryFragment extends AppFragment {
    /**
     * Argument key under which buildArgs stores the trade type and loadData reads it back.
     */
    private static final String TYPE = "type";
    /**
     * Null until createAdapter runs inside initPanelView; loadData's success callback dereferences
     * it.
     */
    private CommonAdapter<AppVersionEntity> adapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateTitle();
        loadData();
    }

    /**
     * Only the trade type is kept. The returned bundle is meant to be set as this fragment's
     * arguments.
     */
    public static Bundle buildArgs(TradeValue tradeValue) {
        Bundle args = new Bundle();
        args.putInt(TYPE, tradeValue.getType());
        return args;
    }

    private void loadData() {
        Bundle args = getArguments();
        // Without arguments no request is sent, no progress is shown and the table stays empty.
        if (args == null) return;
        Progress.show(requireActivity());

        // Bundle.getInt yields 0 when the key is absent, so a bundle not built by buildArgs
        // requests trade 0.
        final int type = args.getInt(TYPE);
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();

        // Page 1 with a page size of 9999 asks for the whole history in a single request; the
        // screen does no paging.
        HttpManager.buildPostRequest("operations/cashier/getAppVersionHistory", "operations/cashier/getAppVersionHistory"
                , new ApiParameter().add("trade", type)
                        .add("merchantId", shopInfo.getMerchantId())
                        .add("deviceId", AppMetaProvider.getMacId())
                        .add("ipAddress", AppMetaProvider.getIpAddress())
                        .add("shopId", shopInfo.getId())
                        .add("phone", Constant.getUser().getPhone())
                        .add("pageNo", 1)
                        .add("pageSize", 9999))
                .execute(new SubscriberNetCallBack<VersionHistoryEntity>() {
                    @Override
                    protected void onSuccess(VersionHistoryEntity response, int id) {
                        Progress.dismiss();

                        List<AppVersionEntity> list = SafeObject.getList(response.fullDoseVersionList);
                        // The gray-scale release goes in at index 0 so it becomes row 1. For
                        // example, two full releases plus a gray-scale one give three rows, with
                        // the gray-scale one numbered 1.
                        if (response.grayscaleVersion != null) {
                            list.add(0, response.grayscaleVersion);
                        }
                        // The toast only informs. The adapter is still cleared below, so rows from
                        // an earlier load disappear.
                        if (list.size() <= 0) {
                            ToastUitl.showShort("暂无数据!");
                        }
                        // Replacing the data rather than appending keeps a repeated load from
                        // duplicating rows.
                        adapter.getDatas().clear();
                        adapter.getDatas().addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure the rows already shown are left as they were.
                        Progress.dismiss();
                        ToastUitl.showShort(message);
                    }
                });
    }

    private void updateTitle() {
        // The title is only changed when the host is a FragmentContainerActivity; any other host
        // keeps its own title.
        if (mActivity instanceof FragmentContainerActivity) {
            TitleSetting titleSetting = ((FragmentContainerActivity) mActivity).getTitleSetting();
            TextView titleView = titleSetting.getTitleView();

            // The title view is stretched to full width, and 50 dp of padding is then applied on
            // each side.
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            titleView.setLayoutParams(layoutParams);

            int dp2px = DensityUtils.dp2px(requireActivity(), 50);
            titleView.setPadding(dp2px, 0, dp2px, 0);

            titleSetting.setTitle("版本历史");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The column weights are 0.5, 1.5, 3 and 1, which sum to 6. Only the content column passes
        // its own gravity (start, vertically centred); the others use TitleCellView's default.
        List<TablePanelView.TitleCellView> titles = new ArrayList<>();
        titles.add(new TablePanelView.TitleCellView("序号", 0.5f));
        titles.add(new TablePanelView.TitleCellView("版本号（版本code）", 1.5f));
        titles.add(new TablePanelView.TitleCellView("内容", 3f, Gravity.START | Gravity.CENTER_VERTICAL));
        titles.add(new TablePanelView.TitleCellView("时间", 1f));
        return new TablePanelView(requireActivity(),
                new TablePanelView.OnRenderCallback() {
                    // Parsed once per callback instance instead of on every title cell.
                    private final int textColor = Color.parseColor("#333333");

                    @Override
                    public void updateTitleCell(TextView textView) {
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                        textView.setTextColor(textColor);
                        textView.setTextSize(14);
                    }

                    @Override
                    public void initPanelView(RecyclerView recyclerView, LinearLayout titleContainerView) {
                        titleContainerView.setBackgroundColor(Color.parseColor("#FFF4F5FA"));

                        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
                        // The adapter must exist before it is attached on the next line, and
                        // before loadData's callback touches its data.
                        createAdapter();
                        recyclerView.setAdapter(adapter);
                    }
                }, titles).getRootView();
    }

    private void createAdapter() {
        adapter = new CommonAdapter<AppVersionEntity>(requireActivity(), R.layout.item_version_history, new ArrayList<>()) {
            @Override
            protected void convert(ViewHolder holder, AppVersionEntity entry, int position) {
                // position is zero-based, so the first row shows "1".
                holder.setText(R.id.version_history_position, String.valueOf(position + 1));
                // Shows the version name followed by its code in parentheses, for example
                // "1.2.0(120)".
                holder.setText(R.id.version_history_version, entry.version + "(" + entry.versionCode + ")");
                holder.setText(R.id.version_history_content, entry.publishContent);
                holder.setText(R.id.version_history_create, entry.publishTime);
            }
        };
    }
}
