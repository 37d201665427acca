/*
 * Shows recommended articles for the current shop as a paged list with pull-to-refresh and
 * load-more, and opens an article screen when certain items are tapped. initView binds the list
 * and its click handling, and onViewCreated then requests page 1. onRefresh resets the shared
 * pageNo field to 1 and onLoadMore increments it, each after a 500 ms delay. initData fetches
 * pageSize items and either replaces the list for page 1, appends for later pages, or shows the
 * retry panel. On an empty first page or a failure, the retry panel is shown while the list's own
 * visibility is left as it was.
 */
package com.calratix.smartcitypad.newbeautifyfragment.newconsultfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.commonactivity.ArticleActivity;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.HourEntity;
import com.calratix.smartcitypad.newbeautifyadapter.HourReAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

public class NewHoursFragment extends BaseCosmetologyFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, HourReAdapter.OnItemClick {

    /**
     * Next page to request, starting at 1; load-more increments it and refresh sets it back to 1.
     */
    int pageNo = 1;
    private HourReAdapter hourReAdapter;
    private EasyRecyclerView easyRecyclerView;
    int pageSize = 10;
    private List<HourEntity.DataBean> data;
    private android.os.Handler handler = new android.os.Handler();
    /**
     * Checked before each delayed request; when false, load-more is paused instead of fetching.
     */
    private boolean hasNetWork = true;
    LinearLayout ll_empty;
    Button bt_restart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_hours, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Only the shop id is sent with the page and size; this request carries no user id.
        initData(Constant.getShopInfo().getId(),pageNo, pageSize);
    }

    /**
     * The final pageNo parameter shadows the field, so the callbacks and retry buttons below keep
     * the page this call asked for even after the field changes.
     */
    private void initData(int shopId, final int pageNo, final int pageSize) {
        Progress.show(getContext());
        MyApiWrapper.getInstance().getQuerArticleByRecommend(shopId,pageNo, pageSize).execute(new BeanCallback<HourEntity>() {
            @Override
            protected void onSuccess(HourEntity response, int id) {
                Progress.dismiss();
                if (response.getData() != null) {
                    data = response.getData();
                    // An empty first page clears the adapter and offers a retry; an empty later
                    // page is instead handled below by stopMore.
                    if (response.getData().size() == 0 && pageNo == 1) {
                        hourReAdapter.clear();
                        ll_empty.setVisibility(View.VISIBLE);
                        // Retry requests the same page again with the current shop id and hides
                        // the panel immediately.
                        bt_restart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initData(Constant.getShopInfo().getId(),pageNo, pageSize);
                                ll_empty.setVisibility(View.GONE);
                            }
                        });
                    } else if (pageNo == 1) {
                        easyRecyclerView.setVisibility(View.VISIBLE);
                        hourReAdapter.clear();
                        hourReAdapter.addAll(data);
                        hourReAdapter.notifyDataSetChanged();
                    }
                }
                // Any page after the first appends a non-empty result, while a null or empty
                // result shows the no-more footer, e.g. an empty page 3 after two pages ends
                // loading.
                if (pageNo > 1) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        hourReAdapter.addAll(data);
                        hourReAdapter.notifyDataSetChanged();
                    } else {
                        hourReAdapter.stopMore();
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                // The retry button set here requests the same page that failed, whether it was
                // page 1 or a later one.
                ll_empty.setVisibility(View.VISIBLE);
                bt_restart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData(Constant.getShopInfo().getId(),pageNo, pageSize);
                        ll_empty.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    private void initView(View view) {
        pageNo = 1;
        easyRecyclerView = (EasyRecyclerView) view.findViewById(R.id.ev_hour);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        hourReAdapter = new HourReAdapter(getContext());
        easyRecyclerView.setAdapter(hourReAdapter);
        easyRecyclerView.setVerticalScrollBarEnabled(false);
        easyRecyclerView.setFocusable(false);
        hourReAdapter.setMore(R.layout.view_more, this);
        hourReAdapter.setNoMore(R.layout.view_nomore);
        easyRecyclerView.setRefreshListener(this);
        // Only items whose preview image type is 0, 1 or 2 open ArticleActivity; taps on other
        // types do nothing. The item's article id travels as the "articleId" extra, and
        // JCVideoPlayer videos are released after the activity is started.
        hourReAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (hourReAdapter.getItem(position).getPreviewImgType()==0
                        ||hourReAdapter.getItem(position).getPreviewImgType()==1
                        ||hourReAdapter.getItem(position).getPreviewImgType()==2){
                    Intent intent = new Intent(getActivity(), ArticleActivity.class);
                    intent.putExtra("articleId", hourReAdapter.getItem(position).getArticleId());
                    startActivity(intent);
                    JCVideoPlayer.releaseAllVideos();
                }
            }
        });
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        bt_restart = (Button) view.findViewById(R.id.bt_restart);

    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        // The request runs 500 ms later on the shared handler; pageNo was already reset before
        // posting, so page 1 is fetched.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    hourReAdapter.pauseMore();
                    return;
                }
                initData(Constant.getShopInfo().getId(),pageNo, pageSize);
                pageNo = 1;
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    hourReAdapter.pauseMore();
                    return;
                }
                // The page is incremented before requesting, so after page 1 the next load-more
                // fetches page 2.
                pageNo++;
                initData(Constant.getShopInfo().getId(),pageNo, pageSize);
            }
        }, 500);

    }



    @Override
    public void OnClickToArticle(int position) {

    }


}
