package cn.melreza.app.qh;

import com.dorleren.baseandroiddevlibrary.BaseAppliciation;

/**
 * 青海医保 app 的 Application：Hawk、基础库由 BaseAppliciation 初始化，
 * getAppliciationContext() 亦继承自它
 */
public class MyAppliciation extends BaseAppliciation {
}
