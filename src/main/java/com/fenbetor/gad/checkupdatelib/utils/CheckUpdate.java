/*
 * Checks a server for a newer build of the host app and, if one exists, offers to download and
 * install it. The constructor reads the installed versionCode, posts it with the package name to
 * the given URL, and on resultCode 1 passes the resultBody to checkVersion. checkVersion compares
 * version codes, makes sure both storage permissions are granted (running itself again once they
 * are), then shows a forced or optional dialog whose update button calls
 * showProgressDownloadDialog. That method downloads the APK to appSavePath, drives a progress bar,
 * and on success installApp opens the file in the system installer. Outcomes that end the check go
 * to CheckUpdateListener, and mActivity is cleared after error and no-update results.
 */
package com.fenbetor.gad.checkupdatelib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fenbetor.gad.checkupdatelib.R;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdate {
    /**
     * Host activity used for strings, dialogs, toasts and intents; set to null on each error and
     * no-update path, so it is no longer referenced after those outcomes.
     */
    private Activity mActivity;
    private int currentVersionCode;
    private String currentVersionName;
    /**
     * Filled by checkVersion from the server reply and read later by showProgressDownloadDialog,
     * so a download depends on a successful checkVersion first.
     */
    private String downloadUrl;
    /**
     * APK location built from the app_name string, e.g. app name Demo gives <external
     * root>/Demo.apk; the download target and installApp must agree on this path.
     */
    private String appSavePath;
    private CheckUpdateListener mCheckUpdateListener;

    /**
     * Starts the check at once; the rest happens in the HTTP callbacks, so the constructor returns
     * before any listener call except the package-info failure.
     */
    public CheckUpdate(Activity mActivity, String updateUrl, CheckUpdateListener listener) {
        this.mActivity = mActivity;
        this.mCheckUpdateListener = listener;
        appSavePath = Environment.getExternalStorageDirectory() + "/" + this.mActivity.getString(R.string.app_name) + ".apk";
        PackageInfo packageInfo = null;
        try {
            packageInfo = this.mActivity.getPackageManager().getPackageInfo(this.mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed lookup of the app's own package stops here, before any request is built.
        if (packageInfo == null) {
            Log.e("CheckUpdateUtils", "获取包名信息失败！");
            mCheckUpdateListener.error("获取包名信息失败！");
            this.mActivity = null;
            return;
        }
        currentVersionName = packageInfo.versionName;
        currentVersionCode = packageInfo.versionCode;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("systemType", "ANDROID");
            // The version code is sent as a string, although checkVersion compares codes as ints.
            jsonObject.put("versionCode", String.valueOf(currentVersionCode));
            jsonObject.put("packageName", this.mActivity.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CheckAsyncHttpUtils.httpPost(updateUrl, jsonObject, "utf-8", new CheckAsyncHttpUtils.HttpCallbackListener() {
            @Override
            public void onHandlerResponse(String response) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    int resultCode = responseJson.getInt("resultCode");
                    // Only resultCode 1 counts as success; any other code forwards the server's
                    // resultMsg to the listener.
                    if (resultCode == 1) {
                        checkVersion(responseJson.getJSONObject("resultBody"));
                    } else {
                        Log.d("TAG", responseJson.getString("resultMsg"));
                        mCheckUpdateListener.error(responseJson.getString("resultMsg"));
                        CheckUpdate.this.mActivity = null;
                    }
                } catch (JSONException e) {
                    // Covers a body that is not JSON and any missing resultCode, resultMsg or
                    // resultBody key, since the getX calls throw JSONException for absent keys.
                    e.printStackTrace();
                    mCheckUpdateListener.error("JSON解析异常");
                    CheckUpdate.this.mActivity = null;
                }

            }

            @Override
            public void onHandlerErrorResponse(String response) {
                Log.e("TAG", response);
                // The raw error text is only logged; the listener gets a fixed message.
                mCheckUpdateListener.error("无法访问服务器！");
                CheckUpdate.this.mActivity = null;
            }
        });
    }

    /**
     * All five keys are required; one missing or of the wrong type ends the check with a parse
     * error before any comparison.
     */
    private void checkVersion(JSONObject infoJson) {
        int newVersionCode = 0;
        String newVersionName = "";
        String newVersionDescription = "";
        boolean isForce = false;
        try {
            newVersionCode = infoJson.getInt("versionCode");
            newVersionName = infoJson.getString("versionName");
            downloadUrl = infoJson.getString("downloadUrl");
            newVersionDescription = infoJson.getString("description");
            isForce = infoJson.getBoolean("force");
        } catch (JSONException e) {
            e.printStackTrace();
            mCheckUpdateListener.error("JSON解析异常");
            mActivity = null;
            return;
        }
        // Codes are compared, not names: with currentVersionCode 12, a server versionCode of 12 or
        // lower reports noFoundUpdate, while 13 goes on to the permission check.
        Log.i("TAG", String.format("当前版本:%s,最新版本:%s,描述信息:%s,apk下载地址:%s", newVersionName, newVersionCode, newVersionDescription, downloadUrl));
        //判断当前版本和服务器版本
        if (newVersionCode <= currentVersionCode) {
            //已是最新版本
            mCheckUpdateListener.noFoundUpdate();
            mActivity = null;
        } else {
            //判断权限
            if (!checkPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) || !checkPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // If either storage permission is missing, both are requested; on grant
                // checkVersion runs again with the same JSON, so the comparison repeats and the
                // dialog follows. Both kinds of denial show a toast and finish the activity.
                new CheckPermissionUtils(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new CheckPermissionUtils.PermisstionListener() {
                            @Override
                            public void onGranted() {
                                checkVersion(infoJson);
                            }

                            @Override
                            public void onDenied(List<String> deniedPermission) {
                                Toast.makeText(mActivity, "存储权限被拒绝，请到设置中开启权限", Toast.LENGTH_SHORT).show();
                                mActivity.finish();
                            }

                            @Override
                            public void onExplain(List<String> neverAskPermission) {
                                Toast.makeText(mActivity, "存储权限被拒绝，请到设置中开启权限", Toast.LENGTH_SHORT).show();
                                mActivity.finish();
                            }
                        });
                // Return so that no dialog appears before the permission result arrives.
                return;
            }
            Log.d("TAG", "发现最新版本");
            if (isForce) {
                // Forced update: only the center callback does anything, starting the download,
                // and this branch reports no listener outcome.
                CheckDialogUtils.showForceDialog(mActivity, "发现新版本（" + newVersionName + "）", newVersionDescription, "立即更新", new CheckDialogUtils.MyDialogOnClickListener() {
                    @Override
                    public void onClickLeft() {

                    }

                    @Override
                    public void onClickRight() {

                    }

                    @Override
                    public void onClickCenter() {
                        showProgressDownloadDialog();
                    }
                });
            } else {
                // Optional update: the left button reports doNotUpdate to the listener, the right
                // button starts the download.
                CheckDialogUtils.showDialog(mActivity, "发现新版本（" + newVersionName + "）", newVersionDescription, "暂不更新", "立即更新", new CheckDialogUtils.MyDialogOnClickListener() {
                    @Override
                    public void onClickLeft() {
                        mCheckUpdateListener.doNotUpdate();
                    }

                    @Override
                    public void onClickRight() {
                        showProgressDownloadDialog();
                    }

                    @Override
                    public void onClickCenter() {

                    }
                });
            }

        }
    }

    /**
     * 检查是否具有该权限
     */
    private boolean checkPermission(Context context, String permission) {
        // Runtime permissions start at API 23 (M); on older systems permissions are granted at
        // install time, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }


    /**
     * 下载完成后安装APP
     */
    private void installApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(mActivity.getApplicationContext(), mActivity.getPackageName() + ".fileprovider", new File(appSavePath));//在AndroidManifest中的android:authorities值
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(appSavePath)), "application/vnd.android.package-archive");
        }
        mActivity.startActivity(intent);
    }

    /**
     * 显示下载进度并下载新APP
     */
    private void showProgressDownloadDialog() {
        // The APK is written to external storage, so stop with a toast when it is not mounted.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mActivity, "找不到sd卡！", Toast.LENGTH_SHORT).show();
            return;

        }

        final ProgressBar progressBar = CheckDialogUtils.showDialogDownload(mActivity);
        // Writes to the external root as app_name.apk, the same file that installApp opens through
        // appSavePath.
        CheckAsyncHttpUtils.httpDownload(downloadUrl, Environment.getExternalStorageDirectory().getAbsolutePath(), mActivity.getString(R.string.app_name) + ".apk", new CheckAsyncHttpUtils.HttpDownloadListener() {
            @Override
            public void inProgress(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onSuccess() {
                installApp();
                CheckDialogUtils.progressDialog.dismiss();
                mActivity.finish();
            }

            @Override
            public void onError(String error) {
                // A failed download finishes the activity without calling the listener.
                Toast.makeText(mActivity, "无法下载新版APP", Toast.LENGTH_SHORT).show();
                mActivity.finish();
            }
        });
    }

    /**
     * Callbacks for results that end the check: error for any failure, noFoundUpdate when the
     * server code is not higher, doNotUpdate when the user declines an optional update.
     */
    public interface CheckUpdateListener {
        void error(String errorMsg);

        /**
         * 没有更新应用
         */
        void noFoundUpdate();

        /**
         * 不立即更新
         */
        void doNotUpdate();
    }
}
