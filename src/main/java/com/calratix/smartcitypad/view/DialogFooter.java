/*
 * A SpringView footer that only inflates the dialog_footer layout into the given container. Every
 * drag and animation callback is empty, so the footer never changes while it is pulled.
 */
package com.calratix.smartcitypad.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.liaoinstan.springview.container.BaseFooter;
import com.calratix.smartcitypad.R;

public class DialogFooter extends BaseFooter {
    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Passing true attaches the layout to viewGroup, so the view returned is viewGroup itself.
        return inflater.inflate(R.layout.dialog_footer, viewGroup, true);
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
