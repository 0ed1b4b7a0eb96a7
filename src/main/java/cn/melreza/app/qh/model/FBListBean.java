/*
 * Wrapper around a list of feedback entries, each with an id, content and an image file name.
 * ListBean is a static nested class, so it can be created without an outer FBListBean instance.
 */
package cn.melreza.app.qh.model;

import java.util.List;

/**
 * 我的反馈（咨询）分页数据
 */
public class FBListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String csltId;//反馈编号
        private String csltCont;//反馈内容
        private String fileName;//图片文件名

        public String getCsltId() {
            return csltId;
        }

        public String getCsltCont() {
            return csltCont;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
