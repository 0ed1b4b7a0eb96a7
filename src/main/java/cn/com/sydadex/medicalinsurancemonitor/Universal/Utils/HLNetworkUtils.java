/*
 * Sends the monitor's token-bearing requests. Each public method builds a JSON body and hands it
 * to post, which targets HLOptions.getServerUrl() plus a path, attaches the current account's
 * access token as a token header and queues the call on one shared OkHttpClient. The response is
 * unpacked into a NetworkResultModel whose data stays raw JSON text for the caller to parse.
 * Callbacks run on OkHttp's worker thread. A reply whose code is not "1000" still reaches
 * networkSuccess after a toast, so callers must check code themselves. Transport errors and
 * unparseable replies go to networkFailed.
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Utils;

import cn.com.sydadex.medicalinsurancemonitor.Universal.Interface.NetworkToolCallBack;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Model.NetworkResultModel;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Model.PatientModel;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Others.HLOptions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 医保监护服务器的接口：带上本机账号的 token 以 JSON 提交，在网络线程回调；
 * code 不为 "1000" 时以调用方给的失败提示弹出 toast
 */
public class HLNetworkUtils {
    /**
     * Single instance returned by getSharedNetworkTool, so all requests share one client and its
     * connection pool.
     */
    private static final HLNetworkUtils sharedNetworkTool = new HLNetworkUtils();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");
    private final OkHttpClient mClient = new OkHttpClient();

    public static HLNetworkUtils getSharedNetworkTool() {
        return sharedNetworkTool;
    }

    /** 获取当前登录用户的信息 */
    public void getUserInformation(String failMessage, NetworkToolCallBack callBack) {
        post("/user/information", new JSONObject(), failMessage, callBack);
    }

    /** 按身份证号查参保人员的姓名（xm）与社保卡号（sbkh） */
    public void getPatientNameAndSocialSecurityByIdNum(String idNum, String failMessage, NetworkToolCallBack callBack) {
        JSONObject body = new JSONObject();
        body.put("idNum", idNum);
        post("/insured/findByIdNum", body, failMessage, callBack);
    }

    /** 新增住院人员 */
    public void addPatient(PatientModel patientModel, String failMessage, NetworkToolCallBack callBack) {
        // The model is converted by fastjson, so the JSON keys follow PatientModel's property
        // names.
        post("/patient/add", (JSONObject) JSON.toJSON(patientModel), failMessage, callBack);
    }

    /** 修改姓名和电话 */
    public void updateUserInformation(String trueName, String phoneNum, String failMessage, NetworkToolCallBack callBack) {
        JSONObject body = new JSONObject();
        body.put("trueName", trueName);
        body.put("phoneNum", phoneNum);
        post("/user/update", body, failMessage, callBack);
    }

    /** 修改密码（新旧密码均为 MD5） */
    public void changePassword(String oldPassword, String newPassword, String failMessage, NetworkToolCallBack callBack) {
        JSONObject body = new JSONObject();
        body.put("oldPassword", oldPassword);
        body.put("newPassword", newPassword);
        post("/user/changePassword", body, failMessage, callBack);
    }

    /** 注销登录 */
    public void logout(String failMessage, NetworkToolCallBack callBack) {
        post("/user/logout", new JSONObject(), failMessage, callBack);
    }

    private void post(String path, JSONObject body, final String failMessage, final NetworkToolCallBack callBack) {
        Request request = new Request.Builder()
                .url(HLOptions.getServerUrl() + path)
                .header("token", HLStringUtils.nullToEmptyString(HLAccountUtils.getSharedAccountTool().getAccount().accessToken))
                .post(RequestBody.create(JSON_TYPE, body.toJSONString()))
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.networkFailed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                NetworkResultModel resultModel = new NetworkResultModel();
                try {
                    // A body that does not parse as a JSON object makes fastjson or the field
                    // reads throw a RuntimeException, which is caught below and reported as a
                    // failure that carries the HTTP status.
                    JSONObject json = JSON.parseObject(response.body().string());
                    resultModel.code = json.getString("code");
                    resultModel.message = json.getString("message");
                    resultModel.data = json.getString("data");
                } catch (RuntimeException e) {
                    callBack.networkFailed(call, new IOException("服务器应答无法解析：" + response.code(), e));
                    return;
                } catch (IOException e) {
                    callBack.networkFailed(call, e);
                    return;
                } finally {
                    // The response is released on every path. networkFailed from the catch blocks
                    // runs before this close, while networkSuccess runs only after it.
                    response.close();
                }
                // Example: code "1001" with message "旧密码错误" and failMessage "修改失败" shows the toast
                // "修改失败：旧密码错误", while code "1000" shows nothing. A missing code also takes the
                // toast branch.
                if (!"1000".equals(resultModel.code)) {
                    ToastUtils.showShort(failMessage + "：" + HLStringUtils.nullToEmptyString(resultModel.message));
                }
                // Reached for both accepted and refused replies; only the toast differs.
                callBack.networkSuccess(resultModel);
            }
        });
    }
}
