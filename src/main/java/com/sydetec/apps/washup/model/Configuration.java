/*
 * Holds app settings that Gson fills from the JSON keys named in each SerializedName annotation.
 * The field initializers are the values an instance starts with. The about and contact getters
 * pick a language through the Client singleton.
 */
package com.sydetec.apps.washup.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.sydetec.apps.washup.Client;

import java.io.Serializable;

public class Configuration extends Entity implements Serializable {
    /**
     * The reservation count is kept as a string, starting at "1", and may be null, so callers must
     * parse and check it.
     */
    @SerializedName("reservationCount")
    @Nullable
    private String ReservationCount = "1";

    /**
     * The start and end hours start as empty strings rather than null.
     */
    @SerializedName("startHour")
    @Nullable
    private String StartHour = "";

    @SerializedName("endHour")
    @Nullable
    private String EndHour = "";

    /**
     * The about and contact texts have no initializer, so they stay null until they are set.
     */
    @SerializedName("aboutEn")
    @Nullable
    private String AboutEn;

    @SerializedName("aboutSl")
    @Nullable
    private String AboutSl;

    @SerializedName("contactEn")
    @Nullable
    private String ContactEn;

    @SerializedName("contactSl")
    @Nullable
    private String ContactSl;

    /**
     * A primitive int, so it is never null; it starts at 4.
     */
    @SerializedName("dayCount")
    private int dayCount = 4;

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    /**
     * Returns the Slovak text when Client reports Slovak, otherwise the English one. It does not
     * fall back to the other language, so it returns null when the chosen field is unset.
     */
    public String getAboutUsAsLanguage(){
        return Client.getInstance().getSlovak() ? getAboutSl() : getAboutEn();
    }

    /**
     * Same language choice as getAboutUsAsLanguage, with the same possible null result.
     */
    public String getContactUsAsLanguage(){
        return Client.getInstance().getSlovak() ? getContactSl() : getContactEn();
    }

    @Nullable
    public String getReservationCount() {
        return ReservationCount;
    }

    public void setReservationCount(@Nullable String reservationCount) {
        ReservationCount = reservationCount;
    }

    @Nullable
    public String getStartHour() {
        return StartHour;
    }

    public void setStartHour(@Nullable String startHour) {
        StartHour = startHour;
    }

    @Nullable
    public String getEndHour() {
        return EndHour;
    }

    public void setEndHour(@Nullable String endHour) {
        EndHour = endHour;
    }

    @Nullable
    public String getAboutEn() {
        return AboutEn;
    }

    public void setAboutEn(@Nullable String aboutEn) {
        AboutEn = aboutEn;
    }

    @Nullable
    public String getAboutSl() {
        return AboutSl;
    }

    public void setAboutSl(@Nullable String aboutSl) {
        AboutSl = aboutSl;
    }

    @Nullable
    public String getContactEn() {
        return ContactEn;
    }

    public void setContactEn(@Nullable String contactEn) {
        ContactEn = contactEn;
    }

    @Nullable
    public String getContactSl() {
        return ContactSl;
    }

    public void setContactSl(@Nullable String contactSl) {
        ContactSl = contactSl;
    }
}
