/*
 * Callback interface that receives the position of the item selected on a wheel.
 */
package cn.melreza.app.qh.listener;

public interface OnWheelSelectedListener {
    void onItemSelectedListener(int Position);
}
