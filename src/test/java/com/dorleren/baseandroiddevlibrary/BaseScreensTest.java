/*
 * Robolectric tests for the library's base screens: an activity and a fragment with a title bar,
 * an activity with bottom tabs, and a view-pager presenter with titled tabs. Three nested
 * subclasses set up each base class the way an app would. Each test builds the screen through
 * Robolectric, then inspects views, clicks them and checks lifecycle counters or fragment
 * visibility. Where setup posts work to the main thread, a test runs the main looper's idle before
 * asserting, so queued tab and pager work has taken effect.
 */
package com.dorleren.baseandroiddevlibrary;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.activity.BaseTabBottomActivity;
import com.dorleren.baseandroiddevlibrary.activity.BaseTitleBarActivity;
import com.dorleren.baseandroiddevlibrary.fragment.BaseListFragment;
import com.dorleren.baseandroiddevlibrary.fragment.BaseTitleBarFragment;
import com.dorleren.baseandroiddevlibrary.presenter.ViewPagerFragmentPresenter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseAppliciation.class)
public class BaseScreensTest {

    /**
     * The test expects the first child of the layout set here to be the title bar with id
     * ll_title_head, and expects the back button wired by setTitleBarLeftBack to finish the
     * activity.
     */
    public static class TitleActivity extends BaseTitleBarActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_tab_bottom);
            initTitleBar();
            setTitleBarText("我的");
            setTitleBarLeftBack();
        }
    }

    /**
     * Counters record how often each hook runs: dataCount per initData, onceCount per
     * initOnceData, and rightClicks per click on the right title button, which the lambda in
     * initView increments.
     */
    public static class TitleFragment extends BaseTitleBarFragment {
        int dataCount, onceCount, rightClicks;

        @Override
        protected int setLayoutResouceId() {
            return R.layout.activity_tab_bottom;
        }

        @Override
        protected void initView(View view) {
            initTitleBar();
            setTitleBarText("消息");
            setTitleBarRight("全部已读", v -> rightClicks++);
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            dataCount++;
        }

        @Override
        protected void initOnceData() {
            onceCount++;
        }
    }

    public static class TabActivity extends BaseTabBottomActivity {
        /**
         * home and mine are fields so the test can check isHidden on them; the third tab's
         * fragment is created inline because only its index matters.
         */
        final Fragment home = new BaseListFragment<String>(), mine = new BaseListFragment<String>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_tab_bottom);
            addTabBottomItem(home, "首页", R.drawable.loading_dot_1);
            addTabBottomItem(mine, "我的", R.drawable.loading_dot_2);
            addTabBottomItem(new BaseListFragment<String>(), "扫码", R.drawable.loading_dot_1);
            // initTabBottom runs after all three addTabBottomItem calls, and the test expects all
            // three as tabs.
            initTabBottom();
        }

        @Override
        protected boolean tabBottomSelected(int index) {
            return index != 2; // 第三个 tab 只做动作，不换页
        }
    }

    @Test
    public void activityTitleBarShowsTitleAndBackFinishes() {
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        // The content frame's first child is the inflated layout, whose own first child should be
        // the title bar.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View bar = root.getChildAt(0);

        assertEquals(R.id.ll_title_head, bar.getId());
        assertEquals("我的", ((TextView) bar.findViewById(R.id.tv_top_title)).getText().toString());
        // Clicking the left back button should finish the activity, so isFinishing turns true
        // without any further lifecycle step.
        bar.findViewById(R.id.btn_title_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fragmentTitleBarAndOnceData() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        TitleFragment fragment = new TitleFragment();
        // commitNow adds the fragment synchronously, so getView already returns its view on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View bar = ((ViewGroup) fragment.getView()).getChildAt(0);
        assertEquals("消息", ((TextView) bar.findViewById(R.id.tv_top_title)).getText().toString());
        TextView right = bar.findViewById(R.id.tv_title_right);
        assertEquals("全部已读", right.getText().toString());
        bar.findViewById(R.id.btn_title_right).performClick();
        assertEquals(1, fragment.rightClicks);

        // 界面重建时 initData 再调用，initOnceData 不再调用
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // A count of 2 is one initData call for the first add plus one after re-attach, while the
        // same fragment instance keeps onceCount at 1.
        assertEquals(2, fragment.dataCount);
        assertEquals(1, fragment.onceCount);
    }

    @Test
    public void bottomTabsSwitchFragments() {
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Runs tasks posted to the main looper so the tab bar and the first fragment are in place
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.bottom_tab_bar);

        assertEquals(3, tabs.getTabCount());
        // Each tab uses a custom view, and its label sits in the tv_name text view.
        assertEquals("我的", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_name)).getText().toString());
        // Initially tab 0 is shown and the other fragments are hidden.
        assertFalse(activity.home.isHidden());
        assertTrue(activity.mine.isHidden());

        activity.moveTabBottom(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.home.isHidden());
        assertFalse(activity.mine.isHidden());

        // Index 2 is the one tabBottomSelected rejects, so the visible fragment should stay mine.
        activity.moveTabBottom(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mine.isHidden());
    }

    @Test
    public void viewPagerPresenterWithTitles() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(activity);
        ViewPager viewPager = new ViewPager(activity);
        // The ViewPager gets a generated id because a fragment pager adds its pages into a
        // container identified by that id.
        viewPager.setId(View.generateViewId());
        root.addView(tabLayout);
        root.addView(viewPager);
        activity.setContentView(root);

        ViewPagerFragmentPresenter presenter = new ViewPagerFragmentPresenter(activity.getSupportFragmentManager(), viewPager, tabLayout);
        presenter.addFragment(new BaseListFragment<String>(), "待办");
        presenter.addFragment(new BaseListFragment<String>(), "已办");
        // initViewPagerFragment runs after both addFragment calls, so both titles become tabs.
        presenter.initViewPagerFragment();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, tabLayout.getTabCount());
        assertEquals("已办", tabLayout.getTabAt(1).getText().toString());
        // Selecting tab 1 moves the pager to item 1, showing that the tab layout and the pager are
        // linked.
        tabLayout.getTabAt(1).select();
        assertEquals(1, viewPager.getCurrentItem());
    }
}
