/*
 * A plain holder for one station's name and its details text. StationDetails_List fills it from
 * Firebase children and reads it back through the getters.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.stationdetails;

public class StationDetail {

    String stationName;

    /**
     * DataSnapshot.getValue(StationDetail.class) needs this no-argument constructor to create the
     * object before it sets the properties.
     */
    public StationDetail() {
    }

    public StationDetail(String stationName, String stationDetails) {
        this.stationName = stationName;
        this.stationDetails = stationDetails;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationDetails() {
        return stationDetails;
    }

    public void setStationDetails(String stationDetails) {
        this.stationDetails = stationDetails;
    }

    String stationDetails;

}
