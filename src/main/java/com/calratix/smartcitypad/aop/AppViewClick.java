package com.calratix.smartcitypad.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Native View 点击事件上报
 * <p>
 * 上报页面编号和事件编号，便于埋点统计。
 * {@link #pageCode()}
 * {@link #eventNo()}
 * {@link #pageName()}
 * {@link #eventDescribe()}
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AppViewClick {
    /**
     * 点击事件来源
     *
     * @return 事件来源
     */
    String source();

    /**
     * 页面类型/标识
     *
     * @return 页面标识
     */
    String pageCode();

    /**
     * 页面名称
     *
     * @return 页面名称
     */
    String pageName();

    /**
     * 事件编号
     *
     * @return 事件编号
     */
    int eventNo();

    /**
     * 事件描述
     *
     * @return 事件描述信息
     */
    String eventDescribe() default "";

    /**
     * 是否解析checked
     */
    boolean parseChecked() default false;
}
