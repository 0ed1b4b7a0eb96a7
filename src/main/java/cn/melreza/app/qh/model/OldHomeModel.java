/*
 * Per-user home data: the account balance and this year's spending, designated institutions, and
 * two kinds of off-site filing. Each kind of filing has a record list and a latest-benefit bean.
 * Both record lists use YdjyZwzyListBean and both latest beans use YdjyResultBean, and the setters
 * let callers replace parts after parsing.
 */
package cn.melreza.app.qh.model;

import java.util.List;

/**
 * 个人首页数据：个人账户、定点医疗机构、异地安置与转外就医
 */
public class OldHomeModel {

    /**
     * The amounts are Strings, so any arithmetic or numeric formatting must parse them first.
     */
    private String acctBalc;//个人账户余额
    private String yearExpAmt;//本年支出
    private List<DingDianYiLiaoBean> dingDianYiLiaoList;
    private List<YdjyZwzyListBean> ydjy_ydaz_list;//异地安置备案
    private List<YdjyZwzyListBean> ydjy_zwzy_list;//转外就医备案
    private YdjyResultBean ydjy_ydaz;//异地安置最新待遇
    private YdjyResultBean ydjy_zwzy;//转外就医最新待遇

    public String getAcctBalc() {
        return acctBalc;
    }

    public String getYearExpAmt() {
        return yearExpAmt;
    }

    public List<DingDianYiLiaoBean> getDingDianYiLiaoList() {
        return dingDianYiLiaoList;
    }

    public void setDingDianYiLiaoList(List<DingDianYiLiaoBean> dingDianYiLiaoList) {
        this.dingDianYiLiaoList = dingDianYiLiaoList;
    }

    public List<YdjyZwzyListBean> getYdjy_ydaz_list() {
        return ydjy_ydaz_list;
    }

    public void setYdjy_ydaz_list(List<YdjyZwzyListBean> ydjy_ydaz_list) {
        this.ydjy_ydaz_list = ydjy_ydaz_list;
    }

    public void setYdjy_zwzy_list(List<YdjyZwzyListBean> ydjy_zwzy_list) {
        this.ydjy_zwzy_list = ydjy_zwzy_list;
    }

    public YdjyResultBean getYdjy_ydaz() {
        return ydjy_ydaz;
    }

    public void setYdjy_ydaz(YdjyResultBean ydjy_ydaz) {
        this.ydjy_ydaz = ydjy_ydaz;
    }

    public YdjyResultBean getYdjy_zwzy() {
        return ydjy_zwzy;
    }

    public void setYdjy_zwzy(YdjyResultBean ydjy_zwzy) {
        this.ydjy_zwzy = ydjy_zwzy;
    }
}
