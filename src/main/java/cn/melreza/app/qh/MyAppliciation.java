package cn.melreza.app.qh;

import cn.com.dormeza.YdjgOptions;

import com.dorleren.baseandroiddevlibrary.BaseAppliciation;

/**
 * 青海医保 app 的 Application：Hawk、基础库由 BaseAppliciation 初始化，
 * getAppliciationContext() 亦继承自它；异地就医经办（YDJG）模块由 YdjgOptions 初始化
 */
public class MyAppliciation extends BaseAppliciation {

    @Override
    public void onCreate() {
        super.onCreate();
        YdjgOptions.init().initOptions(this);
    }
}
