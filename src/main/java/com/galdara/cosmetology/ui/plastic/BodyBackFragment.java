/*
 * Supplies the back-of-body plastic page by inflating its layout, with no further logic; inflate
 * gets false so the fragment manager attaches the view.
 */
package com.galdara.cosmetology.ui.plastic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdara.cosmetology.R;
import com.calratix.common.base.BaseFragment;

public class BodyBackFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cosmetology_fragment_plastic_back,container,false);
    }
}
