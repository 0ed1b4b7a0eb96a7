/*
 * Marks a GKI reading as coming from the meter's exported history rather than a live measurement.
 */
package com.cyvara.nova.bleproxy.entity;

/**
 * 从仪器导出的一条 GKI 历史记录
 */
public class GKIHistoryEntity extends GKIEntity {

    public GKIHistoryEntity(String mac, String sn, int type, float value, String unit, long measureTime,
                            ValueEntity glucose, ValueEntity ketone) {
        super(mac, sn, type, value, unit, measureTime, glucose, ketone);
    }
}
