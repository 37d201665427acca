/*
 * A SpringView header that only inflates the dialog_footer layout into the given container. Every
 * drag and animation callback is empty, so the header stays static while it is pulled.
 */
package com.calratix.smartcitypad.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.liaoinstan.springview.container.BaseHeader;
import com.calratix.smartcitypad.R;

public class DialogHeader extends BaseHeader {
    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot true, the inflater returns viewGroup rather than the layout's own
        // root.
        return inflater.inflate(R.layout.dialog_footer,viewGroup,true);
    }

    @Override
    public void onPreDrag(View rootView) {

    }

    @Override
    public void onDropAnim(View rootView, int dy) {

    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {

    }

    @Override
    public void onStartAnim() {

    }

    @Override
    public void onFinishAnim() {

    }
}
