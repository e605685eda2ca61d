/*
 * Base class for modules that ModuleServices creates, loads and dispatches to. Each instance holds
 * its own map from service name to service object, filled through registerService and read back by
 * ModuleServices via findService. The class overloads key by simple class name, so
 * registerService(Foo.class, s) and findService("Foo") reach the same entry. load and unload are
 * empty hooks, called when the module is cached and when it is removed. The startActivity helpers
 * build an explicit Intent for the given class and start it from the given context or activity.
 */
package com.dalvanix.redpack.timelimit.services.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseModule {
    private Map<String, Object> mServiceMap = new HashMap<String, Object>();

    /**
     * ModuleServices calls this once, with the context given to its register, before the module is
     * cached, so a subclass can register its services here.
     */
    protected void load(Context context) {

    }

    protected void unload(Context context) {

    }

    protected void registerService(String serviceName, Object service) {
        mServiceMap.put(serviceName, service);
    }

    protected void registerService(Class cls, Object service) {
        mServiceMap.put(cls.getSimpleName(), service);
    }

    protected void unregisterService(String serviceName) {
        mServiceMap.remove(serviceName);
    }

    protected void unregisterService(Class cls) {
        unregisterService(cls.getSimpleName());
    }

    protected Object findService(String serviceName) {
        return mServiceMap.get(serviceName);
    }

    protected Object findService(Class cls) {
        return findService(cls.getSimpleName());
    }

    protected void removeAllServices() {
        mServiceMap.clear();
    }

    protected void startActivity(Context context, Class activityClass, int flags) {
        Intent intent = new Intent(context, activityClass);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    protected void startActivity(Context context, Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        context.startActivity(intent);
    }

    protected void startActivity(Context context, Class activityClass, Bundle values) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtras(values);
        context.startActivity(intent);
    }

    protected void startActivity(Context context, Class activityClass, Bundle values, int flags) {
        Intent intent = new Intent(context, activityClass);
        intent.setFlags(flags);
        intent.putExtras(values);
        context.startActivity(intent);
    }

    protected void startActivityForResult (Activity activity, Class cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        activity.startActivityForResult(intent, requestCode);
    }

    protected void startActivityForResult (Activity activity, Class cls, int requestCode, Bundle values) {
            Intent intent = new Intent(activity, cls);
            intent.putExtras(values);
            activity.startActivityForResult(intent, requestCode);
    }

    protected void startActivityForResult (Activity activity, Class cls, int requestCode, int flags, Bundle values) {
            Intent intent = new Intent(activity, cls);
            intent.setFlags(flags);
            intent.putExtras(values);
            activity.startActivityForResult(intent, requestCode);
    }

    /**
     * URL dispatch in ModuleServices stops unless this returns true for the method name, so a
     * subclass must override it to expose any method by URL.
     */
    protected boolean canPerformMethod (String methodName) {
        return false;
    }
}
