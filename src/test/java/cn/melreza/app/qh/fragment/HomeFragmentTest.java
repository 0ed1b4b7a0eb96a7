/*
 * Drives the home screen from a real MainActivity launch against the server. Tests open it through
 * QhHome, read the texts of its widgets, and click through the city picker, the language wheel,
 * the message icon, the banner and the guide list. Intents the activity starts are read from
 * Robolectric's shadow and built into the next activity. The events list collects String posts
 * from the default EventBus once a test registers this instance, and tearDown unregisters it
 * before stopping the server.
 */
package cn.melreza.app.qh.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.QhHome;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.ui.ChooseCityActivity;
import cn.melreza.app.qh.ui.LoginActivity;
import cn.melreza.app.qh.ui.MainActivity;
import cn.melreza.app.qh.ui.MessageCenterActivity;
import cn.melreza.app.qh.web.WebViewActivity;

import com.contrarywind.view.WheelView;
import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.dorleren.baseandroiddevlibrary.user.CityBean;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import stubserver.TestServer;

import static cn.com.StartScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页：从 app 的启动（MainActivity）起，对着服务器替身
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyAppliciation.class)
public class HomeFragmentTest {

    private StubServer server;
    /**
     * Filled only after a test registers this instance on the EventBus.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Receives every String posted on the default bus while this instance is registered.
     */
    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @Test
    public void showsTheCityContentAndRefreshReloads() {
        MainActivity activity = QhHome.open();
        // Before any city is chosen, the home shows the province-level name.
        assertEquals("省本级", text(activity, R.id.tv_city));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_banner).getVisibility());
        assertEquals(Arrays.asList("参保信息查询", "个人账户查询", "医保电子凭证", "定点医药机构", "政策法规", "医保动态", "办事指南", "学习培训"),
                texts(activity.findViewById(R.id.gridviewpager)));
        assertEquals(Arrays.asList("异地就医备案", "门诊慢特病申请", "医保关系转移", "个人账户查询"), texts(activity.findViewById(R.id.rv_ywjb)));
        assertEquals(Arrays.asList("参保信息查询", "医保电子凭证", "异地就医备案"),
                Arrays.asList(text(activity, R.id.tv_fcn_1), text(activity, R.id.tv_fuc_2), text(activity, R.id.tv_fuc_3)));
        assertEquals(Arrays.asList("异地就医备案办事指南", "异地就医直接结算须知", "城乡居民参保登记"), texts(activity.findViewById(R.id.rv_bszn)));
        ViewGroup marquee = activity.findViewById(R.id.marqueen);
        // The marquee has five child views, yet texts() yields a single text from them.
        assertEquals(5, marquee.getChildCount());
        assertEquals(Arrays.asList("全省医保电子凭证激活人数突破四百万"), texts(marquee));

        // 下拉刷新：按现在保存的地区重新取
        Hawk.put(HawkParam.SELECTED_CITY, new CityBean("西宁市", 630100));
        // Calls the fragment's refresh handler directly, then waits for the reload. The third
        // shortcut changes to the Xining item, which shows the refresh reads the newly stored
        // city.
        QhHome.fragment(activity).onRefresh();
        QhHome.awaitHome(activity);
        assertEquals("血糖记录", text(activity, R.id.tv_fuc_3));
    }

    @Test
    public void noNetworkOrServerErrorShowsToast() {
        // Keeps the current network info so it can be restored after the offline launch.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, launching MainActivity shows only the network-error toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_network_error), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        // An unknown city code makes the server reply that the region is not open. Waiting for the
        // swipe spinner to stop ensures the reply has been handled before the toast is read.
        Hawk.put(HawkParam.SELECTED_CITY, new CityBean("未开通", 123456));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        TestServer.await(() -> !swipe.isRefreshing());
        assertEquals("该地区暂未开通服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityPickerChangesCityAndHomeReloads() {
        MainActivity activity = QhHome.open();
        activity.findViewById(R.id.tv_city).performClick();
        // The city label starts ChooseCityActivity for a result. That intent is used to build the
        // picker.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChooseCityActivity.class.getName(), pick.getComponent().getClassName());

        ListView cities = Robolectric.buildActivity(ChooseCityActivity.class, pick).setup().get().findViewById(R.id.lv_city);
        // Clicking item 1 picks Xining. The home then reloads with Xining content, including the
        // shortcut and grid entry.
        cities.performItemClick(cities, 1, 1);
        QhHome.awaitHome(activity);
        assertEquals("西宁市", text(activity, R.id.tv_city));
        assertEquals("血糖记录", text(activity, R.id.tv_fuc_3));
        assertTrue(texts(activity.findViewById(R.id.gridviewpager)).contains("血糖记录"));
    }

    @Test
    public void languageWheelSavesTibetanAndRestartsMain() {
        MainActivity activity = QhHome.open();
        activity.findViewById(R.id.tv_language).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel_view)).setValue(1); // བོད་ཡིག
        dialog.findViewById(R.id.tv_confirm).performClick();

        // The wheel choice is saved as index 1. The activity finishes and starts a new
        // MainActivity, which shows Tibetan labels once the home loads.
        assertEquals(1, (int) Hawk.get(HawkParam.CHOOSED_LANGUAGE));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        MainActivity tibetan = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        QhHome.awaitHome(tibetan);
        assertEquals("འགན་ལེན་ཆ་འཕྲིན་འཚོལ་ཞིབ།", text(tibetan, R.id.tv_fcn_1));
        assertTrue(texts(tibetan.findViewById(R.id.rv_ywjb)).contains("ས་གནས་གཞན་དུ་སྨན་བཅོས་ཐོ་འགོད།"));
    }

    @Test
    public void messageIconAndMarqueeFollowTheUser() {
        MainActivity activity = QhHome.open();
        // When not logged in, the message icon leads to the login screen.
        activity.findViewById(R.id.iv_msg).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        QhHome.login(QhHome.ZHANGSAN);
        // Logging in alone does not refresh the home. Posting the login event makes it reload the
        // marquee with the user's own messages.
        EventBus.getDefault().post("login_suc_event");
        ViewGroup marquee = activity.findViewById(R.id.marqueen);
        TestServer.await(() -> texts(marquee).contains("您的异地就医备案申请已受理。"));
        activity.findViewById(R.id.iv_msg).performClick();
        Intent center = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), center.getComponent().getClassName());
        ListView messages = Robolectric.buildActivity(MessageCenterActivity.class, center).setup().get().findViewById(R.id.lv_message);
        TestServer.await(() -> messages.getAdapter() != null);
        // The message center lists four messages for ZHANGSAN.
        assertEquals(4, messages.getAdapter().getCount());

        // 滚动消息的点击：通知切到业务消息；没有这个 tab，底部 tab 不动
        EventBus.getDefault().register(this);
        marquee.getChildAt(0).performClick();
        assertEquals(Arrays.asList("change2ywxx"), events);
        // The bottom tab stays at position 0 because there is no business-message tab to switch
        // to.
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.bottom_tab_bar)).getSelectedTabPosition());

        // Removing the token and posting the logout event makes the marquee go back to the public
        // notice.
        Hawk.delete(HawkParam.ACCESSTOKEN);
        EventBus.getDefault().post("logout_suc_event");
        TestServer.await(() -> texts(marquee).contains("全省医保电子凭证激活人数突破四百万"));
    }

    @Test
    public void bannerAndGuideOpenTheirPagesWithTokenAndCity() {
        String token = QhHome.login(QhHome.ZHANGSAN).getAccessToken();
        MainActivity activity = QhHome.open();
        // The banner's first child is its pager, and the first page is clicked.
        ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.iv_banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        String link = "http://" + server.address() + "/hsa-local-fuwu/web/hsa-app-qh/#/notice?cityCode=639900";
        // The banner link already carries cityCode=639900, and the app appends accessToken and
        // cityCode again, so cityCode appears twice in the expected URL.
        assertEquals(link + "&accessToken=" + token + "&cityCode=639900", web.getStringExtra(WebViewActivity.URL));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(web.getStringExtra(WebViewActivity.URL), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(texts(page.getWindow().getDecorView()).contains("青海医保服务平台"));

        ((RecyclerView) activity.findViewById(R.id.rv_bszn)).getChildAt(0).performClick();
        // The first guide item opens the web page with its title, and its URL gains the token and
        // city code.
        web = shadowOf(activity).getNextStartedActivity();
        assertEquals("异地就医备案办事指南", web.getStringExtra(WebViewActivity.TITLE));
        assertEquals("http://" + server.address() + "/hsa-local-fuwu/web/hsa-app-qh/#/BusinessGuide?guideId=G01&accessToken=" + token + "&cityCode=639900",
                web.getStringExtra(WebViewActivity.URL));
    }

    /**
     * Reads the text shown by the TextView with that id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
