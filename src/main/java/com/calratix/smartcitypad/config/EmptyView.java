/*
 * Empty-state view inflated from view_empty, showing an image and a message that callers set; it
 * takes no data, so bindData and refreshPage do nothing.
 */
package com.calratix.smartcitypad.config;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratix.common.view.BaseViewContainer;
import com.calratix.smartcitypad.R;

/**
 * @Description: 空页面
 **/
public class EmptyView extends BaseViewContainer<Void> {

	private ImageView emptyImg;
	private TextView messageTxt;

	public EmptyView(Context context) {
		super(context);

		// The lookups follow super(context) because they read rootView, which must be set by then.
		emptyImg = rootView.findViewById(R.id.empty_img);
		messageTxt = rootView.findViewById(R.id.empty_txt);
	}

	public void setImageSize(int width, int height) {
		// The cast assumes the image sits in a LinearLayout; sizes are in pixels.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyImg.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		emptyImg.setLayoutParams(layoutParams);
	}

	public void setImageResource(int resId) {
		emptyImg.setImageResource(resId);
	}

	public void setEmptyTxt(String message) {
		messageTxt.setText(message);
	}

	@Override
	protected View createView() {
		return View.inflate(mContext, R.layout.view_empty, null);
	}

	@Override
	public void bindData(Void mData) {

	}

	@Override
	public void refreshPage(Void mData) {

	}
}
