package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.utils.SecurityUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static stubserver.HsaRoutes.check;
import static stubserver.HsaRoutes.isEmpty;
import static stubserver.HsaRoutes.required;

/**
 * hsa-app-service 替身：短信验证码、注册登录、刷新令牌、改密码/手机号/头像、实名与身份认证、人脸核验与医保电子凭证。
 * 认证状态 crtfState："0" 未认证（注册时只填了姓名与证件号码），"1" 已实名（与参保人员库核对一致），
 * "2" 已实人（人脸核验通过）。
 */
class HsaAccounts {

    private static final String SMS_REG = "reg:";
    private static final String SMS_PWD = "pwd:";
    private static final String SMS_MOBILE = "mobile:";

    private final HsaRoutes hsa;
    /** 发起的人脸核验：certifyId -> 用户 id */
    private final Map<String, String> certifies = new HashMap<>();

    HsaAccounts(HsaRoutes hsa) {
        this.hsa = hsa;
    }

    void register() {
        hsa.on("/app/login/forward/sms/appSendRegSms", (body, token) -> {
            String mobile = mobile(body, "mobile");
            check(hsa.userByMobile(mobile) == null, "该手机号已注册，请直接登录");
            hsa.sendSms(SMS_REG, mobile);
            return true;
        });
        hsa.on("/app/login/forward/sms/sendChangePwdSms", (body, token) -> {
            String mobile = mobile(body, "mobile");
            check(hsa.userByMobile(mobile) != null, "该手机号未注册");
            hsa.sendSms(SMS_PWD, mobile);
            return true;
        });
        hsa.on("/app/login/forward/sms/sendChangeMobileSms", (body, token) -> {
            JSONObject user = hsa.user(token, body);
            String mobile = mobile(body, "mobile");
            check(!mobile.equals(user.getString("mobile")), "新手机号不能与原手机号相同");
            check(hsa.userByMobile(mobile) == null, "该手机号已被其他账号使用");
            hsa.sendSms(SMS_MOBILE, mobile);
            return true;
        });
        hsa.on("/app/login/forward/acct/appregandlogin", (body, token) -> {
            String mobile = mobile(body, "tel");
            String name = required(body, "psnName", "请填写姓名");
            String certNo = required(body, "certNo", "请填写证件号码").toUpperCase();
            String pwd = required(body, "pwd", "请设置密码");
            check(certNo.matches("\\d{17}[\\dX]"), "证件号码格式不正确");
            check(hsa.userByMobile(mobile) == null, "该手机号已注册，请直接登录");
            for (JSONObject other : hsa.users) {
                check(!certNo.equals(other.getString("certNo")), "该证件号码已注册");
            }
            hsa.checkSms(SMS_REG, mobile, body.getString("msnCode"));
            JSONObject user = new JSONObject(true);
            user.put("userId", String.format("U%04d", hsa.users.size() + 1));
            user.put("mobile", mobile);
            user.put("pwd", hash(pwd));
            user.put("name", name);
            user.put("certType", body.getString("certType"));
            user.put("certNo", certNo);
            user.put("crtfState", "0");
            user.put("icon", "");
            user.put("ecActive", false);
            hsa.users.add(user);
            return hsa.login(user);
        });
        hsa.on("/app/login/forward/acct/loginNew", (body, token) ->
                hsa.refresh(isEmpty(body.getString("accessToken")) ? token : body.getString("accessToken"), body.getString("refreshToken")));
        hsa.on("/app/login/forward/acct/changePwd", (body, token) -> {
            JSONObject user = hsa.user(token, body);
            check(hash(required(body, "oldPwd", "请输入原密码")).equals(user.getString("pwd")), "原密码错误");
            String pwd = hash(required(body, "newPwd", "请输入新密码"));
            check(!pwd.equals(user.getString("pwd")), "新密码不能与原密码相同");
            user.put("pwd", pwd);
            return true;
        });
        hsa.on("/app/login/forward/acct/findBackPwd", (body, token) -> {
            String mobile = mobile(body, "acct");
            JSONObject user = hsa.userByMobile(mobile);
            check(user != null, "该手机号未注册");
            check(required(body, "idCard", "请填写证件号码").equalsIgnoreCase(user.getString("certNo")), "证件号码与该账号不符");
            String pwd = hash(required(body, "newPwd", "请输入新密码"));
            hsa.checkSms(SMS_PWD, mobile, body.getString("vCode"));
            user.put("pwd", pwd);
            return true;
        });
        hsa.on("/app/login/forward/userAccount/updateTel", (body, token) -> {
            JSONObject user = hsa.user(token, body);
            String mobile = mobile(body, "acct");
            check(hsa.userByMobile(mobile) == null, "该手机号已被其他账号使用");
            hsa.checkSms(SMS_MOBILE, mobile, body.getString("verifyCode"));
            user.put("mobile", mobile);
            return hsa.userInfo(user);
        });
        hsa.on("/app/login/forward/userAccount/updateIcon", (body, token) -> {
            JSONObject user = hsa.user(token, body);
            user.put("icon", required(body, "icon", "请选择头像"));
            return user.getString("icon");
        });
        // 实名认证：姓名与证件号码须与参保人员库一致；已做过人脸核验的直接到实人
        hsa.on("/app/login/forward/userPerson/identifyName", (body, token) -> {
            JSONObject user = hsa.user(token, body);
            String name = required(body, "name", "请填写姓名");
            String certNo = required(body, "certNo", "请填写证件号码").toUpperCase();
            check(hsa.person(name, certNo) != null, "姓名与证件号码不一致，请核对后重试");
            for (JSONObject other : hsa.users) {
                check(other == user || !certNo.equals(other.getString("certNo")), "该证件号码已被其他账号认证");
            }
            user.put("name", name);
            user.put("certNo", certNo);
            user.put("certType", body.getString("certType"));
            user.put("crtfState", certNo.equals(user.getString("faceCertNo")) ? "2" : "1");
            return hsa.userInfo(user);
        });
        // 身份认证：本人的身份须已通过人脸核验
        hsa.on("/app/login/forward/userPerson/identify", (body, token) -> {
            JSONObject user = hsa.user(token, body);
            String certNo = required(body, "certNo", "请先完成实名认证");
            check(certNo.equalsIgnoreCase(user.getString("certNo")) && String.valueOf(body.getString("name")).equals(user.getString("name")),
                    "认证信息与账号不符");
            check(hsa.person(user.getString("name"), certNo) != null, "姓名与证件号码不一致，请核对后重试");
            check(user.getString("certNo").equals(user.getString("faceCertNo")), "请先完成人脸识别认证");
            user.put("crtfState", "2");
            return hsa.userInfo(user);
        });
        // 人脸核验第一步：为本人发起一次核验（returnUrl 带证件类型）
        hsa.on("/evoucher/aliPaySdk/userCertify", (body, token) -> {
            JSONObject user = hsa.user(token, body);
            required(body, "returnUrl", "缺少证件类型");
            check(!isEmpty(user.getString("certNo")) && !isEmpty(user.getString("name")), "请先完成实名认证");
            String certifyId = UUID.randomUUID().toString().replace("-", "");
            certifies.put(certifyId, user.getString("userId"));
            JSONObject data = new JSONObject(true);
            data.put("bizcode", "FACE_SDK");
            data.put("url", hsa.link(HsaRoutes.WEB + "#/faceCertify?certifyId=" + certifyId));
            data.put("certifyId", certifyId);
            return data;
        });
        // 人脸核验结果：本人在参保人员库里即为通过，同时激活医保电子凭证；未通过时 linkUrl 为空
        hsa.on("/evoucher/getEcAuthUrl", (body, token) -> {
            JSONObject user = hsa.user(token, body);
            String certifyId = body.getString("certifyId");
            check(user.getString("userId").equals(certifies.remove(String.valueOf(certifyId))), "认证记录不存在，请重新发起人脸识别");
            JSONObject data = new JSONObject();
            data.put("linkUrl", "");
            if (hsa.person(user.getString("name"), user.getString("certNo")) != null) {
                user.put("faceCertNo", user.getString("certNo"));
                user.put("ecActive", true);
                data.put("linkUrl", ecLink(user));
            }
            return data;
        });
        hsa.on("/evoucher/getEcStatus", (body, token) -> {
            JSONObject user = hsa.user(token, body);
            check(user.getBooleanValue("ecActive"), "医保电子凭证未激活，请先激活");
            JSONObject data = new JSONObject();
            data.put("linkUrl", ecLink(user));
            return data;
        });
    }

    private String ecLink(JSONObject user) {
        return hsa.link(HsaRoutes.WEB + "#/ecVoucher?userId=" + user.getString("userId"));
    }

    private static String mobile(JSONObject body, String key) {
        String mobile = required(body, key, "请输入手机号");
        check(mobile.matches("1\\d{10}"), "手机号格式不正确");
        return mobile;
    }

    /** 密码按 SecurityUtil 的样子存 SHA-256（十六进制）；送来的不是 SHA-256 时先算一次 */
    static String hash(String pwd) {
        return pwd.matches("[0-9a-fA-F]{64}") ? pwd.toLowerCase() : SecurityUtil.encryptInput(pwd);
    }
}
