/*
 * Carries what a file upload returns: the stored file's absolute URL, its file name and a key id.
 * All three fields have setters, but only the URL and the file name have getters.
 */
package cn.melreza.app.qh.model;

/**
 * 上传文件的结果：存储后的链接、文件名与文件主键
 */
public class UplodaFileBean {

    private String absoluteUrl;
    private String fileName;
    private String keyId;

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public void setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
}
