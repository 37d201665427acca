/*
 * Wraps a platform Spinner in a FrameLayout with a custom arrow image drawn over its right edge.
 * The arrow comes from the arrowDrawable attribute, or a default drawable. Callers set the adapter
 * here or reach the inner Spinner directly.
 */
package com.calratix.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calratix.common.R;
import com.calratix.common.utils.DensityUtils;

public class SpinnerViewCompat extends FrameLayout {
    private final Spinner spinner;

    public SpinnerViewCompat(@NonNull Context context) {
        this(context, null);
    }

    public SpinnerViewCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerViewCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpinnerViewCompat);
        // Falls back to the module's arrow drawable when the attribute is absent.
        int arrowResId = typedArray.getResourceId(R.styleable.SpinnerViewCompat_arrowDrawable, R.drawable.arrow);
        typedArray.recycle();
        // Resolves the framework's spinnerStyle attribute id so the spinner is styled as a normal
        // platform spinner.
        int mdStyleRes = Resources.getSystem().getIdentifier("spinnerStyle", "attr", "android");
        // Spinner.MODE_DROPDOWN gives a popup list instead of a dialog.
        spinner = new Spinner(context, null, mdStyleRes, Spinner.MODE_DROPDOWN); //参数需要传mode
        spinner.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Clearing the spinner's own background leaves the ImageView as the only arrow shown.
        spinner.setBackground(null);
        // Pushes the drop-down list 40dp down.
        spinner.setDropDownVerticalOffset(DensityUtils.dp2px(context, 40));
        addView(spinner);

        ImageView imageView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtils.dp2px(context, 5);
        // Added after the spinner, the image draws above it, pinned to the end and vertically
        // centred with a 5dp margin.
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(arrowResId);
        addView(imageView);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public Spinner getSpinner() {
        return spinner;
    }

}
