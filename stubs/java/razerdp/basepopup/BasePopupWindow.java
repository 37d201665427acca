// Stand-in for BasePopup 2.x (razerdp.basepopup, not served by any registry), written from this app's calls.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * A PopupWindow wrapper. The constructor asks the subclass for its content view
 * (onCreateContentView), so findViewById works right after super(...). Shown centred in the
 * window, below an anchor view, or at a window position.
 */
public abstract class BasePopupWindow {
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    private final Context context;
    private final PopupWindow popupWindow;
    private final View contentView;
    private Animation showAnimation;
    private OnDismissListener onDismissListener;

    public BasePopupWindow(Context context) {
        this(context, WRAP_CONTENT, WRAP_CONTENT);
    }

    public BasePopupWindow(Context context, int width, int height) {
        this.context = context;
        contentView = onCreateContentView();
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    /** The popup's content; called once, from the constructor. */
    public abstract View onCreateContentView();

    /** Inflates a layout for the content. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    /** Colour behind the content, inside the popup's bounds. */
    public BasePopupWindow setBackgroundColor(int color) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    /** Whether the popup may extend over the status bar (outside the window's bounds). */
    public BasePopupWindow setPopupWindowFullScreen(boolean fullScreen) {
        popupWindow.setClippingEnabled(!fullScreen);
        return this;
    }

    /** Played on the content each time the popup shows. */
    public BasePopupWindow setShowAnimation(Animation animation) {
        showAnimation = animation;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    /** Shows the popup centred in the activity window. */
    public void showPopupWindow() {
        View root = windowRoot();
        if (root != null) {
            popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
            animateIn();
        }
    }

    /** Shows the popup below the anchor view. */
    public void showPopupWindow(View anchorView) {
        popupWindow.showAsDropDown(anchorView);
        animateIn();
    }

    /** Shows the popup with its top-left corner at the given window position. */
    public void showPopupWindow(int x, int y) {
        View root = windowRoot();
        if (root != null) {
            popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, x, y);
            animateIn();
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void animateIn() {
        if (showAnimation != null && contentView != null) {
            contentView.startAnimation(showAnimation);
        }
    }

    private View windowRoot() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? ((Activity) c).getWindow().getDecorView() : null;
    }

    /** Told when the popup has closed. */
    public interface OnDismissListener {
        void onDismiss();
    }
}
