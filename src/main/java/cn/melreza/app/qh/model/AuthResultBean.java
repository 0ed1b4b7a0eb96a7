/*
 * Read-only holder: linkUrl has no setter, so it stays null unless set reflectively.
 */
package cn.melreza.app.qh.model;

/**
 * 电子凭证：激活状态查询与人脸核验结果，linkUrl 为电子凭证页面链接（为空表示未通过）
 */
public class AuthResultBean {

    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }
}
