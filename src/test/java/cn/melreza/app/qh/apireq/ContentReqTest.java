/*
 * Checks content requests against the stub server's data: paged news, a city's service functions,
 * work guides grouped by type, and designated institutions of the selected city by kind. It also
 * checks the behaviour when there is no network. Each helper fires one request whose callbacks
 * store into the inherited ok and fail fields, and the tests read them through success() or
 * failure().
 */
package cn.melreza.app.qh.apireq;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.DingDianYiLiaoBean;
import cn.melreza.app.qh.model.NewsBean;
import cn.melreza.app.qh.model.OldHomeModel;
import cn.melreza.app.qh.model.ServiceDataBean;
import cn.melreza.app.qh.model.WorkGuideBean;

import com.dorleren.baseandroiddevlibrary.user.CityBean;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 内容：资讯、功能清单、办事指南、定点医药机构；没有网络时的提示（版本信息由 MyCheckUpdateUtilTest 经检查更新取）
 */
public class ContentReqTest extends ReqTestBase {

    private void news(int page) {
        new GetNewsReq() {
            @Override
            public void onGetNewsDataSuc(NewsBean bean) {
                ok = bean;
            }

            @Override
            public void onGetNewsDataFail(String msgInfo) {
                fail = msgInfo;
            }
        }.getNews(GetNewsReq.TYPE_YBDT, page);
    }

    @Test
    public void newsPagesNewestFirst() {
        news(1);
        NewsBean first = success();
        // Twelve items in pages of ten: page one holds ten and page two holds the remaining two.
        assertEquals(12, first.getTotal());
        assertEquals(10, first.getList().size());
        assertEquals("N301", first.getList().get(0).getContId());
        // Publication times, compared as strings, must fall from the first item to the tenth, so
        // the newest comes first.
        assertTrue(first.getList().get(0).getPubTime().compareTo(first.getList().get(9).getPubTime()) > 0);
        news(2);
        NewsBean second = success();
        assertEquals(2, second.getList().size());
        assertEquals("CMS00003", second.getList().get(1).getColCodg());
    }

    private void services(String cityCode) {
        new GetServiceDataReq() {
            @Override
            public void onGetServiceDataSuc(ServiceDataBean serviceDataBean) {
                ok = serviceDataBean;
            }

            @Override
            public void onGetServiceDataFail(String msgInfo) {
                fail = msgInfo;
            }
        }.getServiceData("13800000001", cityCode);
    }

    @Test
    public void serviceFunctionsOfTheCity() {
        services("630100");
        ServiceDataBean xining = success();
        assertEquals("查询服务", xining.getList().get(0).getTypeName());
        assertEquals("F01", xining.getList().get(0).getFunctionList().get(0).getFunctionId());
        // An unknown city code yields a failure message instead of an empty list.
        services("999999");
        assertEquals("该地区暂未开通服务", failure());
    }

    @Test
    public void workGuidesByType() {
        new WorkGuideReq() {
            @Override
            public void onGetGuideListFail(String errMsg) {
                fail = errMsg;
            }

            @Override
            public void onGetGuideListSuc(List<WorkGuideBean> guideList) {
                ok = guideList;
            }
        }.getGuideList();
        List<WorkGuideBean> guides = success();
        assertEquals(3, guides.size());
        assertEquals("异地就医", guides.get(0).getAmTypeName());
        assertEquals("G02", guides.get(0).getList().get(1).getGuideId());
    }

    private void dingdian(int kind) {
        new GetDingDianReq() {
            @Override
            public void onGetDingdianSuc(OldHomeModel oldHomeModel) {
                ok = oldHomeModel;
            }

            @Override
            public void onGetDingdianFail(String msgInfo) {
                fail = msgInfo;
            }
        }.getDingdian(kind);
    }

    @Test
    public void institutionsOfSelectedCityByKind() {
        // With no city stored yet, kind 1 returns the institutions of the default region.
        dingdian(1);
        List<DingDianYiLiaoBean> sbj = ((OldHomeModel) success()).getDingDianYiLiaoList();
        assertEquals(2, sbj.size());
        assertEquals("青海省人民医院", sbj.get(0).getMedinsName());

        // After a city is stored under the SELECTED_CITY key, kind 2 is expected to return that
        // city's pharmacies.
        Hawk.put("SELECTED_CITY", new CityBean("西宁市", 630100));
        dingdian(2);
        List<DingDianYiLiaoBean> pharmacies = ((OldHomeModel) success()).getDingDianYiLiaoList();
        assertEquals(2, pharmacies.size());
        assertEquals("西宁大药房城中店", pharmacies.get(0).getMedinsName());
    }

    @Test
    public void noNetworkShowsToastAndCallsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report that there is no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        news(1);
        // Runs pending main-looper tasks so that any toast posted to the main thread is shown
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_network_error), ShadowToast.getTextOfLatestToast());
        // Neither callback fires, because the request stops at the network check.
        assertNull(ok);
        assertNull(fail);
    }
}
