/*
 * Hands a string to the uni-app side by saving it in the private preferences file "data" under
 * "params" and then starting PandoraEntry; resultToUniApp reads the same entry back.
 */
package cn.com.dormeza;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import io.dcloud.PandoraEntry;

public class YdjgMain {
    String params;

    // 跳转uniAPP主页
    public void gotoMain(Activity activity,String params){
        SharedPreferences mySharedPreferences= activity.getSharedPreferences("data",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("params", params);
        // commit() writes synchronously, so the value is stored before the activity is started.
        editor.commit();
        String params2 = activity.getSharedPreferences("data", Activity.MODE_PRIVATE).getString("params","");

        System.out.printf("params2=%s", params2);
        Intent intent = new Intent();
        intent.setClass( activity, PandoraEntry.class);
        activity.startActivity(intent);
    }

    // uniApp返回给原生值
    public String resultToUniApp(Activity activity){
        // Returns "" when nothing has been saved yet.
        return activity.getSharedPreferences("data",
                Activity.MODE_PRIVATE).getString("params","");
    }
}
