/*
 * Reservation record from the web service, with the inherited responseCode, holding its id,
 * contact details, a note and several forms of its date. date, dateString, timeString and
 * reservationDate are separate strings, each set and read on its own, with nothing here keeping
 * them in step.
 */
package com.sydetec.apps.washup.model;

public class Reservation extends Entity {

    private String id;
    /**
     * Shown unchanged in each reservation row; the adapter does not parse it.
     */
    private String reservationDate;
    private String userName;
    private String address;
    private String phone;
    private String note;
    private String date;
    private String dateString;
    private String timeString;
    private long dateInMilis;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * "dd.MM.yyyy HH:mm", as the web service sends it.
     */
    public String getReservationDate() {
        return reservationDate;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public void setDateInMilis(long dateInMilis) {
        this.dateInMilis = dateInMilis;
    }
}
