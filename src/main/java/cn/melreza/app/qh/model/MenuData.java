/*
 * One configurable menu entry: names in two languages, icon and target links, and three codes for
 * publish status, required login level and how the entry opens. All codes are Strings, so they
 * must be compared with equals against values such as "-1" or "3", not as numbers.
 */
package cn.melreza.app.qh.model;

/**
 * 一个功能菜单
 */
public class MenuData {

    private String functionId;
    private String functionName;
    private String tibetanName;//藏文名称
    private String functionToUrl;//图标链接
    private String androidUrl;//跳转链接
    private String functionStatus;//3 已发布
    private String functionUseLevel;//-1 无需登录，0 需登录，1 需实名认证
    private String callKind;//0 网页，1 异地就医经办，2 学习培训

    public String getFunctionId() {
        return functionId;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getTibetanName() {
        return tibetanName;
    }

    public String getFunctionToUrl() {
        return functionToUrl;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getFunctionStatus() {
        return functionStatus;
    }

    public String getFunctionUseLevel() {
        return functionUseLevel;
    }

    public String getCallKind() {
        return callKind;
    }
}
