/*
 * Plain holder for notification settings: enabled flag, show time and postpone days.
 */
package com.rey.data.model;

public class NotificationSettingModel {

    public boolean enabled;
    public String showTime;
    public int postponeDays;
}
