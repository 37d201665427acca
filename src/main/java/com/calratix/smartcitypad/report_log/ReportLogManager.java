/*
 * Uploads click log entries one at a time, newest first, from an in-memory deque, and refills the
 * deque from the database store when it runs dry. addTask queues an entry and starts a send. Each
 * startUpload call sends at most one entry, with a ClickCallback bound to that entry.
 */
package com.calratix.smartcitypad.report_log;

import com.galdara.cosmetology.http.HttpManager;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.data.db.ClickLogEntityDao;
import com.calratix.common.entity.ClickLogEntity;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.aop.ClickCallback;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

public class ReportLogManager {

	private static final String TAG = "ReportLogManager";

	/**
	 * volatile so the double-checked lock in getInstance publishes a fully built instance.
	 */
	private static volatile ReportLogManager reportLogManager;
	private ConcurrentLinkedDeque<ClickLogEntity> queue;

	private ReportLogManager() {
	}

	public static ReportLogManager getInstance() {
		if (reportLogManager == null) {
			synchronized (ReportLogManager.class) {
				if (reportLogManager == null) {
					reportLogManager = new ReportLogManager();
				}
			}
		}
		return reportLogManager;
	}

	private ConcurrentLinkedDeque<ClickLogEntity> getQueue() {
		// Lazily creates the deque under the class lock of AppViewClickAspect.
		synchronized (AppViewClickAspect.class) {
			if (queue == null) {
				queue = new ConcurrentLinkedDeque<>();
			}
		}
		return queue;
	}

	public void addTask(ClickLogEntity entity) {
		getQueue().add(entity);
		startUpload();
	}

	public void startUpload() {
		// pollLast takes the most recently added entry, so sending runs newest first.
		ClickLogEntity clickLogEntity = getQueue().pollLast();
		if (clickLogEntity != null) {
			HttpManager.buildPostRequest(TAG, clickLogEntity.cmd, clickLogEntity.data).execute(new ClickCallback(clickLogEntity));
		} else {
			try {
				ClickLogEntityDao logClickDao = BaseApplication.getInstance().getLogClickDao();
				List<ClickLogEntity> clickLogEntities = logClickDao.queryBuilder().list();
				if (!clickLogEntities.isEmpty()) {
					// Rows are deleted as they move into memory, so a later empty-queue pass does
					// not load them again. The recursive call then sends one of them, and an empty
					// store ends the chain.
					logClickDao.deleteInTx(clickLogEntities);
					getQueue().addAll(clickLogEntities);
					startUpload();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}
