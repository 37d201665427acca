/*
 * Shows the stored search history as tags and a four-column grid of goods fetched page by page for
 * the current keyword. The keyword in input comes from a tapped tag, or from the last history row
 * when a "request" string event arrives while mIsVisible is true. Each new keyword resets pageNo
 * to 1 and calls initData with type "6". Pull-to-refresh and load-more run after a 500 ms delay on
 * handler and reuse input, so before any keyword is set they search with an empty one. initData's
 * callback replaces the grid for page 1 and appends for later pages.
 */
package com.calratix.smartcitypad.newbeautifyfragment.newsearchproductfragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.SearchTextBeanDao;
import com.calratix.common.entity.SearchTextBean;
import com.calratix.common.request.BeanCallback;
import com.calratix.common.view.SpaceItemDecoration;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewProductForBeautifyBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewGoodsForProductAdapter;
import com.calratix.smartcitypad.newbeautifyadapter.SearchHistotyAdapter;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.flowlayout.FlowTagLayout;
import com.calratix.smartcitypad.view.flowlayout.OnTagClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点击搜索显示页面，搜索产品二级页面
 */
public class NewSearchBoxFragment extends BaseCosmetologyFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Page last requested: set to 1 for a new keyword or a refresh, and incremented by onLoadMore
     * before its request.
     */
    int pageNo = 1;
    int pageSize = 12;
    private EasyRecyclerView ev_shop;
    private NewGoodsForProductAdapter newGoodsForProductAdapter;
    private Handler handler = new Handler();
    private boolean hasNetWork = true;
    private FlowTagLayout ev_history;
    private SearchHistotyAdapter newSearchHistoryAdapter;
    /**
     * Keyword passed as the text argument of every goods request; stays empty until a tag tap or a
     * "request" event sets it.
     */
    private String input = "";
    private SearchTextBeanDao search;
    private List<SearchTextBean> list;
    /**
     * History rows from the DAO; re-queried before each use so that positions and the last row
     * match the table at that moment.
     */
    private List<SearchTextBean> textBeans;
    private RelativeLayout rl,rl_de;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout parameters of the XML root are not applied.
        return inflater.inflate(R.layout.fragment_search_goods, null);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }
    /**
     * Requests one page of goods and updates the grid in the callback. The callback reads the
     * final pageNo parameter, not the field, so a response is handled by the page it was requested
     * for even if the field has changed meanwhile. Example: a request for page 3 whose data is
     * empty skips the first block and calls stopMore in the second.
     */
    private void initData( int shopId,int shopIds,String search, final int pageNo,int page, String text,String type1){
        Progress.show(getActivity());
        MyApiWrapper.getInstance().getGoodsList( shopId, shopIds,search,pageNo, page,text,type1)
                .execute(new BeanCallback<NewProductForBeautifyBean>() {

                    @Override
                    protected void onSuccess(NewProductForBeautifyBean response, int id) {
                        Progress.dismiss();
                        rl.setVisibility(View.GONE);
                        ev_shop.setVisibility(View.VISIBLE);
                            // Null data on page 1 skips this block, so the previous list stays on
                            // screen.
                            if (response.getData() != null) {
                                if (response.getData().size() == 0 && pageNo ==1) {
                                    newGoodsForProductAdapter.clear();
                                    newGoodsForProductAdapter.notifyDataSetChanged();
                                } else if (pageNo == 1) {
                                    newGoodsForProductAdapter.clear();
                                    newGoodsForProductAdapter.addAll(response.getData());
                                    newGoodsForProductAdapter.notifyDataSetChanged();
                                }
                            }
                            // Later pages only append; an empty or null page ends load-more
                            // through stopMore.
                            if (pageNo > 1) {
                                if (response.getData() != null && response.getData().size() > 0 ) {
                                    newGoodsForProductAdapter.addAll(response.getData());
                                    newGoodsForProductAdapter.notifyDataSetChanged();
                                } else {
                                    //数据全部加载完毕
                                    newGoodsForProductAdapter.stopMore();
                                }
                            }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // Only the progress dialog is dismissed; rl, the grid and pageNo keep
                        // their current state.
                        Progress.dismiss();
                    }
                });
    }
    private void initView(View view){
        // Registered on the first view creation only and unregistered only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
       // The history tags, the click handler and both event handlers all read from this DAO on the
       // application instance.
       search = BaseApplication.getInstance().getSearch();
       textBeans = search.queryBuilder().build().list();
        ev_history = (FlowTagLayout) view.findViewById(R.id.ev_history);
        rl = (RelativeLayout) view.findViewById(R.id.rl);
        rl_de = (RelativeLayout) view.findViewById(R.id.rl_de);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        rl_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Deletes every history row, posts "delete" to subscribers, then refills the tags
                 // from a fresh query so they show the emptied table; this fragment's own String
                 // handlers ignore "delete".
                 BaseApplication.getInstance().getSearch().deleteAll();
                EventBus.getDefault().post("delete");
                newSearchHistoryAdapter.clearAndAddAll( search.queryBuilder().build().list());
            }
        });

        ev_shop = (EasyRecyclerView) view.findViewById(R.id.ev_shop);
        newSearchHistoryAdapter = new SearchHistotyAdapter(getActivity());
        ev_history.setAdapter(newSearchHistoryAdapter);
        newSearchHistoryAdapter.onlyAddAll(textBeans);
        // Four-column vertical staggered grid, with a SpaceItemDecoration of 20 between items.
        ev_shop.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        ev_shop.setVerticalScrollBarEnabled(false);
        ev_shop.addItemDecoration(new SpaceItemDecoration(20));
        ev_shop.setFocusable(false);
        // Pull-to-refresh calls onRefresh, and setMore below makes the adapter call onLoadMore
        // when more items are wanted.
        ev_shop.setRefreshListener(this);
        newGoodsForProductAdapter = new NewGoodsForProductAdapter(getActivity());
        ev_shop.setAdapter(newGoodsForProductAdapter);
        newGoodsForProductAdapter.setMore(null, this);
        ev_history.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The click position indexes a fresh query, so it relies on the tags having been
                // filled from the same query in the same order.
                textBeans = BaseApplication.getInstance().getSearch().queryBuilder().build().list();
                SearchTextBean textBean = textBeans.get(position);
                input = textBean.getInputString();
                // Posts the tapped bean to other subscribers before the goods request starts.
                EventBus.getDefault().post(textBean);
                // Starts the new keyword at page 1.
                pageNo = 1;
                initData(Constant.getShopInfo().getId(),
                Constant.getUser().getMerchantId(),"",pageNo,Constant.pageSize,
            input,"6");
            }
        });


    }
    /**
     * Receives every String posted on the default EventBus, on the main thread; only "request"
     * acts. It reloads the tags and, when mIsVisible is true, searches the last row of the query
     * from page 1. With no history rows, textBeans.get(-1) throws and the catch ends the handler
     * without a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getString(String s) {
        try {
            if (s.equals("request")){
                textBeans = BaseApplication.getInstance().getSearch().queryBuilder().build().list();
                newSearchHistoryAdapter.clearAndAddAll(textBeans);
                if (mIsVisible ) {
                    input = textBeans.get(textBeans.size() - 1).getInputString();
                    pageNo = 1;
                    initData(Constant.getShopInfo().getId(),
                            Constant.getUser().getMerchantId(), "", pageNo, Constant.pageSize,
                            input,"6");
                }
            }
        }catch (Exception e){
        }
    }
    /**
     * Also receives every posted String; "updata" only refreshes the tags and starts no search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getStringToUp(String s) {
        try {
            if (s.equals("updata")){
                textBeans = BaseApplication.getInstance().getSearch().queryBuilder().build().list();
                newSearchHistoryAdapter.clearAndAddAll(textBeans);
            }
        }catch (Exception e){
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus stops delivering events to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onRefresh() {
        // After 500 ms, requests page 1 of the current keyword, which replaces the grid in
        // initData's callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newGoodsForProductAdapter.pauseMore();
                } else {
                    pageNo =1;
                    //网络好时开始请求数据，只显示第一页的数据，并且只是基本的数据，所以页数不叠加
                    initData(Constant.getShopInfo().getId(),
                            Constant.getUser().getMerchantId(), "", pageNo, Constant.pageSize,
                            input,"6");
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // After 500 ms, advances pageNo and requests that page. Example: from page 1 it asks for
        // page 2, and the callback appends it, or calls stopMore if it comes back empty.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasNetWork) {
                    newGoodsForProductAdapter.pauseMore();
                } else {
                    pageNo++;
                    initData( Constant.getShopInfo().getId(),
                            Constant.getUser().getMerchantId(), "", pageNo, Constant.pageSize,
                            input,"6");
                }
            }
        }, 500);
    }

}
