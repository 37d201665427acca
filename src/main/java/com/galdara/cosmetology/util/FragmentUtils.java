package com.galdara.cosmetology.util;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of this module are fragments stacked in a container: add puts a page on top of the one the
 * container shows (hiding it), remove takes a page off and shows the one below again. Only
 * fragments placed in a container count as pages; helpers without a view (such as Glide's request
 * manager) are left out.
 */
public class FragmentUtils {

    public static void add(FragmentManager fm, Fragment fragment, int containerId) {
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment below = getTopIn(fm, containerId);
        if (below != null) {
            transaction.hide(below);
        }
        transaction.add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Removes every page of the container and puts fragment in their place.
     */
    public static void replace(FragmentManager fm, Fragment fragment, int containerId) {
        FragmentTransaction transaction = fm.beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName());
        // a page hidden under another one before is shown again
        if (fragment.isHidden()) {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public static void remove(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction().remove(fragment);
        Fragment below = null;
        for (Fragment f : getPages(fm)) {
            if (f != fragment && f.getId() == fragment.getId()) {
                below = f;
            }
        }
        if (below != null && below.isHidden()) {
            transaction.show(below);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The page added last, or null when there is none.
     */
    public static Fragment getTop(FragmentManager fm) {
        List<Fragment> pages = getPages(fm);
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /**
     * Every page of the manager in the order they were added, each with the pages of its own child
     * manager.
     */
    public static List<FragmentNode> getAllFragments(FragmentManager fm) {
        List<FragmentNode> nodes = new ArrayList<>();
        for (Fragment fragment : getPages(fm)) {
            List<FragmentNode> next = fragment.isAdded()
                    ? getAllFragments(fragment.getChildFragmentManager())
                    : new ArrayList<FragmentNode>();
            nodes.add(new FragmentNode(fragment, next));
        }
        return nodes;
    }

    /**
     * Lets view take the focus, so that no edit box of the page gets it (and the keyboard) on
     * opening.
     */
    public static void setViewFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    private static List<Fragment> getPages(FragmentManager fm) {
        List<Fragment> pages = new ArrayList<>();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null && fragment.getId() != 0 && !fragment.isRemoving()) {
                pages.add(fragment);
            }
        }
        return pages;
    }

    private static Fragment getTopIn(FragmentManager fm, int containerId) {
        Fragment top = null;
        for (Fragment fragment : getPages(fm)) {
            if (fragment.getId() == containerId) {
                top = fragment;
            }
        }
        return top;
    }

    public static class FragmentNode {
        public final Fragment fragment;
        public final List<FragmentNode> next;

        public FragmentNode(Fragment fragment, List<FragmentNode> next) {
            this.fragment = fragment;
            this.next = next;
        }
    }
}
