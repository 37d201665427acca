/*
 * Reconciliation screen: a left-hand list of five statistics categories drives which fragment
 * fills the content frame. onCreate builds the list in initView, obtains the fragment manager and
 * shows index 0. A tap on a list item passes its position to the adapter and to setFragment. The
 * order of statementLeftBeans must match the order of mFragment, because a list position is used
 * directly as an index into that class array.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calratix.common.base.BaseActivity;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.entity.NewStatementLeftBean;
import com.calratix.smartcitypad.newbeautifyadapter.NewLeftStatementAdapter;
import com.calratix.smartcitypad.newbeautifyfragment.statementfragment.NewActivitystatisticsFragment;
import com.calratix.smartcitypad.newbeautifyfragment.statementfragment.NewBusinessstatisticsFragment;
import com.calratix.smartcitypad.newbeautifyfragment.statementfragment.NewEmployeestatisticsFragment;
import com.calratix.smartcitypad.newbeautifyfragment.statementfragment.NewSalesstatisticsFragment;
import com.calratix.smartcitypad.newbeautifyfragment.statementfragment.NewServiceStatisticFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 图文对账
 */
public class PictorialStatementActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private FrameLayout fl_content;
    private ListView ns_list_left;
    /**
     * The position of each entry here is the index used to pick the fragment class in mFragment.
     */
    List<NewStatementLeftBean> statementLeftBeans = new ArrayList<>();
    private NewLeftStatementAdapter newLeftStatementAdapter;
    private Fragment[] mFragmentlist;//需要添加Fragment集合
    private FragmentManager fragmentManager;//Fragment管理器
    /**
     * The five fragment classes are instantiated by reflection. Each class needs a public
     * no-argument constructor, and its slot must match the label at the same position.
     */
    private Class[] mFragment = {//Fragment类集合
            NewBusinessstatisticsFragment.class,
            NewServiceStatisticFragment.class,
            NewSalesstatisticsFragment.class,
            NewEmployeestatisticsFragment.class,
            NewActivitystatisticsFragment.class,
    };
    /**
     * Starts at -1 so the first setFragment(0) call is not skipped as "already showing".
     */
    private int currentIndex = -1;

    public static void open(Context context) {
        Intent intent = new Intent(context, PictorialStatementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // This must be assigned before setFragment(0), which uses fragmentManager to begin a
        // transaction.
        fragmentManager = getSupportFragmentManager();
        mFragmentlist = new Fragment[mFragment.length];//实例多少
        setFragment(0);
    }

    private void initView() {
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF"))
                .fitsSystemWindows(true)
                .init();
        statementLeftBeans.clear();
        statementLeftBeans.add(new NewStatementLeftBean("店铺营业统计", R.mipmap.tab_one_2x));
        statementLeftBeans.add(new NewStatementLeftBean("店铺服务统计", R.mipmap.left_one_2x));
        statementLeftBeans.add(new NewStatementLeftBean("员工销售统计", R.mipmap.left_two_2x));
        statementLeftBeans.add(new NewStatementLeftBean("员工业绩统计", R.mipmap.left_thre_2x));
        statementLeftBeans.add(new NewStatementLeftBean("活动海报统计", R.mipmap.left_four_2x));
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        ns_list_left = (ListView) findViewById(R.id.ns_list_left);
        newLeftStatementAdapter = new NewLeftStatementAdapter(this, statementLeftBeans);
        ns_list_left.setAdapter(newLeftStatementAdapter);
        initListener();
    }

    public void setFragment(int tabIndex) {//通过点击按钮切换Fragment
        // Selecting the tab that is already shown returns early, so the current fragment instance
        // and its state are kept.
        if (currentIndex == tabIndex) {
            return;
        }
        currentIndex = tabIndex;
        FragmentTransaction transaction =  fragmentManager.beginTransaction();//实例化事件
        try {
            // Every switch creates a fresh fragment and replaces the previous one, so returning to
            // an earlier tab rebuilds it from scratch. If instantiation throws, the stack trace is
            // printed and the commit goes through with no replace, leaving the old fragment on
            // screen.
            transaction.replace(R.id.fl_content, (Fragment) mFragment[tabIndex].newInstance());//替换掉Fragment
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        transaction.commit();//提交改变

    }

    private void initListener() {
        ns_list_left.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_statement_new;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is given the position before the fragment switch. This happens even when the
        // tap is on the current tab, where setFragment returns early.
        newLeftStatementAdapter.setId(position);
        setFragment(position);
    }
}
