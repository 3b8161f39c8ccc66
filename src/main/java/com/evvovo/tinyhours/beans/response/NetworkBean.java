/*
 * Holds one private availability flag that only the constructor sets. The class has no getter, so
 * toString, which prints {"newWorkAvailable":...}, is the only way the value leaves the object.
 */
package com.evvovo.tinyhours.beans.response;

public class NetworkBean {

    private boolean newWorkAvailable;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"newWorkAvailable\":").append(newWorkAvailable);
        sb.append('}');
        return sb.toString();
    }

    public NetworkBean(boolean newWorkAvailable) {
        this.newWorkAvailable = newWorkAvailable;
    }

}
