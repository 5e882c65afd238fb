package com.jallatec.largetransportapp.entity;

public class AlarmTypeListEntity {
    private String alarmId;
    private String alarmName;
    /**
     * Group of the alarm type: "0", "1" or "2".
     */
    private String alarmSource;
    /**
     * Selection state on this device only; the server does not send it.
     */
    private boolean checked;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmSource() {
        return alarmSource;
    }

    public void setAlarmSource(String alarmSource) {
        this.alarmSource = alarmSource;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
