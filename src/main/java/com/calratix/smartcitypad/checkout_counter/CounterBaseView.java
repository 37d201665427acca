package com.calratix.smartcitypad.checkout_counter;

import android.content.Context;

import com.calratix.common.view.BaseViewContainer;

/**
 * A tile of the cashier dashboard grid. The adapter sets the tile's grid position as its type
 * before calling showDefaultStyle, and the tile picks its title, icon and action from it.
 */
public abstract class CounterBaseView<T> extends BaseViewContainer<T> {

    private int type;

    public CounterBaseView(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Applies the look of the tile for its type.
     */
    public abstract void showDefaultStyle();
}
