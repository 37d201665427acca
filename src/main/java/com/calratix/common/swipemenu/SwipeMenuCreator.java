/*
 * Single-method hook that receives a SwipeMenu through create for the implementer to set up.
 */
package com.calratix.common.swipemenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
