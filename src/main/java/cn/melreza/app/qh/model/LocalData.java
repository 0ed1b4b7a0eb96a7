/*
 * Builds a new language list on every call, with keys "0" and "1" in display order, so each caller
 * gets its own copy to change.
 */
package cn.melreza.app.qh.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地固定数据
 */
public class LocalData {

    /** 可选语言：key 0 为中文，1 为藏文 */
    public static List<LocalDataBean> getLanguageList() {
        List<LocalDataBean> list = new ArrayList<>();
        list.add(new LocalDataBean("0", "中文"));
        list.add(new LocalDataBean("1", "བོད་ཡིག"));
        return list;
    }
}
