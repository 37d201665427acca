/*
 * Switches the product screen between four category lists held as child fragments in one content
 * area. The tab views are stored in index order 0 to 3, and that index drives three things: which
 * tab is coloured as selected, which cached or tagged child is shown, and which class
 * createFragment builds. setFragment does all the switching in one child-fragment transaction: it
 * hides every child and then shows only the chosen one. A category that already exists is reused,
 * found first in the cache and then by its tag.
 */
package com.calratix.smartcitypad.newbeautifyfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.newbeautifyact.SearchGoodsActivity;
import com.calratix.smartcitypad.newbeautifyfragment.newproductfragment.NewProductForBoxFrgament;
import com.calratix.smartcitypad.newbeautifyfragment.newproductfragment.NewProductForGoodsFrgament;
import com.calratix.smartcitypad.newbeautifyfragment.newproductfragment.NewProductForServiceFragment;
import com.calratix.smartcitypad.newbeautifyfragment.newproductfragment.NewProductForServicePackInfoFragment;

/**
 * The 产品 tab: one sub-tab per goods category, 商品 (goods type 0), 服务 (1), 套餐 (3) and 套盒 (6).
 * Each sub-tab's fragment is created and added to the content area the first time it is chosen;
 * afterwards it is only shown or hidden, so it keeps its list; 商品 is shown first. 搜索 opens the
 * goods search (SearchGoodsActivity).
 */
public class NewProductFragment extends BaseCosmetologyFragment implements View.OnClickListener {

    /**
     * Cache of child fragments keyed by tab index; every fragment that setFragment shows is put
     * here.
     */
    private final SparseArrayCompat<Fragment> fragments = new SparseArrayCompat<>();
    /**
     * Index i here is the same index that setFragment and createFragment use, so the order of the
     * findViewById calls below must match the switch cases.
     */
    private final TextView[] tabs = new TextView[4];
    /**
     * Starts at -1 so the first setFragment(0) is not skipped by the same-index check.
     */
    private int currentIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_new_fragment_product, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabs[0] = view.findViewById(R.id.app_new_product_tab_goods);
        tabs[1] = view.findViewById(R.id.app_new_product_tab_service);
        tabs[2] = view.findViewById(R.id.app_new_product_tab_pack);
        tabs[3] = view.findViewById(R.id.app_new_product_tab_box);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        view.findViewById(R.id.app_new_product_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchGoodsActivity.class));
            }
        });
        // Shows the goods list and colours tab 0 once the tab views exist; setFragment needs them,
        // because it recolours every entry of tabs.
        setFragment(0);
    }

    @Override
    public void onClick(View v) {
        // Compares view identity to find the index of the tapped tab.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                setFragment(i);
            }
        }
    }

    private void setFragment(int index) {
        // A repeated tap on the current tab does nothing, which keeps the transaction from running
        // again.
        if (currentIndex == index) {
            return;
        }
        currentIndex = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(requireContext(),
                    i == index ? R.color.app_new_tab_text_selected : R.color.app_new_tab_text_normal));
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Hides every child the manager holds, not only the cached ones, so only the chosen
        // fragment is left visible.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            transaction.hide(child);
        }
        Fragment fragment = fragments.get(index);
        if (fragment == null) {
            // The tag lookup finds a child the manager already holds under this tab's tag but not
            // in the cache, so a second copy is not added.
            fragment = getChildFragmentManager().findFragmentByTag("product_tab_" + index);
        }
        if (fragment == null) {
            fragment = createFragment(index);
            // Example: the first tap on 服务 (index 1) finds nothing in the cache or under
            // "product_tab_1", builds NewProductForServiceFragment and adds it with that tag.
            transaction.add(R.id.app_new_product_content, fragment, "product_tab_" + index);
        }
        fragments.put(index, fragment);
        // The hide, add and show steps are queued and run together when the commit executes.
        transaction.show(fragment).commit();
    }

    /**
     * Indexes 1 to 3 pick their own class; 0 and any other value fall to the goods list.
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new NewProductForServiceFragment();
            case 2:
                return new NewProductForServicePackInfoFragment();
            case 3:
                return new NewProductForBoxFrgament();
            default:
                return new NewProductForGoodsFrgament();
        }
    }
}
