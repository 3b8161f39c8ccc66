/*
 * Plain holder for a place's name and its latitude and longitude.
 */
package com.evvovo.tinyhours.beans.response;

//a job's place (Locations.address)
public class Address {
    public String placeName;
    public double latitude;
    public double longitude;

    public Address() {
    }
}
