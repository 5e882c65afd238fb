/*
 * Carries an int type together with at most one payload, an apk File or an isForce string, chosen
 * by the constructor used. Whichever payload the constructor did not set stays null, so readers
 * should pick a getter by type; the setters can still fill either one afterwards.
 */
package com.jallatec.largetransportapp.entity;

import java.io.File;

public class MessageEvent2 {
    private int type;

    private File apkFile;
    private String isForce;

    public MessageEvent2(int type) {
        this.type = type;
    }

    public MessageEvent2(int type, File apkFile) {
        this.type = type;
        this.apkFile = apkFile;
    }

    public MessageEvent2(int type, String isForce) {
        this.type = type;
        this.isForce = isForce;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public File getApkFile() {
        return apkFile;
    }

    public void setApkFile(File apkFile) {
        this.apkFile = apkFile;
    }
}
