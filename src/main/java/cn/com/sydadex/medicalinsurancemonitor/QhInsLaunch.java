/*
 * Runs a two-stage sign-in and then opens the tabbed main screen. login sends credentials; on
 * success it stores the returned token in the shared account and fetches the user profile. The
 * profile is merged with the login result's terminal number and type, saved without touching the
 * token, and TabActivity is started. Each outcome is reported through QhInsLaunchListener. That
 * listener must be set before login, because every callback calls it without a null check.
 */
package cn.com.sydadex.medicalinsurancemonitor;

import android.app.Activity;
import android.content.Intent;

import cn.com.sydadex.medicalinsurancemonitor.Universal.Activity.TabActivity;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Interface.NetworkToolCallBack;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Model.AccountModel;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Model.NetworkResultModel;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLAccountUtils;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLNetworkUtils;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.Network.HLCommonNetworkUtils;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.Network.Model.HLCommonNetworkResultCode;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.Network.Result.HLBaseResult;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.Network.Result.HLLoginResult;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class QhInsLaunch {
    private Activity activity;
    private boolean mIsHospitalUser = true;
    private QhInsLaunchListener qhInsLaunchListener;
    private HLCommonNetworkUtils mCommonNetworkUtils;


    public QhInsLaunch(Activity activity) {
        this.activity = activity;
        // The static alias is assigned before the network helper is constructed, so it is already
        // in place when the helper is built and used.
        HLCommonNetworkUtils.HL_ALIAS = "encrypconn";
        mCommonNetworkUtils = new HLCommonNetworkUtils(activity);
    }

    public void setQhInsLaunchListene(QhInsLaunchListener qhInsLaunchListener) {
        this.qhInsLaunchListener = qhInsLaunchListener;
    }

    public void login(String account) {
        // The public entry point takes only an account and always passes "1" as the password
        // argument.
        login(account,"1");
    }

    private void login(String account, String password) {
        mCommonNetworkUtils.logInByUser(account, password, new HLCommonNetworkUtils.HLCommonNetworkCallBack<HLBaseResult<HLLoginResult>>() {
            @Override
            public void onComplete(HLCommonNetworkResultCode code, HLBaseResult<HLLoginResult> result) {
                if (code == HLCommonNetworkResultCode.SUCCEED) {
                    HLAccountUtils accountTool = HLAccountUtils.getSharedAccountTool();
                    AccountModel account = accountTool.getAccount();
                    // The token is written into the stored account before the profile fetch runs.
                    account.accessToken = result.data.token;
                    accountTool.updateAccount(account);
                    getUserInformation(result.data.terminalNumber,result.data.type);
                    // loginSuccess fires as soon as the profile fetch has been started, so it
                    // always comes before initUserSuccess or initUserFail.
                    qhInsLaunchListener.loginSuccess();
                } else {
                    // The result code is passed in its string form.
                    qhInsLaunchListener.loginFail(""+code);
                }
            }
        });
    }

    private void getUserInformation(String deviceNumber,String loginType) {
        HLNetworkUtils.getSharedNetworkTool().getUserInformation("获取用户信息失败", new NetworkToolCallBack() {
            @Override
            public void networkSuccess(NetworkResultModel resultModel) {
                if (resultModel == null) {
                    // Concatenating a null result yields the text "null".
                    qhInsLaunchListener.initUserFail(resultModel + "");
                    return;
                }
                if ("1000".equals(resultModel.code)) {
                    Gson gson = new Gson();
                    // Gson returns null for a null or empty data string, and that case falls
                    // through to initUserFail.
                    AccountModel accountModel = gson.fromJson(resultModel.data, AccountModel.class);
                    if (accountModel != null) {
                        accountModel.deviceNumber = deviceNumber;
                        accountModel.loginType = loginType;
                        // The token saved after login is kept, because only the other account
                        // fields are written here.
                        HLAccountUtils.getSharedAccountTool().saveAccountExceptToken(accountModel);
                        Intent intent = new Intent();
                        intent.setClass(activity, TabActivity.class);
                        // The listener is told of success before TabActivity is started.
                        qhInsLaunchListener.initUserSuccess();
                        activity.startActivity(intent);
                    }else{
                        qhInsLaunchListener.initUserFail(resultModel.code+"");
                    }
                } else {
                    qhInsLaunchListener.initUserFail(resultModel.code+"");
                }
            }

            @Override
            public void networkFailed(Call call, IOException exception) {
                qhInsLaunchListener.initUserFail(exception+"");
            }
        });
    }


    /**
     * Callbacks arrive in pairs: loginSuccess or loginFail first; after loginSuccess, exactly one
     * of initUserSuccess or initUserFail follows.
     */
    public interface QhInsLaunchListener {
        void loginSuccess();
        void loginFail(String erro);
        void initUserSuccess();
        void initUserFail(String erro);
    }

    public void getBindingInformation(){

    }
}
