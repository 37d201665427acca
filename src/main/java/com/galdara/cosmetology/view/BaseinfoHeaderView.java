/*
 * A header bar with a title and an optional "more" label. The title, the label and the label's
 * visibility are read from XML attributes into fields, and the layout is inflated in the
 * constructor chain. onFinishInflate then copies those stored values into the two TextViews. The
 * setters update both the field and its TextView, so code that creates the view without XML must
 * set the texts through them.
 */
package com.galdara.cosmetology.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galdara.cosmetology.R;

public class BaseinfoHeaderView extends ConstraintLayout {

    private TextView mHeaderTextView;
    private TextView mHeaderTextMoreView;
    private String headText;
    private String headTextMore;
    private int textVisible;

    public BaseinfoHeaderView(Context context) {
        this(context, null);
    }

    public BaseinfoHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseinfoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BaseinfoHeaderView);
            headText = typedArray.getString(R.styleable.BaseinfoHeaderView_headerText);
            headTextMore = typedArray.getString(R.styleable.BaseinfoHeaderView_headeTextMore);
            // A missing attribute counts as 0, which shows the "more" label; any other value hides
            // it.
            textVisible = typedArray.getInt(R.styleable.BaseinfoHeaderView_headeTextMoreVisiable, 0);
            typedArray.recycle();
        }
        inflate(context, R.layout.cosmetology_base_info_header_view, this);
        mHeaderTextView = findViewById(R.id.text_title);
        mHeaderTextMoreView = findViewById(R.id.text_more);
        // This runs after the superclass constructor has applied any XML background, so the fixed
        // colour replaces it.
        setBackgroundColor(Color.parseColor("#EAEFF8"));
    }

    /**
     * Android calls this only after inflating the view from XML, so a view built in code never
     * gets these values from here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderTextMoreView.setVisibility(textVisible == 0 ? VISIBLE : GONE);
        mHeaderTextView.setText(headText);
        mHeaderTextMoreView.setText(headTextMore);
    }

    public void setHeadText(String headText) {
        this.headText = headText;
        mHeaderTextView.setText(headText);
    }

    public void setHeadTextMore(String headTextMore) {
        this.headTextMore = headTextMore;
        mHeaderTextMoreView.setText(headTextMore);
    }

    /**
     * Only the "more" label gets the click listener; the title stays not clickable.
     */
    public void setOnMoreClickListener(OnClickListener onClickListener) {
        mHeaderTextMoreView.setOnClickListener(onClickListener);
    }
}
