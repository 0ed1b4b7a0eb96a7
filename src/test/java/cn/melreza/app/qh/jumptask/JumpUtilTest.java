/*
 * Tests what happens when home menu entries are tapped. Each test opens MainActivity through
 * QhHome, taps an entry, and waits for a toast, a permission intro dialog or a started activity.
 * The permission flow is played through BridgeActivity, with grants given via Robolectric and
 * results fed to its onRequestPermissionsResult. Tests that are not about permissions grant all
 * three up front so taps go straight to the level checks.
 */
package cn.melreza.app.qh.jumptask;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.QhHome;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.ui.MainActivity;
import cn.melreza.app.qh.web.WebViewActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.dorleren.baseandroiddevlibrary.user.LoginBean;
import com.orhanobut.hawk.Hawk;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import io.dcloud.PandoraEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 菜单跳转：从启动后的首页点菜单，经 JumpUtil -> JumpTask（网络、发布状态、权限、使用级别）到各自的去处
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyAppliciation.class)
public class JumpUtilTest {

    /**
     * The camera and storage permissions that the tested entries ask for. Granting them before the
     * tap skips the intro dialog and BridgeActivity.
     */
    private static final String[] CAM_STOR = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unpublishedEntryOrNoNetworkStopsWithToast() {
        MainActivity activity = QhHome.open();
        // 门诊慢特病申请：未发布
        ((RecyclerView) activity.findViewById(R.id.rv_ywjb)).getChildAt(1).performClick();
        // An unpublished entry stops at once with the not-published toast.
        assertEquals(activity.getString(R.string.string_not_publish), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the tap gives the network toast and shows no dialog, so the network check comes
        // before the permission intro.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.rl_fcn1).performClick();
        assertEquals(activity.getString(R.string.string_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void introPopupThenPermissionsDeniedOrGranted() {
        MainActivity activity = QhHome.open();
        // 定点医药机构（无需登录）
        tapGrid(activity, 3);
        Dialog intro = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.need_permission_cam_stor), ((TextView) intro.findViewById(R.id.tv_content)).getText().toString());
        // Dismissing the intro is what starts the permission request through BridgeActivity.
        intro.findViewById(R.id.tv_know).performClick();
        answer(activity, false);
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("权限获取失败，请授予权限后重试", ShadowToast.getTextOfLatestToast());
        // After a denial, nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The second attempt shows the intro again before asking.
        tapGrid(activity, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_know).performClick();
        answer(activity, true);
        Intent web = awaitStarted(activity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://" + server.address() + "/hsa-local-fuwu/web/hsa-app-qh/#/medins", web.getStringExtra(WebViewActivity.URL));
    }

    @Test
    public void levelCheckTellsWhatToDoOrOpensThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAM_STOR);
        MainActivity activity = QhHome.open();
        // 参保信息查询需实名认证，异地就医备案需人脸识别认证
        activity.findViewById(R.id.rl_fcn1).performClick();
        // Before login, the level check stops with the login prompt.
        assertEquals("请先登录", awaitToast());

        LoginBean lisi = QhHome.login(QhHome.LISI);
        activity.findViewById(R.id.rl_fcn1).performClick();
        assertEquals("请先完成实名认证", awaitToast());
        // Marking LISI as certified in the stored user passes the real-name check, but the entry
        // on rl_fcn3 still needs face recognition.
        lisi.setCrtfState("1");
        Hawk.put(HawkParam.USER_INFO, lisi);
        activity.findViewById(R.id.rl_fcn3).performClick();
        assertEquals("请先完成人脸识别认证", awaitToast());

        // Logging in ZHANGSAN replaces the stored user. ZHANGSAN passes both levels, so the page
        // opens with the token and city code.
        String token = QhHome.login(QhHome.ZHANGSAN).getAccessToken();
        activity.findViewById(R.id.rl_fcn1).performClick();
        Intent web = awaitStarted(activity);
        assertEquals("参保信息查询", web.getStringExtra(WebViewActivity.TITLE));
        assertEquals("http://" + server.address() + "/hsa-local-fuwu/web/hsa-app-qh/#/insuInfo?accessToken=" + token + "&cityCode=639900",
                web.getStringExtra(WebViewActivity.URL));
    }

    @Test
    public void ydjgHandsPersonToUniAppAndTrainingOpensItsPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAM_STOR);
        String token = QhHome.login(QhHome.ZHANGSAN).getAccessToken();
        MainActivity activity = QhHome.open();
        activity.findViewById(R.id.rl_fcn3).performClick();
        // For ZHANGSAN this entry starts PandoraEntry. Before that, the person data is written as
        // JSON under "params" in the "data" SharedPreferences, which is read back here.
        assertEquals(PandoraEntry.class.getName(), awaitStarted(activity).getComponent().getClassName());
        JSONObject params = JSON.parseObject(activity.getSharedPreferences("data", Activity.MODE_PRIVATE).getString("params", ""));
        assertEquals("13800000001", params.getString("uact"));
        JSONArray psnInfo = params.getJSONArray("psnInfo");
        // Two insured entries are handed over: the first with insutype 310, and the second the
        // large medical-cost subsidy.
        assertEquals(2, psnInfo.size());
        assertEquals("张三", psnInfo.getJSONObject(0).getString("psnName"));
        assertEquals("310", psnInfo.getJSONObject(0).getString("insutype"));
        assertEquals("大额医疗费用补助", psnInfo.getJSONObject(1).getString("insutypeName"));
        assertEquals("63000000000000001001", psnInfo.getJSONObject(1).getString("psnNo"));

        tapGrid(activity, 7); // 学习培训
        Intent web = awaitStarted(activity);
        assertEquals("http://" + server.address() + "/hsa-local-fuwu/web/hsa-app-qh/#/training?accessToken=" + token + "&cityCode=639900",
                web.getStringExtra(WebViewActivity.URL));
    }

    private static String awaitToast() {
        // Resetting first keeps a toast from an earlier tap from ending the wait.
        ShadowToast.reset();
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** 等权限申请界面打开，以用户允许或拒绝作答 */
    private static void answer(MainActivity activity, boolean grant) {
        Intent request = awaitStarted(activity);
        // The permission request must go through BridgeActivity before an answer can be given.
        assertEquals(BridgeActivity.class.getName(), request.getComponent().getClassName());
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAM_STOR);
        } else {
            // On denial, each permission is marked as one whose rationale should be shown.
            for (String permission : CAM_STOR) {
                shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
        }
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, request).setup().get();
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Request code 1 with the same result for all three permissions. Clearing the bridge's
        // started activities keeps them out of later checks.
        bridge.onRequestPermissionsResult(1, CAM_STOR, new int[]{result, result, result});
        shadowOf(bridge).clearNextStartedActivities();
    }

    private static Intent awaitStarted(Activity activity) {
        // peek checks without consuming. The following get consumes the intent, so the next await
        // sees only later starts.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The grid's pager holds pages of rows with four items each. position / 4 picks the row and
     * position % 4 the column, so 7 is row 1, column 3.
     */
    private static void tapGrid(MainActivity activity, int position) {
        ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gridviewpager)).getChildAt(0);
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        ((ViewGroup) page.getChildAt(position / 4)).getChildAt(position % 4).performClick();
    }
}
