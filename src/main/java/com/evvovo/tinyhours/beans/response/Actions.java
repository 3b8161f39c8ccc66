/*
 * Pair of arrive and leave ints; the no-argument constructor leaves both at zero.
 */
package com.evvovo.tinyhours.beans.response;

public class Actions {
    public Actions(int arrive, int leave) {
        this.arrive = arrive;
        this.leave = leave;
    }

    public Actions() {
    }

    public int arrive;
    public int leave;
}
