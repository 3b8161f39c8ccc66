/*
 * Wraps a single update flag, set by the only constructor and printed as {"update":true} or
 * {"update":false}.
 */
package com.evvovo.tinyhours.beans.response;

public class LocationPermissionUpdate {
    public boolean update;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"update\":").append(update);
        sb.append('}');
        return sb.toString();
    }

    public LocationPermissionUpdate(boolean update) {
        this.update = update;
    }
}
