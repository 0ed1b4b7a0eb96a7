package cn.melreza.app.qh.model;

import java.util.List;

/**
 * 我的反馈（咨询）分页数据
 */
public class FBListBean {

    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String csltId;//反馈编号
        private String csltCont;//反馈内容
        private String imgUrl;//图片链接
        private String fileName;//图片文件名
        private String crteTime;//提交时间
        private String replyCont;//回复内容，未回复为空

        public String getCsltId() {
            return csltId;
        }

        public String getCsltCont() {
            return csltCont;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public String getCrteTime() {
            return crteTime;
        }

        public String getReplyCont() {
            return replyCont;
        }
    }
}
