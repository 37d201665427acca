// Stand-in for com.daimajia.swipe (AndroidSwipeLayout; the served build is on the old support library), written from this app's calls.
package com.daimajia.swipe;

/** A SwipeListener whose callbacks do nothing; override the ones needed. */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
