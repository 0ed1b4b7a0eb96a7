/*
 * Checks the business-type picker popup and then the 我的办件 request that reads the chosen type back
 * from Hawk. show builds a bare Activity, opens the popup with a previous choice and stores
 * whatever the confirm button hands out in picked. Each test then reads the wheel, clicks rows and
 * confirms. The first test stores its pick under HawkParam.YWLX before calling GetMybjReq, so the
 * request's result depends on the click having selected 异地就医备案.
 */
package cn.melreza.app.qh.pop;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.apireq.GetMybjReq;
import cn.melreza.app.qh.apireq.ReqTestBase;
import cn.melreza.app.qh.model.WdbjBean;
import cn.melreza.app.qh.model.YwLxBean;
import cn.melreza.app.qh.ui.MyBanJianActivity;

import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.lxj.xpopup.XPopup;
import com.orhanobut.hawk.Hawk;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static cn.melreza.app.qh.QhHome.ZHANGSAN;
import static cn.melreza.app.qh.QhHome.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 选择业务类型：滚轮列出 ywlx.json 的类型，确定后交出选中的一个；我的办件按存下的类型筛选
 */
public class ChooseYwlxPopTest extends ReqTestBase {
    /**
     * Set only by the confirm listener; it stays null until tv_suredd is clicked.
     */
    private YwLxBean picked;

    /**
     * his is the earlier choice the wheel starts on, or null for none. The looper idle runs the
     * popup's queued show and layout work, so findViewById can find the wheel and its rows.
     */
    private ChooseYwlxPop show(YwLxBean his) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseYwlxPop pop = new ChooseYwlxPop(activity, his);
        pop.setOnSureClickedListenner(ywLxBean -> picked = ywLxBean);
        new XPopup.Builder(activity).asCustom(pop).show();
        shadowOf(Looper.getMainLooper()).idle();
        return pop;
    }

    @Test
    public void showsTheTypesAndHandsBackThePickedOne() {
        ChooseYwlxPop pop = show(null);
        WheelView wheel = pop.findViewById(R.id.wheelview);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            shown.add(wheel.getAdapter().getItem(i));
        }
        assertEquals(Arrays.asList("全部类型", "异地就医备案", "门诊慢特病认定", "医保关系转移接续", "参保登记", "医疗费用手工报销"), shown);

        // Only rows that are currently laid out are children, so this search relies on 异地就医备案
        // being on screen from the start. Each row is cast to TextView.
        for (int i = 0; i < wheel.getChildCount(); i++) {
            View row = wheel.getChildAt(i);
            if ("异地就医备案".equals(((TextView) row).getText().toString())) {
                wheel.performItemClick(row, wheel.getPositionForView(row), 0);
            }
        }
        // Drains the main looper after the click so the wheel's new selection is applied before
        // confirm reads it.
        shadowOf(Looper.getMainLooper()).idle();
        pop.findViewById(R.id.tv_suredd).performClick();
        assertEquals("01", picked.getYwlxCode());

        login(ZHANGSAN);
        // Stored before getBj, so the request runs with type 01 and returns a total of 2.
        Hawk.put(HawkParam.YWLX, picked);
        new GetMybjReq() {
            @Override
            public void onGetBjListSuc(WdbjBean bean) {
                ok = bean;
            }

            @Override
            public void onGetBjListFail(String msgInfo) {
                fail = msgInfo;
            }
        }.getBj(1, MyBanJianActivity.BJ_TYPE_ALL);
        WdbjBean bean = success();
        assertEquals(2, bean.getTotal());
        assertEquals("B0005", bean.getList().get(1).getBizId());
    }

    @Test
    public void confirmingUnmovedKeepsThePreviousType() {
        // Confirming without moving the wheel hands back the starting type, so code 04 comes
        // through unchanged.
        ChooseYwlxPop pop = show(new YwLxBean("参保登记", "04"));
        pop.findViewById(R.id.tv_suredd).performClick();
        assertEquals("04", picked.getYwlxCode());
    }
}
