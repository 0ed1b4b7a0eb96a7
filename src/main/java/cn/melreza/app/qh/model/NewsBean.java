/*
 * Page of news items in which total is kept apart from list. Each ListBean carries a content id, a
 * column code and a publish time, the time stored as an unparsed String.
 */
package cn.melreza.app.qh.model;

import java.util.List;

/**
 * 资讯（栏目内容）分页数据
 */
public class NewsBean {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String contId;
        private String colCodg;//栏目编码
        private String pubTime;//发布时间

        public String getContId() {
            return contId;
        }

        public String getColCodg() {
            return colCodg;
        }

        public String getPubTime() {
            return pubTime;
        }
    }
}
