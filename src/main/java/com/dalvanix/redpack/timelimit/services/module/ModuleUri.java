package com.dalvanix.redpack.timelimit.services.module;

import android.net.Uri;

import com.dalvanix.redpack.timelimit.base.Session;
import com.dalvanix.redpack.timelimit.utils.StringUtil;

public class ModuleUri {
    private String moduleName;
    private String methodName;
    private String serviceName;
    private String paramers;
    private Session mSession;

    public Session getSession() {
        return mSession;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getParamers() {
        return paramers;
    }

    @Override
    public String toString() {
        return "ModuleUri{" +
                ", moduleName='" + moduleName + '\'' +
                ", methodName='" + methodName + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", paramers='" + paramers + '\'' +
                '}';
    }

    /**
     * Same test as Builder.verify; neither the parameter string nor the Session is required.
     */
    public boolean verify() {
        return !StringUtil.isNullOrEmpty(moduleName) && !StringUtil.isNullOrEmpty(methodName) && !StringUtil.isNullOrEmpty(serviceName);
    }

    private ModuleUri() {

    }

    public static Builder build(Uri uri) {
        return new Builder(uri);
    }

    public static Builder build(String strUri) {
        Uri uri = Uri.parse(strUri);
        return build(uri);
    }

    public static class Builder {
        private Uri url;
        private String mModuleName;
        private String mParamers;
        private String mServiceName;
        private String mMethodName;

        public Builder(Uri url) {
            this.url = url;
            mModuleName = url.getHost();
            String path = url.getPath();
            // paramers keeps the whole URI text, not just the query, and this is what
            // ModuleServices logs as params.
            mParamers = url.toString();
            if (!StringUtil.isNullOrEmpty(path)) {
                // The path must hold exactly two segments after the leading slash. "/order/open"
                // gives service order and method open, while "/order" or "/a/b/c" leaves both
                // null, so verify fails. A trailing slash still works, because split drops
                // trailing empty strings.
                String[] array = path.substring(1).split("/");
                if (array.length == 2) {
                    //servicename/methodname
                    mServiceName = array[0];
                    mMethodName = array[1];
                }
            }

        }

        public boolean verify() {
            return !StringUtil.isNullOrEmpty(mModuleName) && !StringUtil.isNullOrEmpty(mMethodName) && !StringUtil.isNullOrEmpty(mServiceName);
        }

        public ModuleUri build() {
            ModuleUri moduleUri = new ModuleUri();

            Session session = null;

            // ?key=value&key1=value
            String query = url.getQuery();
            // Without a query the session stays null, so the module method receives a null
            // Session.
            if (!StringUtil.isNullOrEmpty(query)) {
                String[] array = query.split("&");

                if (array != null && array.length != 0) {
                    session = new Session();
                    for (String keyVal : array) {
                        String[] item = keyVal.split("=");

                        // Only key=value pairs with a single equals sign are kept, so "flag" or
                        // "a=1=2" is skipped. A repeated key goes to Session.put each time, in
                        // query order.
                        if (item != null && item.length == 2) {
                            session.put(item[0], item[1]);
                        }
                    }
                }
            }

            moduleUri.mSession = session;
            moduleUri.moduleName = mModuleName;
            moduleUri.methodName = mMethodName;
            moduleUri.serviceName = mServiceName;
            moduleUri.paramers = mParamers;
            return moduleUri;
        }
    }
}
