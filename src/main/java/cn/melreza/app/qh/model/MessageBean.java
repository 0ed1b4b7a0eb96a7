/*
 * Page wrapper for messages. Each ListBean holds an id, title, content and a read flag; readStas
 * is a String, so it is tested with equals("0") or equals("1").
 */
package cn.melreza.app.qh.model;

import java.util.List;

/**
 * 消息分页数据
 */
public class MessageBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String msgId;
        private String ttl;//标题
        private String msgCont;//内容
        private String readStas;//0 未读，1 已读

        public String getMsgId() {
            return msgId;
        }

        public String getTtl() {
            return ttl;
        }

        public String getMsgCont() {
            return msgCont;
        }

        public String getReadStas() {
            return readStas;
        }
    }
}
