/*
 * Holds temperature statistics and formats them for display. The average, maximum and minimum
 * getters add a degree Celsius suffix to the stored text, or return "-" when it is null or empty.
 * The name getter falls back to "-" the same way, while theTemp and tempId are returned exactly as
 * stored.
 */
package com.jallatec.largetransportapp.entity;

import android.text.TextUtils;

/**
 * @Description: 温度统计信息
 */

public class TempStatisInfoEntity {
    private String tempId;
    private String tempName;
    private String theAvg;
    private String theMax;
    private String theMin;
    private String theTemp;

    public String getTheTemp() {
        return theTemp;
    }

    public void setTheTemp(String theTemp) {
        this.theTemp = theTemp;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getTempName() {
        // TextUtils.isEmpty is true for null and for a zero-length string but not for whitespace,
        // so a name of " " is returned as is.
        if (TextUtils.isEmpty(tempName)) {
            return "-";
        }
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public String getTheAvg() {
        if (TextUtils.isEmpty(theAvg)) {
            return "-";
        }
        // Setters keep the raw text, so the stored value and the getter output differ:
        // setTheAvg("25.5") followed by getTheAvg() yields "25.5°C". Passing that result back into
        // a setter would produce "25.5°C°C".
        return theAvg + "\u00B0C";
    }

    public void setTheAvg(String theAvg) {
        this.theAvg = theAvg;
    }

    public String getTheMax() {
        if (TextUtils.isEmpty(theMax)) {
            return "-";
        }
        return theMax + "\u00B0C";
    }

    public void setTheMax(String theMax) {
        this.theMax = theMax;
    }

    public String getTheMin() {
        if (TextUtils.isEmpty(theMin)) {
            return "-";
        }
        return theMin + "\u00B0C";
    }

    public void setTheMin(String theMin) {
        this.theMin = theMin;
    }
}
