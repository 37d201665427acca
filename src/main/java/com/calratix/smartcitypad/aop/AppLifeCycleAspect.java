/*
 * Closes the shared progress indicator just before any Activity subclass runs onDestroy, so it
 * does not outlive the screen that showed it. One instance is created when the class loads.
 * aspectOf returns that instance; if creating it threw, aspectOf throws and attaches the saved
 * cause.
 */
package com.calratix.smartcitypad.aop;

import com.calratix.smartcitypad.view.Progress;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Listener activity生命周期回调
 */
@Aspect
public class AppLifeCycleAspect {

    /**
     * Matches onDestroy with no arguments, any return type, on android.app.Activity and every
     * subclass of it.
     */
    @Pointcut("execution(* android.app.Activity+.onDestroy())")
    public void destroy() {
    }

    @Before("destroy()")
    public void beforeDestroy(JoinPoint joinPoint) {
        // Runs before the onDestroy body, so the progress indicator is gone before the Activity
        // tears down its own state.
        Progress.dismiss();
    }

    public static AppLifeCycleAspect aspectOf() {
        // Null only when the static initializer caught an exception while creating the instance.
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.calratix.smartcitypad.aop.AppLifeCycleAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static Throwable initFailureCause;

    public static AppLifeCycleAspect ajc$perSingletonInstance;

    static {
        try {
            postClinit();
        } catch (Throwable thr) {
            initFailureCause = thr;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new AppLifeCycleAspect();
    }
}
