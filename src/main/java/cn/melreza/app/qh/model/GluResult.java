/*
 * One glucose reading. The no-argument constructor leaves every field at its default, null or 0.0
 * for gluValue, while the four-argument constructor builds a complete reading. The measuring time
 * is kept as a String and is never parsed here.
 */
package cn.melreza.app.qh.model;

/**
 * 一次血糖测量结果（上传与历史记录共用）
 */
public class GluResult {

    private String deviceSn;//血糖仪序列号
    private double gluValue;//血糖值
    private String unit;//单位，如 mmol/L
    private String measuringTime;//测量时间 yyyy-MM-dd HH:mm:ss

    public GluResult() {
    }

    public GluResult(String deviceSn, double gluValue, String unit, String measuringTime) {
        this.deviceSn = deviceSn;
        this.gluValue = gluValue;
        this.unit = unit;
        this.measuringTime = measuringTime;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public double getGluValue() {
        return gluValue;
    }

    public String getUnit() {
        return unit;
    }

    public String getMeasuringTime() {
        return measuringTime;
    }
}
