/*
 * Serializable holder for per-user cached values: a double, a long time value, two hourly display
 * counters and a raw JSON string. Each field has a plain getter and setter pair with no validation
 * and no defaults beyond Java's zero and null.
 */
package com.rensavio.android.data.entity;

import java.io.Serializable;

public class UserCacheExtEntity implements Serializable {
    /**
     * Fixed serial id, so instances serialized earlier still deserialize after fields are added;
     * changing it makes them unreadable.
     */
    private static final long serialVersionUID = -6047928297973821875L;
    private double addFriendlyValue;
    private long chatKitCtime;
    /** How many times the hourly fit-degree result was shown. */
    private int showFitDegreeHour;
    /** How many times the hourly best fit-degree result was shown. */
    private int showBestFitDegreeHour;
    /**
     * Kept as an unparsed string; nothing here checks that it is valid JSON.
     */
    private String json;

    public double getAddFriendlyValue() {
        return addFriendlyValue;
    }

    public long getChatKitCtime() {
        return chatKitCtime;
    }

    public String getJson() {
        return json;
    }

    public void setAddFriendlyValue(double addFriendlyValue) {
        this.addFriendlyValue = addFriendlyValue;
    }

    public void setChatKitCtime(long chatKitCtime) {
        this.chatKitCtime = chatKitCtime;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getShowFitDegreeHour() {
        return showFitDegreeHour;
    }

    public void setShowFitDegreeHour(int showFitDegreeHour) {
        this.showFitDegreeHour = showFitDegreeHour;
    }

    public int getShowBestFitDegreeHour() {
        return showBestFitDegreeHour;
    }

    public void setShowBestFitDegreeHour(int showBestFitDegreeHour) {
        this.showBestFitDegreeHour = showBestFitDegreeHour;
    }
}
