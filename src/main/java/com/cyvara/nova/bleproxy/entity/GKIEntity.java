/*
 * Stores a GKI reading together with the glucose and ketone readings it belongs to. The value is
 * taken as given, not computed here.
 */
package com.cyvara.nova.bleproxy.entity;

/**
 * GKI 结果（血糖 mmol/L ÷ 血酮 mmol/L），带着算出它的血糖和血酮
 */
public class GKIEntity extends ValueEntity {

    private ValueEntity glucose;
    private ValueEntity ketone;

    /**
     * The glucose and ketone readings are stored as passed and may be null.
     */
    public GKIEntity(String mac, String sn, int type, float value, String unit, long measureTime,
                     ValueEntity glucose, ValueEntity ketone) {
        super(mac, sn, type, value, unit, measureTime);
        this.glucose = glucose;
        this.ketone = ketone;
    }

    public ValueEntity getGlucose() {
        return glucose;
    }

    public ValueEntity getKetone() {
        return ketone;
    }
}
