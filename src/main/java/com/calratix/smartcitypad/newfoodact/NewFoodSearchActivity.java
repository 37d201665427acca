/*
 * Lets the user search one table's dishes by free text and shows the matches in a six-column grid,
 * with a shopping-card panel for that table below. The table arrives as the serializable intent
 * extra "tableDataToSearch" and is handed to FoodShoppingCard and copied into each result's
 * facilityId. Every text change or pull-to-refresh goes through loadData. loadData first cancels
 * requests tagged with this activity, so only the latest query's response reaches the adapter.
 * EventBus is registered in onCreate and unregistered in onDestroy: a submitted order closes the
 * screen, and a buy-count change re-queries the card count.
 */
package com.calratix.smartcitypad.newfoodact;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdara.cosmetology.http.HttpManager;
import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.code.NoDoubleClickListener;
import com.calratix.common.utils.CommToast;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppLifeCycleAspect;
import com.calratix.smartcitypad.config.TextWatcherCompat;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.NewShopFoodRightEntity;
import com.calratix.smartcitypad.newfoodadapter.NewShopFoodRightAdapter;
import com.calratix.smartcitypad.newfooddialog.BuyNumberChangeEvent;
import com.calratix.smartcitypad.newfooddialog.OrderSubmitSuccessEvent;
import com.calratix.smartcitypad.view.media.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFoodSearchActivity extends BaseActivity {

    // join point handed to AppLifeCycleAspect before onDestroy runs
    private static JoinPoint.StaticPart onDestroyJoinPoint;

    static {
        // Built once at class load so each onDestroy call only wraps it with the current instance
        // instead of rebuilding the signature.
        Factory factory = new Factory("NewFoodSearchActivity.java", NewFoodSearchActivity.class);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.calratix.smartcitypad.newfoodact.NewFoodSearchActivity", "",
                        "", "", "void"), 177);
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private ContainsEmojiEditText editText;
    private NewShopFoodRightAdapter newShopFoodRightAdapter;
    private TablePageList tablePageList;



    private FoodShoppingCard shoppingCard;

    @Override
    public int getLayoutId() {
        return R.layout.act_new_search_food;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView because initView passes it straight to the shopping card.
        tablePageList = (TablePageList)getIntent().getSerializableExtra("tableDataToSearch");
        initView();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate path from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {

        shoppingCard = new FoodShoppingCard(this);

        editText = findViewById(R.id.et_input);
        swipeRefreshLayout = findViewById(R.id.searchRefresh);
        RecyclerView recyclerView = findViewById(R.id.ev_search);


        FrameLayout cardContainer = findViewById(R.id.foodSearchContainer);
        shoppingCard.attachView(cardContainer);
        shoppingCard.setTablePageList(tablePageList);
        shoppingCard.queryCount();

        // Six spans, laid out vertically, to match the modulo-6 spacing rules in the decoration
        // below.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        int offset = getResources().getDimensionPixelOffset(R.dimen.z40);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With offset d: position 0 gets left d, right d/2, top d; position 5 gets left
                // d/2, right d, top d; position 6 gets left d, top 0. Inner neighbours each give
                // d/2, so every gap between columns is d, the same as the outer margins.
                int childAdapterPosition = parent.getChildLayoutPosition(view);
                boolean isLeft = childAdapterPosition % 6 == 0;
                boolean isRight = (childAdapterPosition + 1) % 6 == 0;
                outRect.right = isRight ? offset : offset / 2;
                outRect.left = isLeft ? offset : offset / 2;
                outRect.bottom = offset;
                outRect.top = childAdapterPosition < 6 ? offset : 0;
            }
        });
        // TAG lets byNumberChange tell events raised by this adapter apart from those raised by
        // other screens.
        newShopFoodRightAdapter = new NewShopFoodRightAdapter(this, TAG, null);
        recyclerView.setAdapter(newShopFoodRightAdapter);


        setImmerseLayout(findViewById(R.id.ll));

        findViewById(R.id.tx_canle).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Runs on every keystroke. Blank input clears the list instead of sending an empty fuzzy
        // search.
        editText.addTextChangedListener(new TextWatcherCompat() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    clearData();
                } else {
                    loadData();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

    }

    /**
     * Sends the trimmed text as fuzzySearch for the current shop. Blank text just stops the
     * spinner and clears, because the swipe-refresh path can reach here with an empty field.
     */
    private void loadData() {
        String trim = editText.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            swipeRefreshLayout.setRefreshing(false);
            clearData();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", Constant.getShopInfo().getId());
        params.put("fuzzySearch", trim);
        // Page 1 with 10000 rows fetches all matches in one response, so there is no paging.
        params.put("page", 1);
        params.put("rows", 10000);


        // Drops any earlier search still in flight, so a slow response for an older prefix cannot
        // overwrite newer results.
        HttpManager.cancel(this);
        HttpManager.buildPostRequest(this, "miniappOrder/table/dishList", params)
                .execute(new SubscriberNetCallBack<List<NewShopFoodRightEntity>>() {
            @Override
            protected void onSuccess(List<NewShopFoodRightEntity> result, int id) {
                swipeRefreshLayout.setRefreshing(false);
                if (result == null || result.isEmpty()) {
                    // An empty list, not null, is passed so the adapter always holds a list that
                    // clearData can clear in place.
                    newShopFoodRightAdapter.setNewData(new ArrayList<>());
                } else {
                    for (NewShopFoodRightEntity newShopFoodRightEntity : result) {
                        // Each dish is stamped with this table's facilityId so later item actions
                        // refer to the right table.
                        newShopFoodRightEntity.facilityId = tablePageList.facilityId;
                    }
                    newShopFoodRightAdapter.setNewData(result);
                }
            }

            @Override
            protected void onFailure(String msg) {
                swipeRefreshLayout.setRefreshing(false);
                CommToast.showShortMessage(msg);
            }
        });
    }


    /**
     * Cancels any pending search first, so a late response cannot refill the list just emptied.
     * The adapter's own backing list is cleared in place before notifying.
     */
    private void clearData() {
        HttpManager.cancel(this);
        swipeRefreshLayout.setRefreshing(false);
        newShopFoodRightAdapter.getDatas().clear();
        newShopFoodRightAdapter.notifyDataSetChanged();
    }


    private static final String TAG = "searchAdapter";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(OrderSubmitSuccessEvent evet) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void byNumberChange(BuyNumberChangeEvent buyNumberChangeEvent) {
        // Events tagged with this screen's TAG skip the full rebind, and events from elsewhere
        // rebind every row. The card count is re-queried in both cases.
        if (!TextUtils.equals(TAG, buyNumberChangeEvent.from)) {
            newShopFoodRightAdapter.notifyDataSetChanged();
        }
        shoppingCard.queryCount();
    }

    @Override
    protected void onDestroy() {
        // The aspect is notified before any of this activity's own teardown runs.
        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
        AppLifeCycleAspect.aspectOf().beforeDestroy(joinPoint);
        // Outstanding searches are cancelled before super.onDestroy so no callback touches views
        // that are being destroyed.
        HttpManager.cancel(this);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
