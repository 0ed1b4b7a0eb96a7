/*
 * The same update check and install as a static utility; all state lives in static fields, so each
 * new call replaces the activity, paths and download URL from any earlier call. Three checkUpdate
 * overloads read an installed versionCode: two post it to a server and pass the resultBody to
 * checkVersion, while the third takes that body directly. checkVersion compares codes and shows a
 * forced or optional dialog; the update button calls showProgressDownloadDialog, which requests
 * storage permission and then downloads the APK to external storage. When the download succeeds,
 * installApp checks the unknown-sources setting on API 26+ and launchUpgrade opens the file in the
 * installer. Final outcomes reach CheckUpdateListener.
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
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * apk升级工具类
 */

public class CheckUpdateUtils {

    /**
     * Held weakly so this static field does not by itself keep the activity alive; the code below
     * reads it through get(), and it is set to null after error and no-update outcomes.
     */
    private static WeakReference<Activity> mActivity;
    private static int currentVersionCode;
    private static String currentVersionName;
    /**
     * Set by checkVersion from the server reply and read by the download started from the dialog.
     */
    private static String downloadUrl;
    private static String appSavePath;
    /**
     * Base file name without extension: the app_name string for the first two overloads, the last
     * package segment for the third; both appSavePath and the download file name are built from
     * it.
     */
    private static String apkName;

    /**
     * 检查更新
     *
     * @param activity
     * @param updateUrl 访问路径
     * @param checkUpdateListener
     */
    public static void checkUpdate(Activity activity, String updateUrl, final CheckUpdateListener checkUpdateListener) {
        // Each call overwrites the static state left by any earlier call.
        mActivity = new WeakReference<Activity>(activity);
        apkName = mActivity.get().getString(R.string.app_name);
        appSavePath = Environment.getExternalStorageDirectory() + "/" + apkName + ".apk";
        PackageInfo packageInfo = null;
        try {
            packageInfo = mActivity.get().getPackageManager().getPackageInfo(mActivity.get().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            Log.e("CheckUpdateUtils", "获取包名信息失败！");
            checkUpdateListener.error("获取包名信息失败！");
            mActivity = null;
            return;
        }
        currentVersionName = packageInfo.versionName;
        currentVersionCode = packageInfo.versionCode;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("systemType", "ANDROID");
            // The version code is sent as a string, although checkVersion compares codes as ints.
            jsonObject.put("versionCode", String.valueOf(currentVersionCode));
            jsonObject.put("packageName", mActivity.get().getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CheckAsyncHttpUtils.httpPost(updateUrl, jsonObject, "utf-8", new CheckAsyncHttpUtils.HttpCallbackListener() {
            @Override
            public void onHandlerResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resultCode = jsonObject.getInt("resultCode");
                    // Only resultCode 1 counts as success; any other code forwards the server's
                    // resultMsg to the listener.
                    if (resultCode == 1) {
                        checkVersion(jsonObject.getJSONObject("resultBody"), checkUpdateListener);
                    } else {
                        Log.d("TAG", jsonObject.getString("resultMsg"));
                        checkUpdateListener.error(jsonObject.getString("resultMsg"));
                        mActivity = null;
                    }
                } catch (JSONException e) {
                    // Covers a body that is not JSON and any missing resultCode, resultMsg or
                    // resultBody key, since getX throws JSONException for absent keys.
                    e.printStackTrace();
                    checkUpdateListener.error("JSON解析异常");
                    mActivity = null;
                }

            }

            @Override
            public void onHandlerErrorResponse(String response) {
                Log.e("TAG", response);
                // The raw error text is only logged; the listener gets a fixed message.
                checkUpdateListener.error("无法访问服务器！");
                mActivity = null;
            }
        });
    }

    /**
     * 检查更新
     *
     * @param activity
     * @param jsonObject 需要传递的json（或者resultBody）
     * @param checkUpdateListener
     */
    public static void checkUpdate(Activity activity, JSONObject jsonObject, final CheckUpdateListener checkUpdateListener) {
        // Skips the request: the given JSON must already hold versionCode, versionName,
        // downloadUrl, description and force at its top level.
        mActivity = new WeakReference<Activity>(activity);
        apkName = mActivity.get().getString(R.string.app_name);
        appSavePath = Environment.getExternalStorageDirectory() + "/" + apkName + ".apk";
        PackageInfo packageInfo = null;
        try {
            packageInfo = mActivity.get().getPackageManager().getPackageInfo(mActivity.get().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            Log.e("CheckUpdateUtils", "获取包名信息失败！");
            checkUpdateListener.error("获取包名信息失败！");
            mActivity = null;
            return;
        }
        currentVersionName = packageInfo.versionName;
        currentVersionCode = packageInfo.versionCode;
        // Called synchronously, so a listener callback or dialog can happen before this method
        // returns.
        checkVersion(jsonObject, checkUpdateListener);
    }

    /**
     * 检查更新
     *
     * @param activity
     * @param packageName 检查哪个包名的软件更新
     * @param updateUrl 访问路径
     * @param checkUpdateListener
     */
    public static void checkUpdate(Activity activity, String packageName, String updateUrl, final CheckUpdateListener checkUpdateListener) {
        // A null or empty package name returns quietly, without any listener call.
        if (packageName == null || packageName.equals("")) {
            return;
        }
        // Splits on literal dots, e.g. com.example.demo gives demo and appSavePath <external
        // root>/demo.apk; a name with no dots is used whole.
        String[] packageNames = packageName.split("\\.");
        apkName = packageNames[packageNames.length - 1];

        mActivity = new WeakReference<Activity>(activity);
        appSavePath = Environment.getExternalStorageDirectory() + "/" + apkName + ".apk";
        PackageInfo packageInfo = null;
        try {
            // Reads the version of the named package, which may be another installed app; the
            // request then reports that package, not the caller.
            packageInfo = mActivity.get().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            Log.e("CheckUpdateUtils", "获取包名信息失败！");
            checkUpdateListener.error("获取包名信息失败！");
            mActivity = null;
            return;
        }
        currentVersionName = packageInfo.versionName;
        currentVersionCode = packageInfo.versionCode;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("systemType", "ANDROID");
            jsonObject.put("versionCode", String.valueOf(currentVersionCode));
            jsonObject.put("packageName", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CheckAsyncHttpUtils.httpPost(updateUrl, jsonObject, "utf-8", new CheckAsyncHttpUtils.HttpCallbackListener() {
            @Override
            public void onHandlerResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resultCode = jsonObject.getInt("resultCode");
                    if (resultCode == 1) {
                        checkVersion(jsonObject.getJSONObject("resultBody"), checkUpdateListener);
                    } else {
                        Log.d("TAG", jsonObject.getString("resultMsg"));
                        checkUpdateListener.error(jsonObject.getString("resultMsg"));
                        mActivity = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    checkUpdateListener.error("JSON解析异常");
                    mActivity = null;
                }

            }

            @Override
            public void onHandlerErrorResponse(String response) {
                Log.e("TAG", response);
                checkUpdateListener.error("无法访问服务器！");
                mActivity = null;
            }
        });
    }

    /**
     * 检查版本更新迭代信息
     * @param resultJson
     * @param checkUpdateListener
     */
    private static void checkVersion(JSONObject resultJson, final CheckUpdateListener checkUpdateListener) {
        // These defaults only satisfy definite assignment; a parse failure returns before any of
        // them is read.
        int newVersionCode = 0;
        String newVersionName = "";
        String newVersionDescription = "";
        boolean isForce = false;

        try {
            newVersionCode = resultJson.getInt("versionCode");
            newVersionName = resultJson.getString("versionName");
            downloadUrl = resultJson.getString("downloadUrl");
            newVersionDescription = resultJson.getString("description");
            isForce = resultJson.getBoolean("force");

        } catch (JSONException e) {
            e.printStackTrace();
            checkUpdateListener.error("JSON解析异常");
            mActivity = null;
            return;
        }
        // Codes are compared, not names: with currentVersionCode 12, a server versionCode of 12 or
        // lower reports noFoundUpdate, while 13 shows a dialog.
        Log.i("TAG", String.format("当前版本:%s,最新版本:%s,描述信息:%s,apk下载地址:%s", newVersionName, newVersionCode, newVersionDescription, downloadUrl));
        //判断当前版本和服务器版本
        if (newVersionCode <= currentVersionCode) {
            //已是最新版本
            checkUpdateListener.noFoundUpdate();
            mActivity = null;
        } else {
            Log.d("TAG", "发现最新版本");
            // Forced update: only the center callback does anything, starting the download, and
            // this branch reports no listener outcome.
            if (isForce) {
                CheckDialogUtils.showForceDialog(mActivity.get(), "发现新版本（" + newVersionName + "）", newVersionDescription, "立即更新", new CheckDialogUtils.MyDialogOnClickListener() {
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
                // Optional update: the left button reports doNotUpdate, the right button starts
                // the download.
                CheckDialogUtils.showDialog(mActivity.get(), "发现新版本（" + newVersionName + "）", newVersionDescription, "暂不更新", "立即更新", new CheckDialogUtils.MyDialogOnClickListener() {
                    @Override
                    public void onClickLeft() {
                        checkUpdateListener.doNotUpdate();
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
    private static boolean checkPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return false;
        }
    }

    /**
     * 显示下载进度并下载新APP
     */
    private static void showProgressDownloadDialog() {
        // The APK is written to external storage, so stop with a toast when it is not mounted.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mActivity.get(), "找不到sd卡！", Toast.LENGTH_SHORT).show();
            return;

        }

        // The progress dialog appears before the permission request, so it is already on screen
        // while the user answers; the download starts only from onGranted.
        final ProgressBar progressBar = CheckDialogUtils.showDialogDownload(mActivity.get());
        //判断权限
        new CheckPermissionUtils(mActivity.get(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new CheckPermissionUtils.PermisstionListener() {
                    @Override
                    public void onGranted() {
                        // Writes <external root>/<apkName>.apk, the same file that launchUpgrade
                        // opens through appSavePath; success only starts the install and leaves
                        // the dialog and activity as they are.
                        CheckAsyncHttpUtils.httpDownload(downloadUrl, Environment.getExternalStorageDirectory().getAbsolutePath(), apkName + ".apk", new CheckAsyncHttpUtils.HttpDownloadListener() {
                            @Override
                            public void inProgress(int progress) {
                                progressBar.setProgress(progress);
                            }

                            @Override
                            public void onSuccess() {
                                installApp();
                            }

                            @Override
                            public void onError(String error) {
                                // A failed download finishes the activity without calling the
                                // listener.
                                Toast.makeText(mActivity.get(), "无法下载新版APP", Toast.LENGTH_SHORT).show();
                                mActivity.get().finish();
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        // Both kinds of denial, refused now or refused with no further prompt,
                        // show the same toast and finish the activity.
                        Toast.makeText(mActivity.get(), "存储权限被拒绝，请到设置中开启权限", Toast.LENGTH_SHORT).show();
                        mActivity.get().finish();
                    }

                    @Override
                    public void onExplain(List<String> neverAskPermission) {
                        Toast.makeText(mActivity.get(), "存储权限被拒绝，请到设置中开启权限", Toast.LENGTH_SHORT).show();
                        mActivity.get().finish();
                    }
                });

    }

    /**
     * 下载完成后根据系统版本，获取“安装应用”权限安装
     */
    private static void installApp() {
        // >= 26 判断有没有 安装应用 权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 (O) installing unknown apps is a per-app setting;
            // canRequestPackageInstalls reports it, and the installer is launched whether or not
            // it is on.
            boolean canInstall = mActivity.get().getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                // 有权限，直接安装
                launchUpgrade();
            } else {
                // 无权限，仍尝试安装并提示用户去开启权限
                launchUpgrade();
                Toast.makeText(mActivity.get(), "允许安装未知来源权限被拒绝，请到设置中开启权限", Toast.LENGTH_LONG).show();
            }
        } else {
            // 版本低于 26 直接安装
            launchUpgrade();
        }
    }

    /**
     * 安装应用
     */
    private static void launchUpgrade() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starts the installer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // 通过 FileProvider 授予安装程序读取 apk 的权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                // The authority, package name plus .fileprovider, must match a provider in the
                // manifest; if getUriForFile throws, the error is only printed and the intent is
                // started without data.
                Uri uri = FileProvider.getUriForFile(mActivity.get().getApplicationContext(), mActivity.get().getPackageName() + ".fileprovider", new File(appSavePath));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            intent.setDataAndType(Uri.fromFile(new File(appSavePath)), "application/vnd.android.package-archive");
        }
        mActivity.get().startActivity(intent);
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
