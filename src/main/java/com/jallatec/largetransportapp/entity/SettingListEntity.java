/*
 * Holds one alarm setting: a numeric alarm id, its display name and an enable flag kept as text.
 * Test the flag with "1".equals(isEnable), which treats null as disabled instead of throwing.
 */
package com.jallatec.largetransportapp.entity;

public class SettingListEntity {
    private int alarmId;
    private String alarmName;
    /**
     * Text, not a boolean: "1" means enabled.
     */
    private String isEnable;

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }
}
