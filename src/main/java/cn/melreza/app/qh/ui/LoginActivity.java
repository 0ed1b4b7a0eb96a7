/*
 * Shows a blank page titled for login, with a back button.
 */
package cn.melreza.app.qh.ui;

import android.os.Bundle;

import cn.melreza.app.qh.R;

import com.dorleren.baseandroiddevlibrary.activity.BaseTitleBarActivity;

/**
 * 登录界面（首页和 Jump2LoginUtil 在未登录时打开）
 */
public class LoginActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is blank, so only the title bar shows.
        setContentView(R.layout.activity_home_blank);
        initTitleBar();
        setTitleBarText(getString(R.string.string_login));
        setTitleBarLeftBack();
    }
}
