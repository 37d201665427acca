package com.calratix.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: keeps the host context in {@code context}, is its own click
 * listener (subclasses override onClick and call super first), and loads lazily: lazyLoad() runs
 * when the page becomes visible to the user, onInvisible() when it stops being visible (paging
 * away in a ViewPager, or hide()).
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;
    /**
     * Whether the page is visible to the user now (set before lazyLoad() / onInvisible() run).
     */
    protected boolean mIsVisible;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
        // A pager marks a page visible before its view exists; onActivityCreated loads it then.
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            lazyLoad();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view is ready now: a page that is already visible loads its data.
        if (getUserVisibleHint() && !isHidden()) {
            mIsVisible = true;
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsVisible = !hidden;
        if (hidden) {
            onInvisible();
        } else {
            lazyLoad();
        }
    }

    /**
     * The page became visible; subclasses load their data here.
     */
    protected void lazyLoad() {
    }

    /**
     * The page is no longer visible.
     */
    protected void onInvisible() {
    }

    @Override
    public void onClick(View v) {
    }
}
