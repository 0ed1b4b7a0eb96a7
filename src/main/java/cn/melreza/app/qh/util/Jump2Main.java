/*
 * Opens either the elder-mode or the standard main screen based on the stored IS_OLDMAN_MAIN flag,
 * which defaults to false. Before the screen starts, it posts the string "change2oldman" or
 * "change2standard" on the default EventBus.
 */
package cn.melreza.app.qh.util;

import android.app.Activity;
import android.content.Intent;

import cn.melreza.app.qh.ui.MainActivity;
import cn.melreza.app.qh.ui.OldManMainActivity;

import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

public class Jump2Main {

    public void jump2MainOrOldManMain(Activity cur){
        boolean isOldManMain = Hawk.get("IS_OLDMAN_MAIN",false);
        if(isOldManMain){
            EventBus.getDefault().post("change2oldman");
            cur.startActivity(new Intent(cur, OldManMainActivity.class));
            Hawk.put("IS_OLDMAN_MAIN",true);
        }else{
            EventBus.getDefault().post("change2standard");
            cur.startActivity(new Intent(cur, MainActivity.class));
            Hawk.put("IS_OLDMAN_MAIN",false);
        }
    }

}
