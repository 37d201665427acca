// Stand-in for com.liaoinstan.springview (SpringView; not served by any registry), written from this app's calls.
package com.liaoinstan.springview.container;

import com.liaoinstan.springview.widget.SpringView;

/** A SpringView header: its view and the callbacks while it is pulled, released and done. */
public abstract class BaseHeader implements SpringView.DragHander {
}
