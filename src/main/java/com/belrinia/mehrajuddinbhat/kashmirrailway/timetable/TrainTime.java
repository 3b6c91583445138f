/*
 * Holds one train's times as plain strings. The test data stores "--" where a train starts, and
 * this class never parses the values as clock times.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway.timetable;

/**
 * One entry of upTrainsList or downTrainsList, filled by Firebase from the child keys of the
 * same names.
 */
public class TrainTime {
    String arrivalTime;
    String depTime;
    String trainInfo;
    String trainNumber;

    /**
     * Firebase needs this constructor, then fills each field from the child key matching its
     * getter's name.
     */
    public TrainTime() {
    }

    public TrainTime(String arrivalTime, String depTime, String trainInfo, String trainNumber) {
        this.arrivalTime = arrivalTime;
        this.depTime = depTime;
        this.trainInfo = trainInfo;
        this.trainNumber = trainNumber;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDepTime() {
        return depTime;
    }

    public String getTrainInfo() {
        return trainInfo;
    }

    public String getTrainNumber() {
        return trainNumber;
    }
}
