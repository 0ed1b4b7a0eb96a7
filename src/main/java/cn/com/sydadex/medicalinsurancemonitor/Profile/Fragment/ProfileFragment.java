/*
 * Shows the signed-in account's details and offers cache clearing, name and phone editing,
 * password change, the app version and logout. The displayed values come from the shared account
 * store and the image cache size, and refresh rereads them on the main thread. Each server action
 * shows a loading dialog, dismisses its confirmation dialog and calls the shared network tool.
 * That tool's callback dismisses the loader, and the success path acts only when the result code
 * is "1000". initView must run before refresh, because refresh writes to the text views that
 * initView looks up.
 */
package cn.com.sydadex.medicalinsurancemonitor.Profile.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.sydadex.medicalinsurancemonitor.Profile.View.ChangeInfoView;
import cn.com.sydadex.medicalinsurancemonitor.Profile.View.ChangePasswordView;
import cn.com.sydadex.medicalinsurancemonitor.R;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Fragment.BaseFragment;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Interface.NetworkToolCallBack;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Model.AccountModel;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Model.NetworkResultModel;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLAccountUtils;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLGlideCacheUtils;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLMainHandler;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLNetworkUtils;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLStringUtils;
import cn.com.sydadex.medicalinsurancemonitor.Universal.View.YXXCommonDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;

import okhttp3.Call;

public class ProfileFragment extends BaseFragment {

    private TextView mDeviceNumberTextView;
    private TextView mNameTextView;
    private TextView mPhoneNumTextView;
    private TextView mHospitalTextView;
    private TextView mDepartmentTextView;
    /**
     * Cache size label, set on creation, on resume, in refresh and after clearing the cache.
     */
    private TextView mCachesTextView;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        showHideBackBtn(true);
        showHideRightText(false);
        setNavTitle("我的信息");
        // These lookups must come before refresh below, because its runnable dereferences every
        // one of these fields.
        mDeviceNumberTextView = rootView.findViewById(R.id.profile_device_number_text_view);
        mNameTextView = rootView.findViewById(R.id.tv_name_profile);
        mPhoneNumTextView = rootView.findViewById(R.id.tv_phone_num_profile);
        mHospitalTextView = rootView.findViewById(R.id.tv_hospital_profile);
        mDepartmentTextView = rootView.findViewById(R.id.tv_department_profile);
        mCachesTextView = rootView.findViewById(R.id.profile_clear_caches_textview);
        // The cache size is set here and set again inside refresh, so the label shows a value even
        // before the posted runnable runs.
        mCachesTextView.setText(HLGlideCacheUtils.getInstance().getCacheSize());
        refresh();
        // Wires every click listener once, against the same root view used for the lookups.
        setupItems(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This guard skips the update if the label has not been assigned yet.
        if(mCachesTextView != null){
            mCachesTextView.setText(HLGlideCacheUtils.getInstance().getCacheSize());
        }
    }

    /** 刷新view */
    public void refresh(){
        // Posting through the main handler lets any caller use refresh, including the update-info
        // success callback below.
        HLMainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The account is read when the runnable runs, not when refresh is called, so
                // values saved just before the call, such as a new name and phone, are shown.
                AccountModel accountModel = HLAccountUtils.getSharedAccountTool().getAccount();
                // Each value is passed through nullToEmptyString before display.
                mDeviceNumberTextView.setText(HLStringUtils.nullToEmptyString(accountModel.deviceNumber));
                mNameTextView.setText(HLStringUtils.nullToEmptyString(accountModel.trueName));
                mPhoneNumTextView.setText(HLStringUtils.nullToEmptyString(accountModel.phoneNum));
                mHospitalTextView.setText(HLStringUtils.nullToEmptyString(accountModel.hospital));
                mDepartmentTextView.setText(HLStringUtils.nullToEmptyString(accountModel.department));
                // Only the cache label is null-checked here; the other five labels are assumed to
                // be set by initView.
                if(mCachesTextView != null){
                    mCachesTextView.setText(HLGlideCacheUtils.getInstance().getCacheSize());
                }
            }
        });
    }

    @Override
    protected void navBackBtnClicked() {
        super.navBackBtnClicked();
        // Besides the base class handling, the back button finishes the whole hosting activity.
        getActivity().finish();
    }

    private void setupItems(View rootView){
        // 清理缓存
        LinearLayout clearCaches = rootView.findViewById(R.id.profile_clear_caches_item);
        clearCaches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is final so that its own button listeners can dismiss it.
                final YXXCommonDialog commonDialog = new YXXCommonDialog(getActivity());
                commonDialog
                        .setTitle("提示")
                        .setContentText("是否清理缓存")
                        .setLeftButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                            }
                        })
                        .setRightButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After clearing the disk cache, the size is read again so the
                                // label reflects the cleared cache.
                                HLGlideCacheUtils.getInstance().clearImageDiskCache();
                                commonDialog.dismiss();
                                ToastUtils.showShort("清理成功");
                                mCachesTextView.setText(HLGlideCacheUtils.getInstance().getCacheSize());
                            }
                        })
                        .show();
            }
        });
        // 修改信息
        LinearLayout changeInformation = rootView.findViewById(R.id.profile_change_information_item);
        changeInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountModel accountModel = HLAccountUtils.getSharedAccountTool().getAccount();
                // The edit view is built with a null attribute set and prefilled with the name and
                // phone currently in the account store.
                final ChangeInfoView changeInfoView = new ChangeInfoView(getActivity(), null);
                changeInfoView.setText(accountModel.trueName, accountModel.phoneNum);

                final YXXCommonDialog commonDialog = new YXXCommonDialog(getActivity());
                commonDialog
                        .setTitle("修改信息")
                        .setContentView(changeInfoView)
                        .setLeftButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                            }
                        })
                        .setRightButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String name = changeInfoView.getNameEditTextString();
                                final String phoneNum = changeInfoView.getPhoneNumEditTextString();
                                // Both fields must be non-empty. Otherwise only a toast is shown
                                // and the dialog stays open, so the user can correct the input.
                                if(name.length() != 0 && phoneNum.length() != 0){
                                    // The loader is shown before the confirmation dialog is
                                    // dismissed, so the screen is never left without a dialog
                                    // while the request starts.
                                    showLoadingDialog("正在更新...");
                                    commonDialog.dismiss();
                                    HLNetworkUtils.getSharedNetworkTool().updateUserInformation(name, phoneNum, "更新失败", new NetworkToolCallBack() {
                                        @Override
                                        public void networkSuccess(NetworkResultModel resultModel) {
                                            dismissDialog();
                                            // A null result only dismisses the loader; no message
                                            // is shown and nothing is saved.
                                            if (resultModel == null){
                                                return;
                                            }
                                            // Only code "1000" saves the values locally and
                                            // refreshes. Any other code leaves the store and the
                                            // labels unchanged, with no message from this
                                            // callback.
                                            if(resultModel.code.equals("1000")){
                                                ToastUtils.showShort("更新成功");
                                                // saveTrueName returns an object with savePhoneNum,
                                                // so both values are stored in one chain before
                                                // refresh reads them back.
                                                HLAccountUtils.getSharedAccountTool().saveTrueName(name).savePhoneNum(phoneNum);
                                                // refresh rereads the store, so the name and phone
                                                // just saved replace the old labels.
                                                refresh();
                                            }
                                        }

                                        @Override
                                        public void networkFailed(Call call, IOException e) {
                                            dismissDialog();
                                            ToastUtils.showShort("连接服务器失败");
                                        }
                                    });
                                } else {
                                    ToastUtils.showShort("请输入姓名和电话号码");
                                }
                            }
                        })
                        .show();
            }
        });
        // 修改密码
        LinearLayout changePassword = rootView.findViewById(R.id.profile_change_password_item);
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password view is built with a null attribute set; its three getters are read
                // only when the right button is pressed.
                final ChangePasswordView changePasswordView = new ChangePasswordView(getActivity(), null);
                final YXXCommonDialog commonDialog = new YXXCommonDialog(getActivity());
                commonDialog
                        .setTitle("修改密码")
                        .setContentView(changePasswordView)
                        .setLeftButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                            }
                        })
                        .setRightButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String old = changePasswordView.getOldPassword();
                                final String now = changePasswordView.getNewPassword();
                                final String confirm = changePasswordView.getNewConfirmPassword();

                                // All three fields must be non-empty. Each failed check returns
                                // before the dialog is dismissed, so the user can retry in the
                                // same dialog.
                                if(old.length() == 0 || now.length() == 0 || confirm.length() == 0){
                                    ToastUtils.showShort("请输入旧密码、新密码和确认密码");
                                    return;
                                }
                                // The new password and its confirmation must match exactly; for
                                // example, "abc1" and "abc2" are rejected here.
                                if(!now.equals(confirm)){
                                    ToastUtils.showShort("新密码和确认密码不一致");
                                    return;
                                }
                                showLoadingDialog("正在修改...");
                                commonDialog.dismiss();

                                // The old and new passwords each get the same constant suffix
                                // appended before md5Encode, so only these two hashes, not the
                                // typed text, are passed to changePassword. The confirmation is
                                // not sent, since it already equals the new password.
                                final String oldMD5 = HLStringUtils.md5Encode(old + "<PASSWORD_SALT>");
                                final String nowMD5 = HLStringUtils.md5Encode(now + "<PASSWORD_SALT>");
                                HLNetworkUtils.getSharedNetworkTool().changePassword(oldMD5, nowMD5, "修改失败", new NetworkToolCallBack() {
                                    @Override
                                    public void networkSuccess(NetworkResultModel resultModel) {
                                        dismissDialog();
                                        // A null result only dismisses the loader.
                                        if (resultModel == null){
                                            return;
                                        }
                                        // Success only shows a toast; no local account data
                                        // changes after a password change.
                                        if(resultModel.code.equals("1000")){
                                            ToastUtils.showShort("修改成功");
                                        }
                                    }

                                    @Override
                                    public void networkFailed(Call call, IOException e) {
                                        dismissDialog();
                                        ToastUtils.showShort("连接服务器失败");
                                    }
                                });
                            }
                        })
                        .show();
            }
        });
        // app 版本
        TextView appVersion = rootView.findViewById(R.id.tv_profile_version);
        // Prefixes the version name from AppUtils; for example, a version name of 1.2.0 is shown
        // as xj_v1.2.0.
        appVersion.setText("xj_v".concat(AppUtils.getAppVersionName()));
        // 查看更新
        LinearLayout checkVersion = rootView.findViewById(R.id.profile_check_version_item);
        checkVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 退出登录
        TextView exit = rootView.findViewById(R.id.profile_exit_button);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final YXXCommonDialog commonDialog = new YXXCommonDialog(getActivity());
                commonDialog
                        .setTitle("退出登录")
                        .setContentText("确定进行退出登录操作？")
                        .setLeftButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                            }
                        })
                        .setRightButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Here the confirmation dialog is dismissed before the loader is
                                // shown, the reverse of the order in the other two flows.
                                commonDialog.dismiss();
                                showLoadingDialog("正在注销...");
                                HLNetworkUtils.getSharedNetworkTool().logout("注销失败", new NetworkToolCallBack() {
                                    @Override
                                    public void networkSuccess(NetworkResultModel resultModel) {
                                        dismissDialog();
                                        // A null result only dismisses the loader and leaves the
                                        // account stored.
                                        if (resultModel == null){
                                            return;
                                        }
                                        if(resultModel.code.equals("1000")){
                                            // Only code "1000" clears the shared account store.
                                            // After that, getAccount returns whatever the store
                                            // holds once cleared.
                                            HLAccountUtils.getSharedAccountTool().clearAccount();
                                            ToastUtils.showLong("注销成功");
                                        }
                                    }

                                    @Override
                                    public void networkFailed(Call call, IOException e) {
                                        // On a connection failure, the account is not cleared, so
                                        // the user stays logged in locally.
                                        dismissDialog();
                                        ToastUtils.showShort("连接服务器失败");
                                    }
                                });
                            }
                        })
                        .show();
            }
        });
    }
}
