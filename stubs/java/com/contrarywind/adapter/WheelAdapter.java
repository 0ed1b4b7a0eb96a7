package com.contrarywind.adapter;

/**
 * WheelView（com.contrarywind）数据接口的替身：条目数、某条的显示内容、某条的下标。
 */
public interface WheelAdapter {

    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object o);
}
