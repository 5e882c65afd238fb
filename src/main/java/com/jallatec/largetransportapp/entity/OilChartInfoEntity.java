/*
 * Holds one sample for the oil chart: a time, an oil reading and a speed, all as strings, so chart
 * code must parse oil and speed before plotting.
 */
package com.jallatec.largetransportapp.entity;

public class OilChartInfoEntity {
    private String lastTime;
    private String oil;
    private String speed;

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getOil() {
        return oil;
    }

    public void setOil(String oil) {
        this.oil = oil;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
