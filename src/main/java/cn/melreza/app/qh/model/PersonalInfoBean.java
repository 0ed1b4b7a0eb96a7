/*
 * Holds one insured person's record for a single insurance type, so a person with several types
 * appears once per type. The class has only getters, with no setters or value constructor, so each
 * field stays null unless it is set directly on the field.
 */
package cn.melreza.app.qh.model;

/**
 * 参保人员信息（异地就医经办用），每个险种一条
 */
public class PersonalInfoBean {

    private String uact;//用户账号
    private String psnNo;//人员编号
    private String psnName;
    private String certno;
    private String insutype;//险种类型
    private String insutypeName;
    private String insuAdmdvs;//参保地区划
    /**
     * Status is kept as a string, so compare it with "1" as text rather than as a number.
     */
    private String psnInsuStas;//参保状态：1 正常参保

    public String getUact() {
        return uact;
    }

    public String getPsnNo() {
        return psnNo;
    }

    public String getPsnName() {
        return psnName;
    }

    public String getCertno() {
        return certno;
    }

    public String getInsutype() {
        return insutype;
    }

    public String getInsutypeName() {
        return insutypeName;
    }

    public String getInsuAdmdvs() {
        return insuAdmdvs;
    }

    public String getPsnInsuStas() {
        return psnInsuStas;
    }
}
