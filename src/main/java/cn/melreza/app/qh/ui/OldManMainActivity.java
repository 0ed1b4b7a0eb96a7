/*
 * Shows a large-type home page with three entries. Each entry opens its fixed URL in a web page
 * titled with the text that entry shows.
 */
package cn.melreza.app.qh.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.constants.UrlConstants;
import cn.melreza.app.qh.util.StartWebviewUtil;

import com.dorleren.baseandroiddevlibrary.activity.BaseTitleBarActivity;

/**
 * 老年版首页：大字的个人账户、定点医疗机构、异地就医，各打开老版页面
 */
public class OldManMainActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_man_main);
        initTitleBar();
        setTitleBarText(getString(R.string.string_service_qhybfwpt));
        open(R.id.tv_grzh, UrlConstants.OLDHOME_GRZH);
        open(R.id.tv_ddyljg, UrlConstants.OLDHOME_DDYLJG);
        open(R.id.tv_ydjy, UrlConstants.OLDHOME_YDJY);
    }

    /**
     * The title is read from the TextView when it is tapped, so it follows whatever text the view
     * shows at that moment.
     */
    private void open(int id, String url) {
        TextView textView = findViewById(id);
        textView.setOnClickListener(v -> StartWebviewUtil.startWebview(this, textView.getText().toString(), url));
    }
}
