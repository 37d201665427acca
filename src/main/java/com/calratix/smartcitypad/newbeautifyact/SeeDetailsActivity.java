/*
 * Shows items passed in through the launching Intent in a two-column staggered grid, either as
 * photos or as videos. The int extra "tag" picks the mode. Tags 0 and 2 use the photo adapter,
 * filled from the "data" extra. Tag 1 uses the video adapter, filled from "VideoData". onCreate
 * must run initView before initData, because initView reads the tag and creates the adapter that
 * initData then fills. A tag outside 0 to 2 leaves the grid with no adapter and no data.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.Shopshow;
import com.calratix.smartcitypad.newbeautifyadapter.PhotographSeeAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.VideoSeeAdapter;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;

import java.util.List;

public class SeeDetailsActivity extends BaseActivity {
    private EasyRecyclerView ev_photo;
    private PhotographSeeAdapter photographSeeAdapter;
    /**
     * Holds the list read from the Intent; the cast expects the extra to be a Serializable list of
     * Shopshow.DataBean.
     */
    private List<Shopshow.DataBean> data;
    /**
     * Display mode from the "tag" extra; 0 when the extra is absent.
     */
    private int tag;
    private TextView tx_name;
    private VideoSeeAdapter videoSeeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();


    }

    private void initData() {
        // Each branch must match the branch in initView that built the adapter it uses; otherwise
        // that adapter would still be null here.
        if (tag==0){
            data = (List<Shopshow.DataBean>) getIntent().getSerializableExtra("data");
            photographSeeAdapter.clear();
            photographSeeAdapter.addAll(data);
            photographSeeAdapter.notifyDataSetChanged();
            tx_name.setText("照片");
        }else if (tag==1){
            data = (List<Shopshow.DataBean>) getIntent().getSerializableExtra("VideoData");
            videoSeeAdapter.clear();
            videoSeeAdapter.addAll(data);
            videoSeeAdapter.notifyDataSetChanged();
            tx_name.setText("视频");
        }else if (tag==2){
            data = (List<Shopshow.DataBean>) getIntent().getSerializableExtra("data");
            photographSeeAdapter.clear();
            photographSeeAdapter.addAll(data);
            photographSeeAdapter.notifyDataSetChanged();
            tx_name.setText("风采");
        }
    }

    private ImageView iv_back;
    private void initView() {
        setImmerseLayout((LinearLayout) findViewById(R.id.ll));
        // Read before the adapter is chosen below; a missing extra falls back to 0, the photo
        // mode.
        tag = getIntent().getIntExtra("tag", 0);
        iv_back = findViewById(R.id.iv_back);
        tx_name = findViewById(R.id.tx_name);

        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });

        ev_photo = findViewById(R.id.ev_photo);
        // Two columns laid out vertically; a staggered grid lets each item keep its own height.
        ev_photo.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ev_photo.setVerticalScrollBarEnabled(false);
        ev_photo.addItemDecoration(new SpaceItemDecoration(20));
        ev_photo.setFocusable(false);

        if (tag==0){
            photographSeeAdapter = new PhotographSeeAdapter(this);
            ev_photo.setAdapter(photographSeeAdapter);
        }else if (tag==1){
            videoSeeAdapter = new VideoSeeAdapter(this);
            ev_photo.setAdapter(videoSeeAdapter);
        }else if (tag==2){
            photographSeeAdapter = new PhotographSeeAdapter(this);
            ev_photo.setAdapter(photographSeeAdapter);
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.act_photograph_see;
    }
}
