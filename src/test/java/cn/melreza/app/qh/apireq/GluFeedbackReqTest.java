/*
 * Covers glucose history paged by month, uploading readings, feedback submission and listing, and
 * uploading a file then downloading it back, all against the stub server. Each helper sends one
 * request whose callbacks write the inherited ok or fail field. Tests log in the first seed user
 * where the server requires it and check results through success() or failure().
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.model.FBListBean;
import cn.melreza.app.qh.model.GluHisBean;
import cn.melreza.app.qh.model.GluResult;
import cn.melreza.app.qh.model.UplodaFileBean;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static cn.melreza.app.qh.QhHome.ZHANGSAN;
import static cn.melreza.app.qh.QhHome.login;
import static org.junit.Assert.assertEquals;

/**
 * 血糖记录（按月分页、上传）、意见反馈（提交、列表）与上传文件
 */
public class GluFeedbackReqTest extends ReqTestBase {

    private void gluHis(int page, String month) {
        new GetCbxxReq() {
            @Override
            public void onGluListSuc(GluHisBean bean) {
                ok = bean;
            }

            @Override
            public void onGluListFail(String msgInfo) {
                fail = msgInfo;
            }
        }.getGluHis(page, 5, month);
    }

    @Test
    public void glucoseHistoryOfAMonthPaged() {
        gluHis(1, "2026-07");
        // Before login, the history request is refused.
        assertEquals("请先登录", failure());
        login(ZHANGSAN);
        gluHis(1, "2026-07");
        GluHisBean first = success();
        assertEquals(12, first.getTotal());
        assertEquals(5, first.getList().size());
        assertEquals("2026-07-24 19:10:00", first.getList().get(0).getMeasuringTime());
        gluHis(3, "2026-07");
        GluHisBean third = success();
        assertEquals(2, third.getList().size());
        // Page three holds the last two of twelve records, since 12 - 2 * 5 = 2.
        assertEquals(5.6, third.getList().get(1).getGluValue(), 0.001);
    }

    private void upload(GluResult... results) {
        new UploadGluResultReq() {
            @Override
            public void onUploadFail(String errMsg) {
                fail = errMsg;
            }

            @Override
            public void onUploadSuc(boolean isSuccess) {
                ok = isSuccess;
            }
        }.upload(new ArrayList<>(Arrays.asList(results)));
    }

    @Test
    public void uploadedReadingsJoinTheHistory() {
        login(ZHANGSAN);
        upload(new GluResult("BG2001001", 0, "mmol/L", "2026-08-01 07:30:00"));
        // A zero reading is rejected. The later query for the same month counts only the two
        // readings uploaded next.
        assertEquals("血糖值不正确", failure());
        upload(new GluResult("BG2001001", 6.2, "mmol/L", "2026-08-01 07:30:00"),
                new GluResult("BG2001001", 8.4, "mmol/L", "2026-08-01 19:00:00"));
        assertEquals(true, success());
        gluHis(1, "2026-08");
        GluHisBean august = success();
        assertEquals(2, august.getTotal());
        // The evening reading of 8.4 heads the list and the morning reading follows it.
        assertEquals(8.4, august.getList().get(0).getGluValue(), 0.001);
        assertEquals("BG2001001", august.getList().get(1).getDeviceSn());
    }

    private void feedback(String msg) {
        new FeedBackReq() {
            @Override
            public void onFeedBackSuc(boolean s) {
                ok = s;
            }

            @Override
            public void onFeedBackFail(String message) {
                fail = message;
            }
        }.feedback(msg, "a.jpg", "http://127.0.0.1/a.jpg");
    }

    private void fbList(int page) {
        new FeedbackListReq() {
            @Override
            public void onFbListSuc(List<FBListBean.ListBean> listBean) {
                ok = listBean;
            }

            @Override
            public void onFbListFail(String message) {
                fail = message;
            }
        }.getFbList(page, 2);
    }

    @Test
    public void feedbackIsListedNewestFirst() {
        fbList(1);
        assertEquals("请先登录", failure());
        login(ZHANGSAN);
        feedback("");
        assertEquals("请填写反馈内容", failure());
        feedback("电子凭证无法显示");
        assertEquals(true, success());
        fbList(1);
        List<FBListBean.ListBean> first = success();
        assertEquals("电子凭证无法显示", first.get(0).getCsltCont());
        assertEquals("a.jpg", first.get(0).getFileName());
        assertEquals("个人账户余额显示不对。", first.get(1).getCsltCont());
        fbList(2);
        List<FBListBean.ListBean> second = success();
        assertEquals(1, second.size());
        assertEquals("C0001", second.get(0).getCsltId());
    }

    private void uploadFile(String base64) {
        new UpLoadFileReq() {
            @Override
            public void onUploadFileFail(String errMsg) {
                fail = errMsg;
            }

            @Override
            public void onUploadFileSuc(UplodaFileBean uplodaFileBean) {
                ok = uplodaFileBean;
            }
        }.uploadFile(base64, "photo.jpg");
    }

    @Test
    public void uploadedFileCanBeDownloaded() throws Exception {
        login(ZHANGSAN);
        // Text that is not valid Base64 is refused with a message.
        uploadFile("@@not base64@@");
        assertEquals("文件内容无法识别，请重新选择", failure());
        uploadFile(Base64.getEncoder().encodeToString("照片".getBytes(StandardCharsets.UTF_8)));
        UplodaFileBean file = success();
        assertEquals("photo.jpg", file.getFileName());
        // Opens the returned absolute URL directly. One read of up to 64 bytes covers the six
        // UTF-8 bytes of the two characters.
        try (InputStream in = new URL(file.getAbsoluteUrl()).openStream()) {
            byte[] bytes = new byte[64];
            int n = in.read(bytes);
            assertEquals("照片", new String(bytes, 0, n, StandardCharsets.UTF_8));
        }

        // An empty upload still succeeds but returns an empty URL.
        uploadFile("");
        assertEquals("", ((UplodaFileBean) success()).getAbsoluteUrl());
    }
}
