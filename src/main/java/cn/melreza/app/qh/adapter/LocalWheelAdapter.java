/*
 * Lets a wheel picker show LocalDataBean items by their value: getItem returns each element's
 * getValue() instead of the element, while index lookup and item count are left to
 * ArrayWheelAdapter.
 */
package cn.melreza.app.qh.adapter;

import cn.melreza.app.qh.model.LocalDataBean;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

import java.util.List;

public class LocalWheelAdapter<T extends LocalDataBean> extends ArrayWheelAdapter<T> {

    @Override
    public int indexOf(Object o) {
        return super.indexOf(o);
    }

    @Override
    public int getItemsCount() {
        return super.getItemsCount();
    }

    @Override
    public Object getItem(int index) {
        T t = (T) super.getItem(index);
        return t.getValue();
    }

    public LocalWheelAdapter(List<T> list) {
        super(list);
    }

}
