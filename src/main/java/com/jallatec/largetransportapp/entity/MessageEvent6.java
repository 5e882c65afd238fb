/*
 * Carries two lists together, TempChartInfoEntity items and TempStatisInfoEntity items, passed
 * through its single constructor or the setters. Both references are stored as given, with no copy
 * and no null check, so either list may be null, and later changes to a list by its sender are
 * seen by readers.
 */
package com.jallatec.largetransportapp.entity;

import java.util.List;

public class MessageEvent6 {
    private List<TempChartInfoEntity> tempChartInfoEntityList;
    private List<TempStatisInfoEntity> tempStatisInfoList;


    public List<TempChartInfoEntity> getTempChartInfoEntityList() {
        return tempChartInfoEntityList;
    }

    public void setTempChartInfoEntityList(List<TempChartInfoEntity> tempChartInfoEntityList) {
        this.tempChartInfoEntityList = tempChartInfoEntityList;
    }

    public List<TempStatisInfoEntity> getTempStatisInfoList() {
        return tempStatisInfoList;
    }

    public void setTempStatisInfoList(List<TempStatisInfoEntity> tempStatisInfoList) {
        this.tempStatisInfoList = tempStatisInfoList;
    }

    public MessageEvent6(List<TempChartInfoEntity> tempChartInfoEntityList, List<TempStatisInfoEntity> tempStatisInfoList) {

        this.tempChartInfoEntityList = tempChartInfoEntityList;
        this.tempStatisInfoList = tempStatisInfoList;
    }
}
