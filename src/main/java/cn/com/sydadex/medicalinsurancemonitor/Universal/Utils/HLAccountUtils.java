/*
 * Keeps one AccountModel as a Gson JSON string under a single key in private SharedPreferences.
 * Every change reads the whole stored account, edits it and writes it back. The methods are
 * synchronized on the shared instance, so these read-modify-write steps never interleave. It needs
 * HLOptions.init first, because the preferences come from Utils.getApp().
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.sydadex.medicalinsurancemonitor.Universal.Model.AccountModel;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

/**
 * 保存在本机的登录账号
 */
public class HLAccountUtils {
    private static final HLAccountUtils sharedAccountTool = new HLAccountUtils();
    private static final String KEY_ACCOUNT = "account";
    private final Gson mGson = new Gson();

    public static HLAccountUtils getSharedAccountTool() {
        return sharedAccountTool;
    }

    private SharedPreferences preferences() {
        return Utils.getApp().getSharedPreferences("hl_account", Context.MODE_PRIVATE);
    }

    /** 当前账号，没有时为空账号 */
    public synchronized AccountModel getAccount() {
        AccountModel account = mGson.fromJson(preferences().getString(KEY_ACCOUNT, null), AccountModel.class);
        // Gson returns null for a null string, so a missing entry gives a fresh AccountModel with
        // every field null rather than null itself.
        return account == null ? new AccountModel() : account;
    }

    public synchronized void updateAccount(AccountModel account) {
        // commit() writes synchronously, so the next getAccount call already sees the new value.
        preferences().edit().putString(KEY_ACCOUNT, mGson.toJson(account)).commit();
    }

    /** 保存账号，token 保留本机已有的 */
    public synchronized void saveAccountExceptToken(AccountModel account) {
        // This changes the caller's own object: its token is replaced by the stored one, which is
        // null when nothing is stored.
        account.accessToken = getAccount().accessToken;
        updateAccount(account);
    }

    public synchronized HLAccountUtils saveTrueName(String trueName) {
        AccountModel account = getAccount();
        account.trueName = trueName;
        updateAccount(account);
        // Returning this lets saveTrueName and savePhoneNum be chained, but each call still does
        // its own separate write.
        return this;
    }

    public synchronized HLAccountUtils savePhoneNum(String phoneNum) {
        AccountModel account = getAccount();
        account.phoneNum = phoneNum;
        updateAccount(account);
        return this;
    }

    public synchronized void clearAccount() {
        preferences().edit().remove(KEY_ACCOUNT).commit();
    }
}
