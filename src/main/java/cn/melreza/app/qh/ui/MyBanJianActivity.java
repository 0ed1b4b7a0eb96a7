package cn.melreza.app.qh.ui;

/**
 * 我的办件：办件状态类型（GetMybjReq 按它选接口，其余为已退回）
 */
public class MyBanJianActivity {

    public static final int BJ_TYPE_ALL = 0;//全部
    public static final int BJ_TYPE_DSH = 1;//待审核
    public static final int BJ_TYPE_YBJ = 2;//已办结
}
