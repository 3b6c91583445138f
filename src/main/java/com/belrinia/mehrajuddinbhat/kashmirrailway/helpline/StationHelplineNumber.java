/*
 * Holds one station's name and phone number; the no-arg constructor and setters let Firebase build
 * it from a child of the helpline node, and HelpLine_numbers also reads its fields directly.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.helpline;

public class StationHelplineNumber {
    String stationPhoneNumber;
    String stationName;

    public StationHelplineNumber() {

    }

    /**
     * Takes the phone number first, then the station name.
     */
    public StationHelplineNumber(String stationPhoneNumber, String stationName) {
        this.stationPhoneNumber = stationPhoneNumber;
        this.stationName = stationName;
    }

    public String getStationPhoneNumber() {
        return stationPhoneNumber;
    }

    public void setStationPhoneNumber(String stationPhoneNumber) {
        this.stationPhoneNumber = stationPhoneNumber;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }
}
