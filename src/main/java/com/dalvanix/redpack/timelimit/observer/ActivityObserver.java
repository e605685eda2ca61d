/*
 * Lifecycle observer whose subclass's onActivityDestory runs when the observed owner reaches
 * ON_DESTROY, once added to that lifecycle.
 */
package com.dalvanix.redpack.timelimit.observer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 页面销毁时回调
 */
public abstract class ActivityObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public abstract void onActivityDestory();
}
