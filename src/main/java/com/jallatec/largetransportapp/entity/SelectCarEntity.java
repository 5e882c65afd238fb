/*
 * Bundles three strings, carId, certId and certColor, as mutable properties whose getters return
 * them and whose setters overwrite them unchanged, with no check for null or empty input.
 */
package com.jallatec.largetransportapp.entity;

public class SelectCarEntity {
    private String carId;
    private String certId;
    private String certColor;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getCertColor() {
        return certColor;
    }

    public void setCertColor(String certColor) {
        this.certColor = certColor;
    }

}
