/*
 * Makes every subclassed Activity show the locale from GetLocalUtil.getSavedLocal() by swapping
 * its base Context for one built from a modified Configuration.
 */
package com.dorleren.baseandroiddevlibrary.activity;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import com.dorleren.baseandroiddevlibrary.utils.GetLocalUtil;

/**
 * 描述：Activity 基类，界面按已保存的语言显示
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Copied so the Configuration shared by the incoming resources is not changed in place.
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.setLocale(GetLocalUtil.getSavedLocal());
        super.attachBaseContext(newBase.createConfigurationContext(config));
    }
}
