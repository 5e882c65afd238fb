/*
 * A plain data holder for one row of an alarm list, with a getter and setter for each of its
 * eleven fields and no other logic. It carries two identifiers, the int alarmId and the String id,
 * and nothing here relates them to each other.
 */
package com.jallatec.largetransportapp.entity;

public class AlarmListEntity {
    private int alarmId;
    private String id;
    private String groupId;
    private String alarmTime;
    /**
     * alarmTimeView is stored apart from alarmTime, and neither setter derives one from the other.
     */
    private String alarmTimeView;
    private String alarmName;
    /**
     * 1 低风险, 2 中风险, 3 高风险.
     */
    private int alarmLevel;
    private String certId;
    private String posDesc;
    private String speed;
    private String recorderSpeed;

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmTimeView() {
        return alarmTimeView;
    }

    public void setAlarmTimeView(String alarmTimeView) {
        this.alarmTimeView = alarmTimeView;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    /**
     * Any int is accepted: nothing limits the level to the three documented values, and an unset
     * level reads as 0.
     */
    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getPosDesc() {
        return posDesc;
    }

    public void setPosDesc(String posDesc) {
        this.posDesc = posDesc;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getRecorderSpeed() {
        return recorderSpeed;
    }

    public void setRecorderSpeed(String recorderSpeed) {
        this.recorderSpeed = recorderSpeed;
    }
}
