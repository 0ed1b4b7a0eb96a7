/*
 * Read-only values for starting face verification: a biz code, a URL and a certify id, each null
 * if never set.
 */
package cn.melreza.app.qh.model;

/**
 * 人脸核验的启动参数
 */
public class MotionParamBean {

    private String bizcode;
    private String url;
    private String certifyId;

    public String getBizcode() {
        return bizcode;
    }

    public String getUrl() {
        return url;
    }

    public String getCertifyId() {
        return certifyId;
    }
}
