/*
 * Groups an address, an actions object and a float range value; the no-arg constructor leaves them
 * null, null and 0.
 */
package com.evvovo.tinyhours.beans.response;

public class Locations{
    public Address address;
    public Actions actions;
    public float rangeAwareness;

    public Locations(){

    }

    public Locations(Address address, Actions actions, float rangeAwareness){
        this.address = address;
        this.actions = actions;
        this.rangeAwareness = rangeAwareness;
    }
}
