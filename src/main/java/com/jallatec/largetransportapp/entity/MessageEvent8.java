package com.jallatec.largetransportapp.entity;

/**
 * Type 1: name is the alarm total as decimal text, for the unread badge.
 */
public class MessageEvent8 {
    private int type;
    private String name;

    public MessageEvent8(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
