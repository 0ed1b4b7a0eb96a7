/*
 * Plain data holder with an item-type code and four string lists; only a no-argument constructor
 * is declared.
 */
package cn.melreza.app.qh.model;

import java.util.List;

public class HomeBean {

    private int itemType;//条目类型
    private List<String> bannerlist;//轮播图
    private List<String> dingdianlist;

    private List<String> ywjblist;
    private List<String> ybxxlist;

    public HomeBean() {
    }

}
