/*
 * Lists the records that `relation()` returns for the member id from the intent, in a three-column
 * grid with pull-to-refresh and load-more, and lets each record be deleted. Refresh resets `page`
 * to 1 and replaces the list, while load-more increments `page` and appends. Both act after a 500
 * ms delay posted on a shared handler, which is cleared in `onDestroy`. A successful delete
 * triggers a refresh, and the response handler uses the requested page number to choose between
 * the empty panel, replacement, appending and stopping further loads.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.util.ToastUitl;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewZJSListBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewZJSListAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.OnNoDoubleClickListener;
import com.calratix.smartcitypad.view.Progress;

public class NewMemberZJSActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private ImageView iv_back;
    private EasyRecyclerView ev_zjs;
    /**
     * 1-based page last requested; it is incremented before a load-more request and rolled back if
     * that request fails.
     */
    private int page = 1;
    /**
     * Page size sent with each request.
     */
    private int rows = 10;
    /**
     * Member id from the intent, -1 when the extra is missing; it is sent as a string.
     */
    private int memberId;
    private Handler handler = new Handler();
    /**
     * When false, refresh and load-more pause the load-more footer instead of sending a request.
     */
    private boolean hasNetWork = true;
    private NewZJSListAdapter newZJSListAdapter;
    private FrameLayout fl_no_data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData(""+memberId,page,rows);
    }

    /**
     * The `page` parameter is captured by the callbacks and shadows the field, so each response is
     * judged by the page it asked for, not by the current field value.
     */
    private void initData(String memberId, final int page, int rows) {
        Progress.show(this);
        MyApiWrapper.getInstance().relation(memberId,page,rows).execute(new BeanCallback<NewZJSListBean>() {
            @Override
            protected void onSuccess(NewZJSListBean response, int id) {
                Progress.dismiss();
                if (response.getData()!=null){
                    // An empty first page shows the no-data panel and clears the adapter so no old
                    // records remain.
                    if (response.getData().size()==0&&page==1){
                        fl_no_data.setVisibility(View.VISIBLE);
                        ev_zjs.setVisibility(View.GONE);
                        newZJSListAdapter.clear();
                        newZJSListAdapter.notifyDataSetChanged();
                    }else if (page==1){
                        fl_no_data.setVisibility(View.GONE);
                        ev_zjs.setVisibility(View.VISIBLE);
                        newZJSListAdapter.clear();
                        newZJSListAdapter.addAll(response.getData());
                        newZJSListAdapter.notifyDataSetChanged();
                    }
                }

                // Later pages append when non-empty; a null or empty page stops the load-more
                // footer.
                if (page>1){
                    if (response.getData()!=null&&response.getData().size()>0){
                        newZJSListAdapter.addAll(response.getData());
                        newZJSListAdapter.notifyDataSetChanged();
                    }else {
                        newZJSListAdapter.stopMore();
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                Progress.dismiss();
                if (page==1){
                    fl_no_data.setVisibility(View.VISIBLE);
                    ev_zjs.setVisibility(View.GONE);
                }else {
                    // The rollback happens only if no newer request has changed `page`, e.g. page
                    // 3 fails and `page` returns to 2, so the next load-more asks for 3 again.
                    // After a refresh reset, `page` is left alone.
                    if (NewMemberZJSActivity.this.page==page){
                        NewMemberZJSActivity.this.page = page-1;
                    }
                    newZJSListAdapter.pauseMore();
                }
            }
        });

        // Delete taps from the adapter, which carry the record id and row position, are routed to
        // `requestDeleteItem`.
        newZJSListAdapter.setListener(new NewZJSListAdapter.DeleteItemClcikListener() {
            @Override
            public void deleteItem(int id, int layoutPosition) {
                requestDeleteItem(id,layoutPosition);
            }
        });


    }

    /**
     * Deletes the record by id, along with the logged-in user's id and username. On success it
     * reloads from page 1 through `onRefresh`; on failure it shows the server message.
     */
    private void requestDeleteItem(int id, int layoutPosition) {

        Progress.show(this);
      MyApiWrapper.getInstance().deleteMemberIntroduction(id,Constant.getUser().getId(),Constant.getUser().getUsername())
      .execute(new BeanCallback() {
          @Override
          protected void onSuccess(Object response, int id) {
              Progress.dismiss();
              onRefresh();
          }

          @Override
          protected void onFailure(String message) {
                Progress.dismiss();
              ToastUitl.showShort(message);
          }
      });

    }

    private void initView() {
        // Read before `onCreate` sends the first request.
        memberId = getIntent().getIntExtra("memberId",-1);
        setImmerseLayout((LinearLayout) findViewById(R.id.ll));
        iv_back = findViewById(R.id.iv_back);
        findViewById(R.id.fl_back).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onBackPressed();
            }
        });
        EasyRecyclerView easyRecyclerView = findViewById(R.id.ev_zjs);
        easyRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        easyRecyclerView.setVerticalScrollBarEnabled(false);
        easyRecyclerView.setFocusable(false);
        easyRecyclerView.setRefreshListener(this);
        ev_zjs = easyRecyclerView;
        fl_no_data = findViewById(R.id.fl_no_data);
        newZJSListAdapter = new NewZJSListAdapter(this);
        // Registers this activity as the load-more listener; the adapter then calls `onLoadMore`
        // near the list end.
        newZJSListAdapter.setMore(null,this);
        easyRecyclerView.setAdapter(newZJSListAdapter);

    }

    @Override
    public void onRefresh() {
        // Delayed by 500 ms on the shared handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork){
                    newZJSListAdapter.pauseMore();
                    return;
                }
                // Resetting to 1 makes the response take the first-page branches, which replace
                // the list.
                page = 1;
                initData(""+memberId,page,rows);
            }
        },500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork){
                    newZJSListAdapter.pauseMore();
                    return;
                }
                // Incremented before the request; `onFailure` undoes it if it is still current.
                page++;
                initData(""+memberId,page,rows);
            }
        },500);
    }

    @Override
    protected void onDestroy() {
        // Drops pending refresh and load-more runnables so none runs after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_member_zjs;
    }
}
