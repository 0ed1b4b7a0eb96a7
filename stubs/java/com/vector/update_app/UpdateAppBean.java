package com.vector.update_app;

import java.io.Serializable;

/**
 * 替身：代替 AppUpdate 库的 UpdateAppBean，UpdateCallback.parseJson 从服务器回复解析出的新版本信息。
 */
public class UpdateAppBean implements Serializable {

    private String update;//"Yes" 有新版本
    private String newVersion;
    private String apkFileUrl;
    private String updateLog;
    private boolean constraint;//强制更新

    public boolean isUpdate() {
        return "Yes".equals(update);
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }
}
