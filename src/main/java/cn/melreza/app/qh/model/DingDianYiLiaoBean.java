package cn.melreza.app.qh.model;

/**
 * 定点医疗机构
 */
public class DingDianYiLiaoBean {

    private String medinsCode;//机构编码
    private String medinsName;//机构名称
    private int medicalKind;//机构类别：1 定点医疗机构，2 定点零售药店
    private String medinsLv;//机构等级
    private String addr;//地址
    private String tel;//电话

    public String getMedinsCode() {
        return medinsCode;
    }

    public String getMedinsName() {
        return medinsName;
    }

    public int getMedicalKind() {
        return medicalKind;
    }

    public String getMedinsLv() {
        return medinsLv;
    }

    public String getAddr() {
        return addr;
    }

    public String getTel() {
        return tel;
    }
}
