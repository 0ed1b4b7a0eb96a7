/*
 * Loads the current user's messages and lists each one as a two-line row showing the title and the
 * content. A failed load shows a toast, and an empty result shows the empty view.
 */
package cn.melreza.app.qh.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.apireq.MessageCenterReq;
import cn.melreza.app.qh.model.MessageBean;

import com.dorleren.baseandroiddevlibrary.activity.BaseTitleBarActivity;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心：当前用户的个人消息
 */
public class MessageCenterActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initTitleBar();
        setTitleBarText(getString(R.string.string_message_center));
        setTitleBarLeftBack();
        ListView lvMessage = findViewById(R.id.lv_message);
        // The empty view is set before any request, so it shows while the adapter is null, and it
        // stays visible if the load fails or returns no messages.
        lvMessage.setEmptyView(findViewById(R.id.tv_empty));
        // The request is an anonymous subclass whose overrides act as its callbacks, so the
        // results arrive in these methods rather than as a return value.
        new MessageCenterReq() {
            @Override
            public void onMsgListFail(String msg) {
                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onMsgListSuc(List<MessageBean.ListBean> result) {
                // Each message becomes a map whose keys "ttl" and "msgCont" must match the
                // from-array passed to the SimpleAdapter.
                List<Map<String, String>> items = new ArrayList<>();
                for (MessageBean.ListBean bean : result) {
                    Map<String, String> item = new HashMap<>();
                    item.put("ttl", bean.getTtl());
                    item.put("msgCont", bean.getMsgCont());
                    items.add(item);
                }
                // The from and to arrays pair up by index, so "ttl" goes to text1 and "msgCont" to
                // text2.
                lvMessage.setAdapter(new SimpleAdapter(MessageCenterActivity.this, items, android.R.layout.simple_list_item_2,
                        new String[]{"ttl", "msgCont"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }
        }.getMsgList(1, 20, 1);
    }
}
