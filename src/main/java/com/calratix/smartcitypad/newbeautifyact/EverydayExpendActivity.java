/*
 * Shows one of three expense screens in a single content frame and switches between them with
 * three text views used as tabs, whose selected state marks the current one. onCreate builds the
 * views, then creates the fragment manager and shows tab 0. Each tab click clears all three
 * selections, selects itself and calls setFragment with its index into mFragment. When the stored
 * shop list is non-empty, the shop name gets an arrow and opens a popup list. Picking a shop there
 * saves it through Constant and posts a changeExpendEvent on EventBus.
 */
package com.calratix.smartcitypad.newbeautifyact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdara.cosmetology.util.CheckNull;
import com.calratix.common.base.BaseActivity;
import com.calratix.common.entity.UserEntity;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.config.ViewUtils;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.changeExpendEvent;
import com.calratix.smartcitypad.newbeautifyadapter.AccountShopAdapter;
import com.calratix.smartcitypad.newbeautifyfragment.everydaye_expend_fragment.NewAccountsTypeFragment;
import com.calratix.smartcitypad.newbeautifyfragment.everydaye_expend_fragment.NewExpendDetailFragment;
import com.calratix.smartcitypad.newbeautifyfragment.everydaye_expend_fragment.NewExpendStatisticslFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EverydayExpendActivity extends BaseActivity {


    /**
     * fragment管理者
     */
    private FragmentManager fragmentManager;
    private Fragment[] mFragmentlist;
    /**
     * 当前选中下标
     */
    private int currentIndex = -1;
    /**
     * Tab index to screen: 0 is NewAccountsTypeFragment (iv_zmlx), 1 is NewExpendDetailFragment
     * (iv_zc_mx), 2 is NewExpendStatisticslFragment (iv_zc_tj); the indices passed in
     * OnInitListener rely on this order.
     */
    private Class[] mFragment = {
            NewAccountsTypeFragment.class,
            NewExpendDetailFragment.class,
            NewExpendStatisticslFragment.class
    };
    private FrameLayout fl_content;
    private TextView iv_zmlx;
    private TextView tv_shop_name;
    private TextView iv_zc_tj;
    private TextView iv_zc_mx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Must be assigned before setFragment(0) below, because setFragment dereferences
        // fragmentManager to begin its transaction.
        fragmentManager = getSupportFragmentManager();
        //创建数组并且把数组的长度定义为tab的size
        mFragmentlist = new Fragment[mFragment.length];
        //设置默认选择第一个tab
        setFragment(0);
    }

    private void initView() {
        immersionBar.statusBarColorInt(Color.parseColor("#FFFFFF"))
                .fitsSystemWindows(true)
                .init();
        tv_shop_name = findViewById(R.id.tv_shop_name);
        tv_shop_name.setText(Constant.getShopInfo().getShopName());
        iv_zmlx = findViewById(R.id.iv_zmlx);
        // Starts with the first tab selected, matching the setFragment(0) call in onCreate.
        iv_zmlx.setSelected(true);
        iv_zc_mx = findViewById(R.id.iv_zc_mx);
        iv_zc_mx.setSelected(false);
        iv_zc_tj = findViewById(R.id.iv_zc_tj);
        iv_zc_tj.setSelected(false);
        // With no stored shops the shop name stays plain text, with no arrow and no click handler,
        // so the popup can only open when there is a list to show.
        if (!CheckNull.isEmpty(Constant.getScShopInfoBeans())) {
            tv_shop_name.setCompoundDrawablePadding(ViewUtils.getDimension(R.dimen.z10));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_home_arrow);
            if (drawable != null) {
                // setCompoundDrawables draws the drawable at its current bounds, so they have to
                // be set first or the arrow would not show at the intended size.
                drawable.setBounds(0, 0, ViewUtils.getDimension(R.dimen.z20), ViewUtils.getDimension(R.dimen.z18));
                tv_shop_name.setCompoundDrawables(null, null, drawable, null);
            }
            tv_shop_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShopPop();
                }
            });
        }
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        OnInitListener();
    }

    /**
     * fragment数据的显示
     *
     * @param postion
     */
    public void setFragment(int postion) {
        // currentIndex starts at -1, so the first call always goes through, while tapping the tab
        // already shown does nothing and no new fragment is built.
        if (currentIndex == postion) {
            return;
        }
        currentIndex = postion;
        //开启事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        try {
            // A new fragment is created by reflection on every switch, which needs an accessible
            // no-argument constructor; if that throws, the trace is printed and the empty
            // transaction still commits, so the previous fragment stays in the frame.
            fragmentTransaction.replace(R.id.fl_content, (Fragment) mFragment[postion].newInstance());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        //事务提交
        fragmentTransaction.commit();
    }

    private void OnInitListener() {
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_zmlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all three before selecting one keeps exactly one tab marked as
                // selected.
                clean();
                iv_zmlx.setSelected(true);
                setFragment(0);
            }
        });
        iv_zc_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
                iv_zc_tj.setSelected(true);
                setFragment(2);
            }
        });
        iv_zc_mx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
                iv_zc_mx.setSelected(true);
                setFragment(1);
            }
        });
    }

    public void clean() {
        iv_zmlx.setSelected(false);
        iv_zc_mx.setSelected(false);
        iv_zc_tj.setSelected(false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.acty_every_expend;
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, EverydayExpendActivity.class));
    }


    private void showShopPop() {
        // Held final so the item listener can index it by the clicked position; the adapter is
        // built from the same list, so positions line up.
        final List<UserEntity.DataBean.ScShopInfoBean> shopList = Constant.getScShopInfoBeans();
        PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_shop_name, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(
                getResources().getDimensionPixelOffset(R.dimen.z800));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A background drawable plus outside touch lets a tap anywhere outside the popup dismiss
        // it, and focus lets it take key events such as back.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The x offset of -70 pixels moves the popup left of the shop name's left edge; it opens
        // just below the view.
        popupWindow.showAsDropDown(tv_shop_name, -70, 0);
        ListView ls_shop = (ListView) view.findViewById(R.id.ls_shop);
        ls_shop.setAdapter(new AccountShopAdapter(this, shopList));
        ls_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tv_shop_name != null) {
                    tv_shop_name.setText(shopList.get(position).getShopName());
                }
                //保存门店信息
                Constant.saveShopInfo(shopList.get(position));
                EventBus.getDefault().post(new changeExpendEvent());
                popupWindow.dismiss();
            }
        });

    }
}
