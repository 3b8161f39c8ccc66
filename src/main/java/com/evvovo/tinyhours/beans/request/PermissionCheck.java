/*
 * Wraps one flag, and toString renders it as JSON-style text, e.g. true gives
 * {"needCheckPermission":true}.
 */
package com.evvovo.tinyhours.beans.request;

public class PermissionCheck {
    public boolean needCheckPermission;

    public PermissionCheck(boolean needCheckPermission) {
        this.needCheckPermission = needCheckPermission;
    }

    @Override
    public String toString() {
        // No quoting is needed because the only value is a boolean.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"needCheckPermission\":")
                .append(needCheckPermission);
        sb.append('}');
        return sb.toString();
    }
}
