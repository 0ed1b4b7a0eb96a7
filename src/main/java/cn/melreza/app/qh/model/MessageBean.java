package cn.melreza.app.qh.model;

import java.util.List;

/**
 * 消息分页数据
 */
public class MessageBean {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String msgId;
        private String ttl;//标题
        private String msgCont;//内容
        private String msgType;
        private String msgBizType;
        private String readStas;//0 未读，1 已读
        private String crteTime;

        public String getMsgId() {
            return msgId;
        }

        public String getTtl() {
            return ttl;
        }

        public String getMsgCont() {
            return msgCont;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getMsgBizType() {
            return msgBizType;
        }

        public String getReadStas() {
            return readStas;
        }

        public String getCrteTime() {
            return crteTime;
        }
    }
}
