package com.jallatec.largetransportapp.entity;

/**
 * Type 1: show the alarms of the car whose plate is parameter. Type 2: alarm settings changed.
 */
public class MessageEvent3 {
    private int type;
    private String parameter;

    public MessageEvent3(int type, String parameter) {
        this.type = type;
        this.parameter = parameter;
    }

    public int getType() {
        return type;
    }

    public String getParameter() {
        return parameter;
    }
}
