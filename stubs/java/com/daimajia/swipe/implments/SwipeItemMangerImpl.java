// Stand-in for com.daimajia.swipe (AndroidSwipeLayout; the served build is on the old support library), written from this app's calls.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which row of a RecyclerSwipeAdapter is open (one at a time: opening a row closes the
 * others) and restores that state when rows are rebound.
 */
public class SwipeItemMangerImpl {
    private final RecyclerSwipeAdapter<?> mAdapter;
    /**
     * Only the one-open-row behaviour is kept; the library also has a Multiple mode, chosen with
     * setMode, where rows open and close independently.
     */
    private final Set<Integer> mOpenPositions = new HashSet<>();
    private final Set<SwipeLayout> mShownLayouts = new HashSet<>();

    public SwipeItemMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        mAdapter = adapter;
    }

    public void bindView(View view, int position) {
        int resId = mAdapter.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = view.findViewById(resId);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        Object tag = swipeLayout.getTag(resId);
        PositionListener listener;
        if (tag instanceof PositionListener) {
            listener = (PositionListener) tag;
        } else {
            listener = new PositionListener();
            swipeLayout.addSwipeListener(listener);
            swipeLayout.setTag(resId, listener);
        }
        listener.position = position;
        mShownLayouts.add(swipeLayout);
        if (mOpenPositions.contains(position)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    public void closeAllItems() {
        mOpenPositions.clear();
        for (SwipeLayout layout : new ArrayList<>(mShownLayouts)) {
            layout.close(true);
        }
    }

    public void removeShownLayouts(SwipeLayout layout) {
        mShownLayouts.remove(layout);
    }

    private class PositionListener implements SwipeLayout.SwipeListener {
        int position;

        @Override
        public void onOpen(SwipeLayout layout) {
            mOpenPositions.clear();
            mOpenPositions.add(position);
            for (SwipeLayout other : new ArrayList<>(mShownLayouts)) {
                if (other != layout) {
                    other.close(true);
                }
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mOpenPositions.remove(position);
        }
    }
}
