package com.vector.update_app;

/**
 * 替身：代替 AppUpdate 库的 UpdateCallback：解析服务器回复，有新版本时弹更新框，没有时 noNewApp。
 */
public abstract class UpdateCallback {

    /** 把服务器的回复解析成新版本信息 */
    protected abstract UpdateAppBean parseJson(String json);

    /** 有新版本：默认弹出更新框 */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialog();
    }

    /** 请求发出之前 */
    protected void onBefore() {
    }

    /** 收到回复（或出错）之后 */
    protected void onAfter() {
    }

    /** 没有新版本，或询问失败 */
    protected void noNewApp(String error) {
    }
}
