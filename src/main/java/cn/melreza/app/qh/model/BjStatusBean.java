/*
 * Read-only counts of the user's cases by status; because they are ints, any count that is never
 * set reads 0 rather than null.
 */
package cn.melreza.app.qh.model;

/**
 * 我的办件：各状态的办件数量
 */
public class BjStatusBean {

    private int allCount;//全部
    private int waitCount;//待审核
    private int finishCount;//已办结
    private int rejectCount;//已退回

    public int getAllCount() {
        return allCount;
    }

    public int getWaitCount() {
        return waitCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public int getRejectCount() {
        return rejectCount;
    }
}
