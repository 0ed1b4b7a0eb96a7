/*
 * Pairs a BaseBluetooth with an int state in one object, and both values can be replaced through
 * the setters after construction.
 */
package cn.melreza.app.qh.bledevice.entity;

import com.cyvara.nova.bleproxy.entity.BaseBluetooth;

public class BleEntity {

    private BaseBluetooth bluetooth;
    /**
     * Plain int with no range check; its meaning comes from whoever builds or updates the entity.
     */
    private int state;

    public BleEntity(BaseBluetooth bluetooth, int state) {
        this.bluetooth = bluetooth;
        this.state = state;
    }

    @Override
    public String toString() {
        // Embeds the BaseBluetooth's own toString output and the raw state number.
        return "BleEneity{" +
                "bluetooth=" + bluetooth +
                ", state=" + state +
                '}';
    }

    public BaseBluetooth getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(BaseBluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
