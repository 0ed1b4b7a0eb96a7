package io.dcloud.application;

import android.app.Application;

/**
 * 替身：代替 uni-app 运行时（DCloud）的 Application；此处不启动运行时，只作宿主 Application 的父类。
 */
public class DCloudApplication extends Application {
}
