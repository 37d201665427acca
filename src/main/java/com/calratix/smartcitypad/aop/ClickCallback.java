package com.calratix.smartcitypad.aop;

import com.galdara.cosmetology.http.SubscriberNetCallBack;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.ClickLogEntity;
import com.calratix.smartcitypad.report_log.ReportLogManager;

/**
 * Callback for one queued log. Success calls startUpload again; failure stores the entry through
 * the click-log DAO, to be sent after the next successful send. Both do nothing when there is no
 * application instance.
 */
public class ClickCallback extends SubscriberNetCallBack<Object> {

    protected final ClickLogEntity entity;

    public ClickCallback(ClickLogEntity clickLogEntity) {
        this.entity=clickLogEntity;
    }

    @Override
    protected void onSuccess(Object data, int code) {
        if(BaseApplication.getInstance()!=null){
            ReportLogManager.getInstance().startUpload();
        }
    }

    @Override
    protected void onFailure(String message) {
        BaseApplication application = BaseApplication.getInstance();
        if (application != null) {
            application.getLogClickDao().insertOrReplace(entity);
        }
    }
}
