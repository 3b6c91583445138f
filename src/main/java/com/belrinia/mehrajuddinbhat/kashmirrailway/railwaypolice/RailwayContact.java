/*
 * Holds one railway police contact, a name and two numbers, as read from the Railway_Police node.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.railwaypolice;

public class RailwayContact {


    String officalName;
    String officalMNumber;
    String officalWNumber;

    /**
     * The empty constructor and public getters and setters let Firebase's
     * getValue(RailwayContact.class) build instances, matching child keys to the properties
     * officalName, officalMNumber and officalWNumber.
     */
    public RailwayContact() {
    }

    public RailwayContact(String officalName, String officalMNumber, String officalWNumber) {
        this.officalName = officalName;
        this.officalMNumber = officalMNumber;
        this.officalWNumber = officalWNumber;
    }

    public String getOfficalName() {
        return officalName;
    }

    public void setOfficalName(String officalName) {
        this.officalName = officalName;
    }

    public String getOfficalMNumber() {
        return officalMNumber;
    }

    public void setOfficalMNumber(String officalMNumber) {
        this.officalMNumber = officalMNumber;
    }

    public String getOfficalWNumber() {
        return officalWNumber;
    }

    public void setOfficalWNumber(String officalWNumber) {
        this.officalWNumber = officalWNumber;
    }



}
