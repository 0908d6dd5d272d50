/*
 * Holds one bus and its driver as six strings: bus id, number, route, driver name, phone and
 * photo. They are fixed at construction and read back through getters.
 */
package com.mivatia.schoolpts;

// A school bus and its driver
public class Bus {

    private String busId, busNumber, route, driverName, driverPhone, driverPhoto;

    /**
     * Values are stored as given, null included, with no check or parsing.
     */
    public Bus(String busId, String busNumber, String route, String driverName, String driverPhone, String driverPhoto) {
        this.busId = busId;
        this.busNumber = busNumber;
        this.route = route;
        this.driverName = driverName;
        this.driverPhone = driverPhone;
        this.driverPhoto = driverPhoto;
    }

    public String getBusId() {
        return busId;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public String getRoute() {
        return route;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }
}
