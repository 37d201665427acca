/*
 * Base for view holders that own a root view and take data of type T through bindData and
 * refreshPage. One constructor builds the root through the subclass's createView and the other
 * adopts a view it is given.
 */
package com.calratix.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseViewContainer<T> {


    protected LayoutInflater inflater;
    protected View rootView;
    public  Context mContext;



    public BaseViewContainer(Context context) {
        this.mContext = context;
        // The hook runs before inflater is set, so an override sees inflater as null. The
        // view-passing constructor never calls this hook or createView.
        beforeCreateView();
        this.inflater = LayoutInflater.from(context);
        this.rootView = createView();

    }

    public BaseViewContainer(Context context,View view){
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.rootView = view;
    }

    public View getRootView() {
        return rootView;
    }

    protected void beforeCreateView() {

    }

    protected abstract View createView();

    public abstract void bindData(T data);



    public abstract void refreshPage(T data);

}
