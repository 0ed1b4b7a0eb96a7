/*
 * Checks the server for a newer app version through the update-app library. It posts to the
 * environment's queryVersion endpoint through the OkGo-based HTTP manager, turns the server's own
 * JSON into an UpdateAppBean, and lets the library show its dialog. Subclasses supply three hooks:
 * one before the request, one after it, and one when no newer version exists. The anonymous
 * callback forwards to these hooks.
 */
package cn.melreza.app.qh.util;

import android.app.Activity;
import android.graphics.Color;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.http.OkGoUpdateHttpUtil;
import cn.melreza.app.qh.model.MyUpdateBean;

import com.dorleren.baseandroiddevlibrary.http.ApiConfig;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.PackageUtil;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

public abstract class MyCheckUpdateUtil {

    public void checkUpdate(Activity context) {
        new UpdateAppManager
                .Builder()
                .setActivity(context)
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setUpdateUrl(ApiConfig.getEnvirURL() + "/app/update/queryVersion")
                .setPost(true)
                .setTopPic(R.mipmap.top_3)
                .setThemeColor(Color.parseColor("#39C1E9"))
                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // The bean is created before the try, so one is returned even when parsing
                        // fails; it then holds only the fields set before the exception.
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            MyUpdateBean myUpdateBean = GsonUtil.GsonToBean(json, MyUpdateBean.class);
                            String versionCode = myUpdateBean.getVersionCode();
                            // The server sends the version code as a string. It is parsed as a
                            // double and compared with the installed code, so an installed 12
                            // against "13" gives Yes and against "12" gives No. A non-numeric or
                            // missing value throws and lands in the catch.
                            if (PackageUtil.getAppVersionCode(context) < Double.valueOf(versionCode)) {
                                updateAppBean.setUpdate("Yes");
                            } else {
                                updateAppBean.setUpdate("No");
                            }
                            updateAppBean.setNewVersion(myUpdateBean.getVersion());
                            updateAppBean.setApkFileUrl(myUpdateBean.getDownloadLine());
                            updateAppBean.setUpdateLog(myUpdateBean.getUpdateContent());
                            // Only the exact value "Y" marks the update as forced; any other
                            // value, including null, leaves it optional.
                            if("Y".equals(myUpdateBean.getForceType())){
                                updateAppBean.setConstraint(true);//如果是强制更新
                            }else{
                                updateAppBean.setConstraint(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    @Override
                    public void onBefore() {
                        onBeforeUpdate();
                    }

                    @Override
                    public void onAfter() {
                        onAfterUpdate();
                    }

                    @Override
                    protected void noNewApp(String error) {
                        // The library's own handling runs first, then the subclass hook gets the
                        // same message.
                        super.noNewApp(error);
                        onNoNewUpdate(error);
                    }
                });
    }

    public abstract void onBeforeUpdate();
    public abstract void onAfterUpdate();
    public abstract void onNoNewUpdate(String error);
}
