/*
 * History page wrapper: total is stored separately from list, so it need not equal list.size().
 */
package cn.melreza.app.qh.model;

import java.util.List;

/**
 * 血糖历史记录分页数据
 */
public class GluHisBean {

    private int total;
    private List<GluResult> list;

    public int getTotal() {
        return total;
    }

    public List<GluResult> getList() {
        return list;
    }
}
