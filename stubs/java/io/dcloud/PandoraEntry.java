package io.dcloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.com.dormeza.YdjgMain;

/**
 * 替身：代替 uni-app 运行时（DCloud）的入口界面。不运行任何 uni-app，只显示已到达此处，
 * 以及 uni-app 经 YdjgMain.resultToUniApp 取到的原生参数。
 */
public class PandoraEntry extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("uni-app 运行时（替身）\n收到参数：" + new YdjgMain().resultToUniApp(this));
        setContentView(textView);
    }
}
