/*
 * Collects a new inpatient's details and submits them after the user confirms them in a dialog.
 * The add button is enabled only while the required fields are non-empty; a shared watcher
 * rechecks this on every edit. Typing an 18-character ID number triggers a lookup that can fill in
 * the name and social security number. Pressing add validates the ID, shows an AddCheckView
 * summary in a dialog, and only its right button sends the request. A successful request clears
 * the form for the next entry.
 */
package cn.com.sydadex.medicalinsurancemonitor.Add.Fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.sydadex.medicalinsurancemonitor.Add.View.AddCheckView;
import cn.com.sydadex.medicalinsurancemonitor.R;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Fragment.BaseFragment;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Interface.NetworkToolCallBack;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Model.NetworkResultModel;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Model.PatientModel;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLAccountUtils;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLIdCardUtils;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLMainHandler;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLNetworkUtils;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.Up;
import cn.com.sydadex.medicalinsurancemonitor.Universal.View.YXXClearableEditText;
import cn.com.sydadex.medicalinsurancemonitor.Universal.View.YXXCommonDialog;
import cn.qqtheme.framework.picker.DatePicker;

import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.Call;

import org.json.JSONObject;

public class AddFragment extends BaseFragment {
    //-------------------界面控件相关-------------------
    private YXXClearableEditText mNameEditText;
    private YXXClearableEditText mIdEditText;
    private YXXClearableEditText mSocialSecurityEditText;
    private YXXClearableEditText mAdmissionTimeEditText;
    private YXXClearableEditText mBedNumEditText;
    private EditText mHospitalEditText;
    private EditText mDepartmentEditText;
    private TextView mAddButton;
    //-------------------数据相关-------------------
    private TextWatcher mTextWatcher;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_add;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mNameEditText = view.findViewById(R.id.edittext_name_add);
        mIdEditText = view.findViewById(R.id.edittext_id_add);
        mIdEditText.setTransformationMethod(new Up());//自动转大写
        mSocialSecurityEditText = view.findViewById(R.id.edittext_social_security_add);
        mSocialSecurityEditText.setTransformationMethod(new Up());//自动转大写
        mBedNumEditText = view.findViewById(R.id.edittext_bed_num_add);
        mHospitalEditText = view.findViewById(R.id.edittext_hospital_add);
        // Hospital and department come pre-filled from the stored account, and no watcher is
        // attached to them, so editing them alone does not re-evaluate the button.
        mHospitalEditText.setText(HLAccountUtils.getSharedAccountTool().getAccount().hospital);
        mDepartmentEditText = view.findViewById(R.id.edittext_department_add);
        mDepartmentEditText.setText(HLAccountUtils.getSharedAccountTool().getAccount().department);
        showHideBackBtn(false);
        showHideRightText(false);
        setNavTitle("住院人员添加");

        //设置入院时间的初始值，为当天日期
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1. The parts are not zero-padded, so month
        // index 2 and day 5 give "year-3-5".
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        mAdmissionTimeEditText = view.findViewById(R.id.edittext_admission_time_add);
        // The watchers are attached only at the end of initView, so this initial text does not run
        // changeAddButtonStatus. The button keeps its layout state until the first edit.
        mAdmissionTimeEditText.setText(year + "-" + month + "-" + day);
        mAdmissionTimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh picker is built on every click, and each one dismisses itself once a
                // date is picked.
                final DatePicker datePicker = new DatePicker(getActivity());
                // year, month and day were captured when initView ran, so the range end is the day
                // the view was built, not the day of the click.
                datePicker.setRangeEnd(year, month, day);//结束时间为当天
                datePicker.setSelectedItem(year, month, day);//设置初始值为当天
                datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    // These String parameters shadow the captured ints, and they are joined with
                    // dashes as given.
                    public void onDatePicked(String year, String month, String day) {
                        mAdmissionTimeEditText.setText(year + "-" + month + "-" + day);
                        datePicker.dismiss();
                    }
                });
                datePicker.show();
            }
        });
        mAddButton = view.findViewById(R.id.button_add);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is uppercased before validation, so a lowercase trailing x compares
                // equal to the validator's result.
                String idString = mIdEditText.getText().toString().toUpperCase();

                // Setting the text fires the ID watcher again, so an 18-character ID starts
                // another name and social security lookup.
                mIdEditText.setText(idString);
                // The ID is accepted only when validate_effective returns the input unchanged. Any
                // other return value is treated as a rejection and stops here.
                if (!HLIdCardUtils.validate_effective(idString).equals(idString)) {
                    ToastUtils.showShort("身份证号有误");
                    return;
                }

                add();
            }
        });
        //输入内容改变时更新添加按钮状态
        if (mTextWatcher == null) {
            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    changeAddButtonStatus();
                }
            };
        }
        //身份证文本改变监听
        TextWatcher idTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button state is rechecked first, then the lookup runs only for an ID of
                // exactly 18 characters. Any other length, including 15, skips the lookup.
                changeAddButtonStatus();
                if (mIdEditText.length() == 18) {
                    //按照身份证获取名字和社保
                    HLNetworkUtils.getSharedNetworkTool().getPatientNameAndSocialSecurityByIdNum(mIdEditText.getText().toString(), "查找参保人员失败", new NetworkToolCallBack() {
                        @Override
                        public void networkSuccess(final NetworkResultModel resultModel) {
                            // A null result or any code other than "1000" is ignored here, and the
                            // user's typed values are left as they are.
                            if (resultModel == null) {
                                return;
                            }
                            if (resultModel.code.equals("1000")) {
                                // The reply's data is parsed and written to views, so this work is
                                // posted to the main thread.
                                HLMainHandler.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            //在有数据的情况下设置到输入框内
                                            JSONObject jsonObject = new JSONObject(resultModel.data);
                                            // Each key overwrites its field only when it is
                                            // present and non-empty. A malformed data string is
                                            // caught and logged, leaving the fields unchanged.
                                            if (jsonObject.has("xm")) {
                                                String name = jsonObject.getString("xm");
                                                if (name.length() != 0) {
                                                    mNameEditText.setText(name);
                                                }
                                            }
                                            if (jsonObject.has("sbkh")) {
                                                String ssNum = jsonObject.getString("sbkh");
                                                if (ssNum.length() != 0) {
                                                    mSocialSecurityEditText.setText(ssNum);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }
                        }

                        @Override
                        public void networkFailed(Call call, IOException exception) {
                        }
                    });
                }
            }
        };
        //设置监听文本
        mIdEditText.addTextChangedListener(idTextWatcher);
        // Social security is watched here, but changeAddButtonStatus does not require it, so it
        // only triggers a recheck.
        mNameEditText.addTextChangedListener(mTextWatcher);
        mSocialSecurityEditText.addTextChangedListener(mTextWatcher);
        mBedNumEditText.addTextChangedListener(mTextWatcher);
        mAdmissionTimeEditText.addTextChangedListener(mTextWatcher);
    }

    /**
     * 新增住院人员
     */
    private void add() {
        // The field values are copied when add runs. The ID and social security number are
        // uppercased so the request carries the same case the validator saw.
        final PatientModel patientModel = new PatientModel();
        patientModel.name = mNameEditText.getText().toString();
        patientModel.idNum = mIdEditText.getText().toString().toUpperCase();
        patientModel.ssNum = mSocialSecurityEditText.getText().toString().toUpperCase();
        patientModel.admissionTime = mAdmissionTimeEditText.getText().toString();
        patientModel.bedNumber = mBedNumEditText.getText().toString();
        patientModel.hospital = mHospitalEditText.getText().toString();
        patientModel.department = mDepartmentEditText.getText().toString();
        AddCheckView addCheckView = new AddCheckView(getActivity(), null);
        addCheckView.setPatientInformation(patientModel);
        final YXXCommonDialog dialog = new YXXCommonDialog(getActivity()).create();
        dialog.setTitle("核对信息").setContentView(addCheckView).setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog closes before the request starts, and a loading dialog stands
                // in until a callback dismisses it.
                dialog.dismiss();
                //网络请求
                showLoadingDialog("正在添加");
                HLNetworkUtils.getSharedNetworkTool().addPatient(patientModel, "添加失败", new NetworkToolCallBack() {
                    @Override
                    public void networkSuccess(NetworkResultModel resultModel) {
                        // The loading dialog is dismissed in both callbacks before anything else,
                        // so a null result still clears it.
                        dismissDialog();
                        if (resultModel == null) {
                            return;
                        }
                        // Only code "1000" clears the form. Any other code leaves the entries in
                        // place so the user can retry.
                        if (resultModel.code.equals("1000")) {
                            ToastUtils.showShort("添加成功");
                            clearAllText();
                        }
                    }

                    @Override
                    public void networkFailed(Call call, IOException exception) {
                        dismissDialog();
                        ToastUtils.showShort("连接服务器失败");
                    }
                });
            }
        }).show();
    }

    /**
     * 检验是否可以将添加按钮设置成可以点击状态
     */
    private void changeAddButtonStatus() {
        // Requires name, ID, admission time, bed number, hospital and department. The social
        // security number is optional.
        if (mNameEditText.getText().toString().length() != 0 &&
                mIdEditText.getText().toString().length() != 0 &&
                mAdmissionTimeEditText.getText().toString().length() != 0 &&
                mBedNumEditText.getText().toString().length() != 0 &&
                mHospitalEditText.getText().toString().length() != 0 &&
                mDepartmentEditText.getText().toString().length() != 0) {
            //显示蓝色并且设置可以点击
            mAddButton.setBackgroundResource(R.drawable.shape_add_button_blue);
            mAddButton.setEnabled(true);
        } else {
            //显示灰色并且设置不可以点击
            mAddButton.setBackgroundResource(R.drawable.shape_add_button_gray);
            mAddButton.setEnabled(false);
        }
    }

    /**
     * 清空当前页面上的输入框内容
     */
    private void clearAllText() {
        // Called from a network callback, so the view changes are posted to the main thread.
        HLMainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //清空输入框
                mNameEditText.setText("");
                mIdEditText.setText("");
                mSocialSecurityEditText.setText("");
                mBedNumEditText.setText("");

                //入院日期重置为当天日期
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The date is reset in the same unpadded format that initView uses.
                mAdmissionTimeEditText.setText(year + "-" + month + "-" + day);
            }
        });
    }
}
