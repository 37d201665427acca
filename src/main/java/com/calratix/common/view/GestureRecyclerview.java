/*
 * A RecyclerView that calls an optional listener with itself whenever a touch begins on it. The
 * listener does not consume the touch, so scrolling and item clicks behave as usual.
 */
package com.calratix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calratix.common.interfaces.Function;

public class GestureRecyclerview extends RecyclerView {

    public Function<View> clickListener;

    public void setClickListener(Function<View> clickListener) {
        this.clickListener = clickListener;
    }





    public GestureRecyclerview(@NonNull Context context) {
        super(context);
    }

    public GestureRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // ACTION_DOWN goes through interception before any child sees it, so the listener fires
        // for every new touch over the list, even over an item. Later events of the same gesture
        // are ignored.
        if(e!=null && e.getAction() == MotionEvent.ACTION_DOWN &&clickListener!=null){
            clickListener.run(this);
        }
        return super.onInterceptTouchEvent(e);
    }
}
