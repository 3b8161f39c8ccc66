/*
 * Two overtime values as boxed Doubles: they are null after the no-argument constructor and
 * autoboxed by the other.
 */
package com.evvovo.tinyhours.beans.response;

public class DefaultOv {
    public DefaultOv() {
    }

    public DefaultOv(double overtime1, double overtime2) {
        this.overtime1 = overtime1;
        this.overtime2 = overtime2;
    }

    public Double overtime1;
    public Double overtime2;


}
