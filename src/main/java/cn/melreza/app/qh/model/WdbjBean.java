/*
 * Holds one page of the user's case list. total counts every matching case, while list holds only
 * this page's entries, each with a case id, a type name and a status code.
 */
package cn.melreza.app.qh.model;

import java.util.List;

/**
 * 我的办件分页数据
 */
public class WdbjBean {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String bizId;//办件编号
        private String bizTypeName;
        /**
         * The status arrives as a string, so comparisons must use "1", "2" or "3" as text.
         */
        private String bizStas;//1 待审核，2 已办结，3 已退回

        public String getBizId() {
            return bizId;
        }

        public String getBizTypeName() {
            return bizTypeName;
        }

        public String getBizStas() {
            return bizStas;
        }
    }
}
