/*
 * Firebase maps a station's stationName onto this class through the no-argument constructor and
 * the getter.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.timetable;

/**
 * One child of "TimeTable_New", filled by Firebase from its stationName.
 */
public class Station {
    String stationName;

    public Station() {
    }

    public Station(String stationName) {
        this.stationName = stationName;
    }

    public String getStationName() {
        return stationName;
    }
}
