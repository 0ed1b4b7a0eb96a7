/*
 * Tests the requests for the logged-in person's own data, using the callback-into-field pattern of
 * ReqTestBase. It checks case counts, the paged case list filtered by state, the personal account,
 * insurance info before login, and the latest relocation and referral settlements. Several results
 * depend on what is stored in Hawk: the certificate number in USER_INFO, and whether SELECTED_CITY
 * is set.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.model.BjStatusBean;
import cn.melreza.app.qh.model.OldHomeModel;
import cn.melreza.app.qh.model.PersonalInfoBean;
import cn.melreza.app.qh.model.WdbjBean;
import cn.melreza.app.qh.ui.MyBanJianActivity;

import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.dorleren.baseandroiddevlibrary.user.CityBean;
import com.dorleren.baseandroiddevlibrary.user.LoginBean;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static cn.melreza.app.qh.QhHome.ZHANGSAN;
import static cn.melreza.app.qh.QhHome.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 本人信息与办件：办件数量与列表、个人账户、参保信息（未登录时；取到的参保信息见 JumpUtilTest 交给 uni-app 的）、异地安置与转外就医
 */
public class PersonReqTest extends ReqTestBase {

    @Test
    public void caseCountsOfOwnCertificateOnly() {
        // Keeps the returned LoginBean so its certificate number can be changed and stored again
        // later in the test.
        LoginBean zhang = login(ZHANGSAN);
        BjStatusNumReq req = new BjStatusNumReq() {
            @Override
            public void onGetBjNumSuc(BjStatusBean bjStatusBean) {
                ok = bjStatusBean;
            }

            @Override
            public void onGetBjNumFail(String message) {
                fail = message;
            }
        };
        // The same request instance is called again below, after the stored user changes.
        req.getBjNum();
        BjStatusBean counts = success();
        // Counts are joined in the order all, waiting, finished, rejected. The total of 6 equals 2
        // + 3 + 1.
        assertEquals("6 2 3 1", counts.getAllCount() + " " + counts.getWaitCount() + " "
                + counts.getFinishCount() + " " + counts.getRejectCount());

        // Storing a different certificate number under USER_INFO makes the server refuse, with the
        // message that only one's own info may be queried.
        zhang.setCertNo("630102198505052345");
        Hawk.put(HawkParam.USER_INFO, zhang);
        req.getBjNum();
        assertEquals("只能查询本人的信息", failure());
    }

    private void cases(int page, int type) {
        new GetMybjReq() {
            @Override
            public void onGetBjListSuc(WdbjBean bean) {
                ok = bean;
            }

            @Override
            public void onGetBjListFail(String msgInfo) {
                fail = msgInfo;
            }
        }.getBj(page, type);
    }

    /**
     * Each case id is followed directly by its state digit. For example, B0001 in state 1 gives
     * "B00011".
     */
    private static String ids(WdbjBean bean) {
        StringBuilder sb = new StringBuilder();
        for (WdbjBean.ListBean item : bean.getList()) {
            sb.append(item.getBizId()).append(item.getBizStas()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void casesByState() {
        cases(1, MyBanJianActivity.BJ_TYPE_ALL);
        assertEquals("请先登录", failure());

        login(ZHANGSAN);
        cases(1, MyBanJianActivity.BJ_TYPE_ALL);
        WdbjBean all = success();
        assertEquals("B00011 B00022 B00033 B00042 B00052 B00061", ids(all));
        assertEquals("异地就医备案", all.getList().get(0).getBizTypeName());
        // All six cases fit on page 1, so page 2 comes back empty while still reporting a total of
        // 6.
        cases(2, MyBanJianActivity.BJ_TYPE_ALL);
        WdbjBean second = success();
        assertEquals(6, second.getTotal());
        assertEquals(0, second.getList().size());
        // The DSH filter returns the state-1 cases B0001 and B0006, and YBJ returns the state-2
        // cases. The raw type 3 returns the one state-3 case.
        cases(1, MyBanJianActivity.BJ_TYPE_DSH);
        assertEquals("B00011 B00061", ids(success()));
        cases(1, MyBanJianActivity.BJ_TYPE_YBJ);
        assertEquals("B00022 B00042 B00052", ids(success()));
        cases(1, 3);
        assertEquals("B00033", ids(success()));
    }

    private void acct() {
        new GetPersonAcctReq() {
            @Override
            public void onGetPersonAcctSuc(OldHomeModel oldHomeModel) {
                ok = oldHomeModel;
            }

            @Override
            public void onGetPersonAcctFail(String msgInfo) {
                fail = msgInfo;
            }
        }.getAcct();
    }

    @Test
    public void personalAccountInTheInsuredCity() {
        login(ZHANGSAN);
        acct();
        // With no SELECTED_CITY stored, the account lookup fails. After storing Xining (630100),
        // the same call returns the balance and yearly spending.
        assertEquals("所选地区未查询到您的个人账户", failure());
        Hawk.put("SELECTED_CITY", new CityBean("西宁市", 630100));
        acct();
        OldHomeModel model = success();
        assertEquals("2356.80", model.getAcctBalc());
        assertEquals("368.50", model.getYearExpAmt());
    }

    private void insurance() {
        new GetYDJGParmReq() {
            @Override
            public void onGetYdjgDataFail(String errMsg) {
                fail = errMsg;
            }

            @Override
            public void onGetYdjgDataSuc(List<PersonalInfoBean> result) {
                ok = result;
            }
        }.getData();
    }

    @Test
    public void insuranceNeedsLogin() {
        insurance();
        assertEquals("请先登录", failure());
    }

    /**
     * Formats the date that many days before now as yyyyMMdd. The long literal 86_400_000L (one
     * day in ms) makes the product long, so a large day count cannot overflow int.
     */
    private static String daysAgo(int days) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - days * 86_400_000L));
    }

    private void ydaz() {
        new YdjyYdazReq() {
            @Override
            public void onGetYdjyDataFail(String errMsg) {
                fail = errMsg;
            }

            @Override
            public void onGetYdjyDataSuc(OldHomeModel model) {
                ok = model;
            }
        }.getYdjy();
    }

    @Test
    public void relocationLatestSettlement() {
        ydaz();
        assertEquals("请先登录", failure());
        login(ZHANGSAN);
        ydaz();
        OldHomeModel none = success();
        // Without a selected city the call still succeeds, but both relocation fields come back
        // null.
        assertNull(none.getYdjy_ydaz_list());
        assertNull(none.getYdjy_ydaz());

        Hawk.put("SELECTED_CITY", new CityBean("西宁市", 630100));
        ydaz();
        OldHomeModel model = success();
        assertEquals("4210.50", model.getYdjy_ydaz().getTotalAmt());
        // The expected settlement date is 33 days before the run date, so this assertion is
        // relative to when the test runs.
        assertEquals(daysAgo(33), model.getYdjy_ydaz().getSetlDate());
    }

    private void zwzy() {
        new YdjyZwzyReq() {
            @Override
            public void onGetYdjyDataFail(String errMsg) {
                fail = errMsg;
            }

            @Override
            public void onGetYdjyDataSuc(OldHomeModel model) {
                ok = model;
            }
        }.getYdjy();
    }

    @Test
    public void referralLatestSettlement() {
        zwzy();
        assertEquals("请先登录", failure());
        login(ZHANGSAN);
        // The city is stored before the first logged-in call, so this test checks only the filled
        // result.
        Hawk.put("SELECTED_CITY", new CityBean("西宁市", 630100));
        zwzy();
        OldHomeModel model = success();
        assertEquals("四川大学华西医院", model.getYdjy_zwzy().getHospitalName());
        assertEquals("23500.00", model.getYdjy_zwzy().getTotalAmt());
    }
}
