/*
 * Holds the latest settlement of an out-of-area medical case: the hospital, the settlement date
 * and the total cost.
 */
package cn.melreza.app.qh.model;

/**
 * 异地就医（异地安置 / 转外就医）最新一次待遇
 */
public class YdjyResultBean {

    private String hospitalName;//就诊医院
    /**
     * The date is left as a yyyyMMdd string and the amount as a string, so callers parse them
     * before doing any date or number work.
     */
    private String setlDate;//结算日期 yyyyMMdd
    private String totalAmt;//医疗费总额

    public String getHospitalName() {
        return hospitalName;
    }

    public String getSetlDate() {
        return setlDate;
    }

    public String getTotalAmt() {
        return totalAmt;
    }
}
