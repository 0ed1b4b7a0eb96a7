/*
 * Shows a fixed list of cities and reacts to a tap in three steps: it saves the chosen CityBean to
 * Hawk under SELECTED_CITY, posts CHANGECITY on the default EventBus, and closes. The saved city
 * persists after the screen closes.
 */
package cn.melreza.app.qh.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.melreza.app.commonlib.event.EventConstants;
import cn.melreza.app.qh.R;

import com.dorleren.baseandroiddevlibrary.activity.BaseTitleBarActivity;
import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.dorleren.baseandroiddevlibrary.user.CityBean;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择城市：选中的城市存入 Hawk（SELECTED_CITY），通知首页切换城市后关闭
 */
public class ChooseCityActivity extends BaseTitleBarActivity {

    // 未选择过城市时默认为省本级
    public static final CityBean DEFAULT_CITY = new CityBean("省本级", 639900);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        initTitleBar();
        setTitleBarText(getString(R.string.string_choose_city));
        setTitleBarLeftBack();

        // The order of this list sets each row's position, and the click handler uses that
        // position to index back into this same list, so both must keep the same order.
        List<CityBean> cityList = Arrays.asList(
                new CityBean(getString(R.string.string_city_sbj), 639900),
                new CityBean(getString(R.string.string_city_xns), 630100),
                new CityBean(getString(R.string.string_city_yszzzzz), 632700),
                new CityBean(getString(R.string.string_city_glzzzzz), 632600),
                new CityBean(getString(R.string.string_city_hxmgzzzzzz), 632800),
                new CityBean(getString(R.string.string_city_hnzzzzz), 632500),
                new CityBean(getString(R.string.string_city_hbzzzzz), 632200),
                new CityBean(getString(R.string.string_city_hds), 632100),
                new CityBean(getString(R.string.string_city_huangnanzzzzz), 632300));
        // names is built in the same order as cityList, so row i of the ListView always shows city
        // i.
        List<String> names = new ArrayList<>();
        for (CityBean city : cityList) {
            names.add(city.getCityName());
        }
        ListView lvCity = findViewById(R.id.lv_city);
        lvCity.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvCity.setOnItemClickListener((parent, view, position, id) -> {
            // The whole CityBean is stored, not just its name, so a later read of SELECTED_CITY
            // gets both the name and the code.
            Hawk.put(HawkParam.SELECTED_CITY, cityList.get(position));
            // The post comes after the Hawk write, so a subscriber that reads SELECTED_CITY when
            // CHANGECITY arrives already gets the new city.
            EventBus.getDefault().post(EventConstants.CHANGECITY);
            // Closing right after the post sends the user back to the previous screen, which has
            // been told to switch cities.
            finish();
        });
    }
}
