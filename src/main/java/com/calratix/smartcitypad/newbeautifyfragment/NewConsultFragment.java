/*
 * Fragment with two text tabs over one content area. Either click funnels through setFragment with
 * index 0 or 1, which updates both tab colours, takes the fragment from a cache or creates and
 * caches it, and puts it in the content area with a child transaction. The cache and currentIndex
 * are the shared state; onViewCreated must run first so the tab views exist before any setFragment
 * call.
 */
package com.calratix.smartcitypad.newbeautifyfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newbeautifyfragment.newconsultfragment.NewDynamicsFragment;
import com.calratix.smartcitypad.newbeautifyfragment.newconsultfragment.NewHoursFragment;

/**
 * The 咨询 tab of the beauty salon (and 资讯 tab of the waiter pad): the shop's dynamics (动态) and
 * its recommended articles (24小时). Each sub-tab's fragment is created the first time it is chosen,
 * cached, and swapped into the content area; 动态 is shown first.
 */
public class NewConsultFragment extends BaseCosmetologyFragment implements View.OnClickListener {

    /**
     * Holds one fragment per index, 0 and 1, so a tab shown again reuses its instance.
     */
    private final SparseArrayCompat<Fragment> fragments = new SparseArrayCompat<>();
    private TextView dynamicsTab, hoursTab;
    /**
     * Starts at -1 so the first setFragment(0) is not skipped by the equality guard.
     */
    private int currentIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_new_fragment_consult, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dynamicsTab = view.findViewById(R.id.app_new_consult_tab_dynamics);
        hoursTab = view.findViewById(R.id.app_new_consult_tab_hours);
        dynamicsTab.setOnClickListener(this);
        hoursTab.setOnClickListener(this);
        // Builds the first tab during view creation, so the content area is never empty.
        setFragment(0);
    }

    @Override
    public void onClick(View v) {
        // Only the hours tab maps to 1. Any other view sent here counts as the first tab.
        setFragment(v == hoursTab ? 1 : 0);
    }

    private void setFragment(int index) {
        // Tapping the tab already shown does no transaction, so its fragment is not rebuilt.
        if (currentIndex == index) {
            return;
        }
        currentIndex = index;
        // Both tabs are recoloured on every switch, so exactly one shows the selected colour.
        dynamicsTab.setTextColor(ContextCompat.getColor(requireContext(),
                index == 0 ? R.color.app_new_tab_text_selected : R.color.app_new_tab_text_normal));
        hoursTab.setTextColor(ContextCompat.getColor(requireContext(),
                index == 1 ? R.color.app_new_tab_text_selected : R.color.app_new_tab_text_normal));
        // SparseArrayCompat returns null for an index not yet stored, which triggers creation.
        Fragment fragment = fragments.get(index);
        if (fragment == null) {
            fragment = index == 1 ? new NewHoursFragment() : new NewDynamicsFragment();
            fragments.put(index, fragment);
        }
        // replace removes the fragment shown before. When its cached instance is added again
        // later, its fields persist but its view is built anew. There is no back stack, so Back
        // does not undo a tab switch.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.app_new_consult_content, fragment)
                .commit();
    }
}
