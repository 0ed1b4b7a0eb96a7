/*
 * Holds one guide category: its name and the guides listed under it, where each guide carries only
 * its id.
 */
package cn.melreza.app.qh.model;

import java.util.List;

/**
 * 办事指南：一个事项分类及其下的指南
 */
public class WorkGuideBean {

    private String amTypeName;
    private List<ListBean> list;

    public String getAmTypeName() {
        return amTypeName;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String guideId;

        public String getGuideId() {
            return guideId;
        }
    }
}
