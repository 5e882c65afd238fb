package com.jallatec.largetransportapp.entity;

/**
 * Passport search: type is the tab index (0..3), name the search text.
 */
public class MessageEvent7 {
    private int type;
    private String name;

    public MessageEvent7(int type, String name) {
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
