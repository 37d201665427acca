/*
 * Wraps a response whose data is a list of InterviewListBean entries; the list is null until set.
 */
package com.calratix.smartcitypad.entity;

import com.calratix.common.entity.BaseMode;

import java.util.List;

/**
 * 顾客回访详情
 */
public class CustomerInterviewDetailBean extends BaseMode{

    private List<InterviewListBean> data;

    public List<InterviewListBean> getData() {
        return data;
    }

    public void setData(List<InterviewListBean> data) {
        this.data = data;
    }
}
