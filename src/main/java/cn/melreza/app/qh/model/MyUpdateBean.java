/*
 * Latest-version record in which every field is a read-only String. versionCode must therefore be
 * parsed before it can be compared with the installed numeric version code.
 */
package cn.melreza.app.qh.model;

/**
 * 服务器上的最新版本信息
 */
public class MyUpdateBean {

    private String versionCode;
    private String version;//版本名
    private String downloadLine;//apk 下载链接
    private String updateContent;//更新说明
    private String forceType;//Y 强制更新

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadLine() {
        return downloadLine;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getForceType() {
        return forceType;
    }
}
