/*
 * Sends the user to a login screen, choosing the fingerprint unlock screen only when that user has
 * turned it on and an access token is stored. Both overloads read the same per-user Hawk flag and
 * fall back to the password login on a UserException. The second overload also shows a toast
 * saying why login is needed.
 */
package cn.melreza.app.qh.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.ui.FingerUnlockActivity;
import cn.melreza.app.qh.ui.LoginActivity;

import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

public class Jump2LoginUtil {

    public void jump2Login(Activity cur){
        try {
            // The flag key is the fixed prefix plus the user's mobile number, so each account
            // keeps its own setting; a missing key reads as false.
            boolean isOpen = Hawk.get("SWICHFINGERUNLOCK"+ UserController.getUserInfo().getMobile(),false);
            if(isOpen){
                if(!TextUtils.isEmpty(Hawk.get("ACCESSTOKEN"))){
                    //生物识别界面
                    cur.startActivity(new Intent(cur, FingerUnlockActivity.class));
                }else{
                    cur.startActivity(new Intent(cur, LoginActivity.class));
                }
            }else{
                cur.startActivity(new Intent(cur, LoginActivity.class));
            }
        }catch (UserException e){
            e.printStackTrace();
            cur.startActivity(new Intent(cur, LoginActivity.class));
        }

    }

    public void jump2Login(Activity cur,String tips){
        try {
            boolean isOpen = Hawk.get("SWICHFINGERUNLOCK"+ UserController.getUserInfo().getMobile(),false);
            if(isOpen){
                if(!TextUtils.isEmpty(Hawk.get("ACCESSTOKEN"))){
                    //生物识别界面
                    cur.startActivity(new Intent(cur, FingerUnlockActivity.class));
                }else{
                    // Fingerprint is on but the token is gone, so the caller's tips are replaced
                    // by the fingerprint-timeout message.
                    ToastUtils.showLongToast(cur.getString(R.string.string_finger_timeout));
                    cur.startActivity(new Intent(cur, LoginActivity.class));
                }
            }else{
                ToastUtils.showLongToast(tips);
                cur.startActivity(new Intent(cur, LoginActivity.class));
            }
        }catch (UserException e){
            e.printStackTrace();
            ToastUtils.showLongToast(tips);
            cur.startActivity(new Intent(cur, LoginActivity.class));
        }

    }


}
