/*
 * Stores one measurement from a meter: the device MAC, the serial number, a type code, the value,
 * the unit and the time. The device fields and the type can be changed later, but the value, unit
 * and time cannot.
 */
package com.cyvara.nova.bleproxy.entity;

/**
 * 一条检测结果。
 * type：0 早餐前血糖，1 餐后血糖，2 血酮，3 血脂，4 实时血糖（GKI 用），5 GKI 血酮，6 GKI，7 GKI 历史
 */
public class ValueEntity {

    private String mac;
    private String sn;
    private int type;
    private float value;
    private String unit;
    private long measureTime;

    public ValueEntity(String mac, String sn, int type, float value, String unit, long measureTime) {
        this.mac = mac;
        this.sn = sn;
        this.type = type;
        this.value = value;
        this.unit = unit;
        this.measureTime = measureTime;
    }

    /**
     * This constructor leaves the MAC and the serial number null and sets type 0, so callers must
     * use setType for any other kind of reading.
     */
    public ValueEntity(float value, String unit, long measureTime) {
        this(null, null, 0, value, unit, measureTime);
    }

    public String getMac() {
        return mac;
    }

    /**
     * The MAC, serial number and type have setters so they can be filled in after the reading is
     * built.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    /** 测量时间（毫秒） */
    public long getMeasureTime() {
        return measureTime;
    }
}
