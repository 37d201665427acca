package com.calratix.common.swipemenu;

import android.content.Context;

/**
 * The menu of one swiped row, handed to SwipeMenuCreator.create.
 */
public class SwipeMenu {
    private final Context mContext;

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
