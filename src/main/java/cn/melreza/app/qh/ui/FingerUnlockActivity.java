/*
 * Shows a blank page under a title bar with a back button.
 */
package cn.melreza.app.qh.ui;

import android.os.Bundle;

import cn.melreza.app.qh.R;

import com.dorleren.baseandroiddevlibrary.activity.BaseTitleBarActivity;

/**
 * 指纹解锁界面（开了指纹解锁且 token 仍在时，Jump2LoginUtil 以它代替登录界面）
 */
public class FingerUnlockActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This blank layout leaves only the title bar visible.
        setContentView(R.layout.activity_home_blank);
        initTitleBar();
        setTitleBarText(getString(R.string.string_finger_unlock));
        setTitleBarLeftBack();
    }
}
