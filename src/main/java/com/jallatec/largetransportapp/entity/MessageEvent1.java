package com.jallatec.largetransportapp.entity;

/**
 * Posted when the user picks another station or fleet, so the pages reload (type 1).
 */
public class MessageEvent1 {
    private int type;

    public MessageEvent1(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
