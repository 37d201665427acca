/*
 * Hosts five tabs in the fl_content container, each shown as a child fragment: NewImageFragment
 * with argument 1, NewVideoFragment, NewFullViewFragment, NewLiveFragment and NewImageFragment
 * with argument 2. A tap on a tab row first resets all five icons, then setFragment swaps in that
 * tab's fragment, and finally the tapped tab's icon is set. Child fragments are created lazily and
 * cached by index in mFragmentlist, so returning to a tab reuses the same instance. onViewCreated
 * shows tab 0 before the click listeners are attached.
 */
package com.calratix.smartcitypad.newbeautifyfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;

import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newbeautifyfragment.newshowfragment.NewFullViewFragment;
import com.calratix.smartcitypad.newbeautifyfragment.newshowfragment.NewImageFragment;
import com.calratix.smartcitypad.newbeautifyfragment.newshowfragment.NewLiveFragment;
import com.calratix.smartcitypad.newbeautifyfragment.newshowfragment.NewVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class NewImageAllFragment extends BaseCosmetologyFragment implements View.OnClickListener {

    private ImageView iv_zhaopian, iv_shipin, iv_quanjing, iv_zhibo, iv_fengcai;
    /**
     * Cache of child fragments, keyed by tab index 0 to 4.
     */
    private final SparseArrayCompat<Fragment> mFragmentlist = new SparseArrayCompat<>();
    /**
     * Starts at -1 so the first call, setFragment(0), is not skipped as a repeat.
     */
    private int currentIndex = -1;
    private ViewGroup viewGroupContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_all, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewGroupContainer = view.findViewById(R.id.fl_content);
        // Runs before initView, so the icons start as the layout defines them.
        setFragment(0);
        initView(view);
    }


    private void initView(View view) {
        // 相册
        LinearLayout ll_zhaopian = view.findViewById(R.id.ll_zhaopian);
        LinearLayout ll_shipin = view.findViewById(R.id.ll_shipin);
        LinearLayout ll_quanjing = view.findViewById(R.id.ll_quanjing);
        LinearLayout ll_zhibo = view.findViewById(R.id.ll_zhibo);
        LinearLayout ll_fengcai = view.findViewById(R.id.ll_fengcai);

        ll_zhaopian.setOnClickListener(this);
        ll_shipin.setOnClickListener(this);
        ll_quanjing.setOnClickListener(this);
        ll_zhibo.setOnClickListener(this);
        ll_fengcai.setOnClickListener(this);

        iv_zhaopian = view.findViewById(R.id.iv_zhaopian);
        iv_shipin = view.findViewById(R.id.iv_shipin);
        iv_quanjing = view.findViewById(R.id.iv_quanjing);
        iv_zhibo = view.findViewById(R.id.iv_zhibo);
        iv_fengcai = view.findViewById(R.id.iv_fengcai);
    }


    /**
     * 选中 Tab
     */
    public void setFragment(int position) {
        // Tapping the current tab again changes no fragment, although onClick has already reset
        // and re-set the icons.
        if (currentIndex == position) {
            return;
        }

        currentIndex = position;
        // Direct children of the container with ids ll_pic, ll_video or ll_per are hidden before
        // the new fragment is placed.
        hideAllEmptyView();
        Fragment fragment = getFragmentByIndex(position);


        // replace removes the previous child fragment from the container while its instance stays
        // cached; commit applies the change asynchronously.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, fragment)
                .commit();
    }

    private void hideAllEmptyView() {
        List<Integer> ids = new ArrayList<>();
        ids.add(R.id.ll_pic);
        ids.add(R.id.ll_video);
        ids.add(R.id.ll_per);

        // Only direct children of the container are checked, not deeper descendants.
        int count = viewGroupContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroupContainer.getChildAt(i);
            if (view == null) {
                continue;
            }
            if (ids.contains(view.getId())) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the cached fragment for the index, or creates one and stores it on first use.
     */
    private Fragment getFragmentByIndex(int index) {
        Fragment fragment = mFragmentlist.get(index);
        if (fragment == null) {
            fragment = instanceFragment(index);
            mFragmentlist.put(index, fragment);
        }

        return fragment;
    }

    /**
     * Indices 0 and 4 both build NewImageFragment, with 1 and 2; any other index outside 0 to 4
     * falls back to NewImageFragment.newInstance(1).
     */
    private Fragment instanceFragment(int index) {
        switch (index) {
            case 0:
                return NewImageFragment.newInstance(1);
            case 1:
                return new NewVideoFragment();
            case 2:
                return new NewFullViewFragment();
            case 3:
                return new NewLiveFragment();
            case 4:
                return NewImageFragment.newInstance(2);

        }
        return NewImageFragment.newInstance(1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Icons are reset before the tapped tab is handled, so only the tapped tab's icon is
        // changed afterwards.
        clean();
        if (id == R.id.ll_zhaopian) {
            setFragment(0);
            iv_zhaopian.setImageResource(R.mipmap.new_zhaopian);
        } else if (id == R.id.ll_shipin) {
            setFragment(1);
            iv_shipin.setImageResource(R.mipmap.yundian_shipin_2x);
        } else if (id == R.id.ll_quanjing) {
            setFragment(2);
            iv_quanjing.setImageResource(R.mipmap.new_quanjing);
        } else if (id == R.id.ll_zhibo) {
            setFragment(3);
            iv_zhibo.setImageResource(R.mipmap.yundian_zhibo_2x);
        } else if (id == R.id.ll_fengcai) {
            setFragment(4);
            iv_fengcai.setImageResource(R.mipmap.fengcai_2x);
        }

    }

    /**
     * Sets each of the five icons back to its base drawable; onClick then sets the tapped tab's
     * own icon.
     */
    private void clean() {
        iv_zhaopian.setImageResource(R.mipmap.yundian_zhaopianwei_2x);
        iv_shipin.setImageResource(R.mipmap.yundian_shipin_wei2x);
        iv_quanjing.setImageResource(R.mipmap.full_wei);
        iv_zhibo.setImageResource(R.mipmap.yundian_zhibo_wei2x);
        iv_fengcai.setImageResource(R.mipmap.fengcai_wei2x);
    }
}
