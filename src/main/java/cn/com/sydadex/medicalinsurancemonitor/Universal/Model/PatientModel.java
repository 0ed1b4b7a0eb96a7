/*
 * Plain holder for one inpatient record; every field is a public String and stays null until
 * assigned.
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Model;

/**
 * 住院人员
 */
public class PatientModel {
    public String name;
    public String idNum;
    public String ssNum;
    public String admissionTime;
    public String bedNumber;
    public String hospital;
    public String department;
}
