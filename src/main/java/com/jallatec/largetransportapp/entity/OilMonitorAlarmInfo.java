/*
 * Holds one oil monitor alarm entry as three strings: the alarm's name, its time and a position
 * description. The time is text, so sorting it compares characters, not instants.
 */
package com.jallatec.largetransportapp.entity;

public class OilMonitorAlarmInfo {
    private String alarmName;
    private String alarmTime;
    private String posDesc;

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getPosDesc() {
        return posDesc;
    }

    public void setPosDesc(String posDesc) {
        this.posDesc = posDesc;
    }
}
