package com.jallatec.largetransportapp.db;

import com.jallatec.largetransportapp.common.CustomApplication;

/**
 * Owns the one OrmDBHelper of the app. The helper is opened on the application context the first
 * time a table controller asks for it.
 */
public class DBController {

    private static DBController instance;

    private OrmDBHelper helper;

    private DBController() {
        helper = new OrmDBHelper(CustomApplication.gContext);
    }

    public static synchronized DBController getInstance() {
        if (instance == null) {
            instance = new DBController();
        }
        return instance;
    }

    public OrmDBHelper getDB() {
        return helper;
    }
}
