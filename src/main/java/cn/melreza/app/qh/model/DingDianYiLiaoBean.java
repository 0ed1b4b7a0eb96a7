/*
 * One institution with a name and an address, which DingDianAdapter shows on its two text lines.
 */
package cn.melreza.app.qh.model;

/**
 * 定点医疗机构
 */
public class DingDianYiLiaoBean {

    private String medinsName;//机构名称
    private String addr;//地址

    public String getMedinsName() {
        return medinsName;
    }

    public String getAddr() {
        return addr;
    }
}
