/*
 * Holds one filing record for either resettlement or referral. The two resettlement fields and the
 * referral number sit side by side, so a record may leave the fields of the other kind null. The
 * area code is shared by both kinds.
 */
package cn.melreza.app.qh.model;

/**
 * 异地安置 / 转外就医备案记录
 */
public class YdjyZwzyListBean {

    private String resettleRegistrationId;//异地安置备案号
    private String resettleRegistrationHospitalId;//异地安置备案医院
    private String medicalRegistrationNumber;//转外就医备案号
    private String administrativeArea;//地区编码

    public String getResettleRegistrationId() {
        return resettleRegistrationId;
    }

    public String getResettleRegistrationHospitalId() {
        return resettleRegistrationHospitalId;
    }

    public String getMedicalRegistrationNumber() {
        return medicalRegistrationNumber;
    }

    public String getAdministrativeArea() {
        return administrativeArea;
    }
}
