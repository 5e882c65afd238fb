package com.jallatec.largetransportapp.entity;

/**
 * Posted when the network comes back, so the MQTT connection is made again.
 */
public class EventEntity2 {
    private int type;

    public EventEntity2(int type) {
        this.type = type;
    }
}
