/*
 * Builds a two-part row in code: a fixed-width, right-aligned title TextView followed by a
 * bordered, single-line message TextView, both added as children of this LinearLayout. Every
 * constructor runs init, so both children exist before bindData is called. bindData finds them by
 * child index, not by id. Sizes come from dimension resources, and text sizes are set in raw
 * pixels, so they follow those resources and not the user's font scale.
 */
package com.galdara.cosmetology.projectdetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdara.cosmetology.R;
import com.galdara.cosmetology.projectdetail.data.ProjectType;

public class StatusLayout extends LinearLayout {

    public StatusLayout(Context context) {
        super(context);
        init();
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The title must be added before the message, because bindData treats child 0 as the title and
     * child 1 as the message; swapping these calls would swap the two texts.
     */
    private void init() {
        addTitle();
        addMessage();
    }

    private void addMessage() {
        TextView txt = new TextView(getContext());
        // Height is fixed at the z60 dimension while width wraps the content, with a floor of
        // z100; longer text stays on one line and is cut with an ellipsis at the end.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.z60));
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.z20);
            txt.setLayoutParams(params);
            txt.setSingleLine();
            txt.setEllipsize(TextUtils.TruncateAt.END);
            txt.setMinWidth(getResources().getDimensionPixelOffset(R.dimen.z100));
            txt.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cosmetology_edit_text_shape));
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.z30));
            txt.setTextColor(Color.parseColor("#FF666666"));
            txt.setGravity(Gravity.CENTER);
            int p = getResources().getDimensionPixelOffset(R.dimen.z20);
            txt.setPadding(p, 0, p, 0);
        addView(txt);
    }

    private void addTitle() {
        TextView txt = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.z180), ViewGroup.LayoutParams.WRAP_CONTENT);
        txt.setLayoutParams(params);
        txt.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.z30));
        txt.setTextColor(Color.parseColor("#333333"));
        addView(txt);
    }

    /**
     * Expects a non-null type; a null serviceName or value just leaves that TextView empty.
     */
    public void bindData(ProjectType type) {
        ((TextView)getChildAt(0)).setText(type.serviceName);
        ((TextView)getChildAt(1)).setText(type.value);
    }

    public boolean isSelect() {
        return false;
    }
}
