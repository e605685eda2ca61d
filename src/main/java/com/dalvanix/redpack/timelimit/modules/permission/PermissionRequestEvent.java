/*
 * Queue entry that pairs a permission name, used as the matching tag, with the adapter that starts
 * its check and a required flag.
 */
package com.dalvanix.redpack.timelimit.modules.permission;

public class PermissionRequestEvent {

    private PermissionRequestAdapter mListener;
    private String mTag;
    private boolean mRequiredPermission;

    public PermissionRequestEvent(String tag, PermissionRequestAdapter l, boolean required) {
        super();
        this.mTag = tag;
        this.mListener = l;
        this.mRequiredPermission = required;
    }

    /**
     * With a null listener this does nothing, so the event stays queued with no check started.
     */
    public void request() {
        if (this.mListener != null) {
            this.mListener.request();
        }
    }

    public String getTag() {
        return this.mTag;
    }

    /**
     * PermissionActivity passes false for every event it builds.
     */
    public boolean getIsRequired() {
        return this.mRequiredPermission;
    }
}
