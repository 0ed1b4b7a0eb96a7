/*
 * Inflates a fixed layout into this linear layout and fills seven read-only text fields from a
 * patient record, so a caller can show a patient's details for checking. The constructor looks up
 * every field once; setPatientInformation can then be called any number of times, and each call
 * overwrites all seven fields.
 */
package cn.com.sydadex.medicalinsurancemonitor.Add.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sydadex.medicalinsurancemonitor.R;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Model.PatientModel;

public class AddCheckView extends LinearLayout {

    private TextView mNameTextView;
    private TextView mIdTextView;
    private TextView mSocialSecurityTextView;
    private TextView mAdmissionTimeTextView;
    private TextView mBedNumTextView;
    private TextView mHospitalTextView;
    private TextView mDepartmentTextView;

    public AddCheckView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        // Passing this as the root attaches the layout's children directly to this view, so the
        // lookups below on the returned view find those children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_add_check, this);
        mNameTextView = view.findViewById(R.id.add_check_name_textview);
        mIdTextView = view.findViewById(R.id.add_check_id_textview);
        mSocialSecurityTextView = view.findViewById(R.id.add_check_social_security_textview);
        mAdmissionTimeTextView = view.findViewById(R.id.add_check_admission_time_textview);
        mBedNumTextView = view.findViewById(R.id.add_check_bed_num_textview);
        mHospitalTextView = view.findViewById(R.id.add_check_hospital_textview);
        mDepartmentTextView = view.findViewById(R.id.add_check_department_textview);
    }

    /**
     * Copies each model field into its text view as is, with no formatting; the model must not be
     * null, since every line dereferences it.
     */
    public void setPatientInformation(PatientModel patientModel){
        mNameTextView.setText(patientModel.name);
        mIdTextView.setText(patientModel.idNum);
        mSocialSecurityTextView.setText(patientModel.ssNum);
        mAdmissionTimeTextView.setText(patientModel.admissionTime);
        mBedNumTextView.setText(patientModel.bedNumber);
        mHospitalTextView.setText(patientModel.hospital);
        mDepartmentTextView.setText(patientModel.department);
    }
}
