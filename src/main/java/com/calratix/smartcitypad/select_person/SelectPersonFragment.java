/*
 * Hosts the person-selection screen: onCreateView builds a SelectPersonView with the fromPage
 * argument and returns its root view. While the view exists, the fragment is registered on
 * EventBus, and any SelectPersonEvent finishes the hosting activity on the main thread.
 */
package com.calratix.smartcitypad.select_person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calratix.smartcitypad.config.AppActivity;
import com.calratix.smartcitypad.config.AppConfigDelegation;
import com.calratix.smartcitypad.config.AppFragment;
import com.calratix.smartcitypad.config.FragmentContainerActivity;
import com.calratix.smartcitypad.payment_order.SelectPersonView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPersonFragment extends AppFragment {

	/**
	 * Argument key read by getFromPage.
	 */
	public static final String FROM_PAGE = "person_from_page";

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		updateTitle();
		// Paired with unregistering in onDestroyView, so events stop arriving once the view is
		// gone.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void closeSelf(SelectPersonEvent event) {
		mActivity.finish();
	}

	private void updateTitle() {
		if (mActivity instanceof AppActivity) {
			FragmentContainerActivity containerActivity = (FragmentContainerActivity) this.mActivity;
			containerActivity.getTitleSetting().setTitle("选择员工");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new delegation is made on each view creation and kept in the inherited mDelegation
		// field.
		mDelegation = new AppConfigDelegation();
		SelectPersonView selectPersonView = new com.calratix.smartcitypad.payment_order.SelectPersonView(mActivity, mDelegation, getFromPage());
		selectPersonView.setFromPage(getFromPage());
		return selectPersonView.getRootView();
	}

	private String getFromPage() {
		final Bundle arguments = getArguments();
		// Returns null when there are no arguments; getString also gives null when the key is
		// absent.
		if (arguments == null) {
			return null;
		}
		return arguments.getString(SelectPersonFragment.FROM_PAGE);
	}
}
