/*
 * Contract for a component that receives the Application object through init.
 */
package com.calratix.common.interfaces;

import android.app.Application;

public interface IComponentApplication {
	void init(Application application);
}
