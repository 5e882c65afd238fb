/*
 * Wraps a list of OilChartInfoEntity. The constructor and the setter store the given list
 * reference rather than a copy, so changes the sender later makes to that list stay visible to
 * whoever reads it.
 */
package com.jallatec.largetransportapp.entity;

import java.util.List;

public class MessageEvent5 {
    private List<OilChartInfoEntity> oilChartInfoEntityList;

    public MessageEvent5(List<OilChartInfoEntity> oilChartInfoEntityList) {
        this.oilChartInfoEntityList = oilChartInfoEntityList;
    }

    public List<OilChartInfoEntity> getOilChartInfoEntityList() {
        return oilChartInfoEntityList;
    }

    public void setOilChartInfoEntityList(List<OilChartInfoEntity> oilChartInfoEntityList) {
        this.oilChartInfoEntityList = oilChartInfoEntityList;
    }
}
