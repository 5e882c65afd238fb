/*
 * Holds one sample for the temperature chart: a time, a speed and four temperature readings, all
 * as strings. Any reading that was never set stays null, so chart code must guard each of tempOne
 * to tempFour before parsing.
 */
package com.jallatec.largetransportapp.entity;

public class TempChartInfoEntity {
    private String lastTime;
    private String speed;
    /**
     * Four fixed slots rather than a list, so adding a fifth reading means a new field with its
     * own getter and setter.
     */
    private String tempOne;
    private String tempTwo;
    private String tempThree;
    private String tempFour;

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getTempOne() {
        return tempOne;
    }

    public void setTempOne(String tempOne) {
        this.tempOne = tempOne;
    }

    public String getTempTwo() {
        return tempTwo;
    }

    public void setTempTwo(String tempTwo) {
        this.tempTwo = tempTwo;
    }

    public String getTempThree() {
        return tempThree;
    }

    public void setTempThree(String tempThree) {
        this.tempThree = tempThree;
    }

    public String getTempFour() {
        return tempFour;
    }

    public void setTempFour(String tempFour) {
        this.tempFour = tempFour;
    }
}
