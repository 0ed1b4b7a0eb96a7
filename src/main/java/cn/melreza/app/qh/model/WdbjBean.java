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
        private String bizType;//业务类型编码，见 ywlx.json
        private String bizTypeName;
        private String bizStas;//1 待审核，2 已办结，3 已退回
        private String applyTime;
        private String remark;//办理意见

        public String getBizId() {
            return bizId;
        }

        public String getBizType() {
            return bizType;
        }

        public String getBizTypeName() {
            return bizTypeName;
        }

        public String getBizStas() {
            return bizStas;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public String getRemark() {
            return remark;
        }
    }
}
