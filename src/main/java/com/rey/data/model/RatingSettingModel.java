/*
 * Plain holder for rating settings: day and count thresholds, postpone days and a layout row.
 */
package com.rey.data.model;

public class RatingSettingModel {

    public boolean enabled;
    public int usedDays;
    public int appStartCount;
    public int lastCrashDays;
    public int maxDismissals;
    public int postponeDays;
    public int layoutRow;
}
