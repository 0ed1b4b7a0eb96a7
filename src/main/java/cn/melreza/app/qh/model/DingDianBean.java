/*
 * Page wrapper whose list is null, not empty, when never set.
 */
package cn.melreza.app.qh.model;

import java.util.List;

/**
 * 定点医疗机构分页数据
 */
public class DingDianBean {

    private List<DingDianYiLiaoBean> list;

    public List<DingDianYiLiaoBean> getList() {
        return list;
    }
}
