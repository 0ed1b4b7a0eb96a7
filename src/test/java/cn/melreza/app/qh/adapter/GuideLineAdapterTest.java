/*
 * Builds a GuideLineAdapter over two collapsed guide titles inside a RecyclerView hosted by a
 * plain AppCompatActivity. The test taps rows and reads back the visible texts after forcing a
 * layout each time. A tap on a title row toggles its guides. A tap on a guide's content view
 * reaches the child click listener with the adapter position.
 */
package cn.melreza.app.qh.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.model.Guide;
import cn.melreza.app.qh.model.GuideTitle;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 办事指南列表：点分类标题展开、再点收起其下的指南，点指南交给子项点击。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyAppliciation.class)
public class GuideLineAdapterTest {

    @Test
    public void titleTapExpandsAndCollapsesItsGuides() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GuideTitle insure = new GuideTitle("参保登记");
        insure.addSubItem(new Guide("职工参保登记"));
        insure.addSubItem(new Guide("城乡居民参保登记"));
        GuideTitle treat = new GuideTitle("异地就医");
        treat.addSubItem(new Guide("异地就医备案"));
        GuideLineAdapter adapter = new GuideLineAdapter(new ArrayList<>(Arrays.<MultiItemEntity>asList(insure, treat)));
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemChildClickListener((a, view, position) -> clicked.add(position));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // With no item animator, expand and collapse changes appear in the next layout and not
        // after an animation.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        activity.setContentView(list);

        // Titles start collapsed, so only the two title rows are laid out.
        assertEquals(Arrays.asList("参保登记", "异地就医"), rows(list));
        // Child 1 is the second title, and expanding it adds its one guide after it.
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("参保登记", "异地就医", "异地就医备案"), rows(list));
        // Expanding the first title inserts its two guides between it and the second title, which
        // gives five rows.
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("参保登记", "职工参保登记", "城乡居民参保登记", "异地就医", "异地就医备案"), rows(list));
        // Child 2 is the second guide under the first title. The listener receives position 2,
        // which is the row's place in the full list.
        list.getChildAt(2).findViewById(cn.melreza.app.qh.R.id.content).performClick();
        assertEquals(Arrays.asList(2), clicked);
        // Tapping the first title again collapses its guides while the second group stays open.
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("参保登记", "异地就医", "异地就医备案"), rows(list));
    }

    /** 排好版后各行显示的文字 */
    private static List<String> rows(RecyclerView list) {
        // Measuring and laying out at a fixed 480 by 1600 size binds views for the current data,
        // so the children reflect the latest expand or collapse.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(cn.melreza.app.qh.R.id.title);
            // Title rows have a title view and guide rows have only a content view. Whichever view
            // is found supplies the text.
            rows.add((text != null ? text : (TextView) row.findViewById(cn.melreza.app.qh.R.id.content)).getText().toString());
        }
        return rows;
    }
}
