/*
 * Compares the installed app's version code with a version given in a JSON string and, when the
 * installed one is older, shows a dialog whose confirm button opens the given URL through the
 * application context. It also starts a QhInsLaunch login for a user name and registers itself as
 * that launcher's listener, whose four callbacks only write log lines.
 */
package cn.com.dormeza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import cn.com.sydadex.medicalinsurancemonitor.Monitor.Fragment.MonitorInputFragment;
import cn.com.sydadex.medicalinsurancemonitor.QhInsLaunch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.dialog.myDialog.MyAlertDialog;

import io.dcloud.common.util.ReflectUtils;

public class AppUpdate implements QhInsLaunch.QhInsLaunchListener {
    MonitorInputFragment fragment;
    AlertDialog.Builder normalDialog = null;

    /**
     * Entry point for the update check; msg is expected to be JSON with an integer "version", plus
     * "desc" shown as the dialog text and "url" opened on confirm.
     */
    public void IsAppUpdate(Context context,String msg) {
        showNormalDialog(context,msg);
    }

    private void showNormalDialog(Context context,String msg) {
        JSONObject jsonObject = JSON.parseObject(msg);

        Integer verCode = jsonObject.getInteger("version");
        String message = jsonObject.getString("desc");
        // url is declared final so the anonymous click listener below can read it.
        final String url = jsonObject.getString("url");

        int version = GetVersion(context);
        // Example: installed code 3 against version 5 gives 3 < 5 and shows the dialog; against
        // version 5 or 3 nothing is shown.
        if (version < verCode) {
            new MyAlertDialog(context).builder()
                    .setTitle("版本升级？")
                    .setMsg(message)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent= new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            // started from the application context, so a new task is required
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ReflectUtils.getApplicationContext().startActivity(intent);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("121", "--取消-");
                }
            }).show();

        }
    }


    // 得到版本号
    public static int GetVersion(Context context) {
        // Stays 0 when the package lookup fails, so any positive version from the JSON then counts
        // as newer.
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return verCode;
    }


    // 医保互联网
    private QhInsLaunch qhInsLaunch;

    public void gotoHospital(Context context,String userName) {
        Log.e("22222", "---userName---" + userName);
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        qhInsLaunch = new QhInsLaunch((Activity) context);
        qhInsLaunch.login(userName);
        qhInsLaunch.setQhInsLaunchListene(this);
    }

    @Override
    public void loginSuccess() {
        Log.e("22222 ", "登录成功---loginSuccess");
    }

    @Override
    public void loginFail(String reason) {
        Log.e("22222 ", "登录失败----loginFail "+reason);
    }

    @Override
    public void initUserSuccess() {
        Log.e("22222 ", "获取用户信息成功----initUserSuccess");
    }

    @Override
    public void initUserFail(String reason) {
        Log.e("22222 ", "获取用户信息成功失败----initUserFail "+reason);
    }

}
