/*
 * Wrapper for the items in the home scroller, each holding a title and message content; list is
 * null if it was never set.
 */
package cn.melreza.app.qh.model;

import java.util.List;

/**
 * 首页滚动信息：未登录时为医保动态，登录后为个人消息
 */
public class InfomationBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String ttl;//标题
        private String msgCont;//消息内容

        public String getTtl() {
            return ttl;
        }

        public String getMsgCont() {
            return msgCont;
        }
    }
}
