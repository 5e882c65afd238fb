/*
 * Holds a network flag, a snackBarMessage string and an int state as mutable, Serializable fields.
 * Fields that are never set read as false, null and 0.
 */
package com.jallatec.largetransportapp.entity;

import java.io.Serializable;

public class NetInfo implements Serializable {
    private boolean netMessage;//网络标识
    private String snackBarMessage;
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isNetMessage() {
        return netMessage;
    }

    public void setNetMessage(boolean netMessage) {
        this.netMessage = netMessage;
    }

    public String getSnackBarMessage() {
        return snackBarMessage;
    }

    public void setSnackBarMessage(String snackBarMessage) {
        this.snackBarMessage = snackBarMessage;
    }
}
