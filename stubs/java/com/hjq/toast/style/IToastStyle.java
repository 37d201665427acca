// Stand-in for Toaster (com.hjq.toast, not served by any registry), written from this app's calls.
package com.hjq.toast.style;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * The look of the toasts: the view each toast shows, and where it sits on screen.
 */
public interface IToastStyle<V extends View> {
    /**
     * The toast's view. Toaster writes the message into it: the view itself when it is a
     * TextView, otherwise its child TextView with id android.R.id.message.
     */
    V createView(Context context);

    default int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }
}
