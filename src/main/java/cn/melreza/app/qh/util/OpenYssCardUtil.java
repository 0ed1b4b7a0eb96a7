/*
 * Starts the card flow by querying the card's activation status. When the card is active, the
 * subclass hook is told success and the service web page opens at the returned link. Otherwise the
 * hook gets the error text and the card-opening screen is shown.
 */
package cn.melreza.app.qh.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.apireq.QueryActiveStatus;
import cn.melreza.app.qh.model.AuthResultBean;
import cn.melreza.app.qh.ui.OpenYssCardActivity;
import cn.melreza.app.qh.web.WebViewActivity;

public abstract class OpenYssCardUtil {

    public void startYssCard(Activity activity){
        new QueryActiveStatus(){
            @Override
            public void onGetActiveStatusSuc(AuthResultBean authResultBean) {
                onYssCardActivedStatus("",true);
                jump2Ybdzpz(activity,authResultBean.getLinkUrl());

            }

            @Override
            public void onGetActiveStatusFail(String errorMsg) {
                onYssCardActivedStatus(errorMsg,false);
                activity.startActivity(new Intent(activity, OpenYssCardActivity.class));
            }
        }.queryStatus();
    }

    public abstract void onYssCardActivedStatus(String errorMsg,boolean success);

    /**
     * Opens the web page titled with the service name; a null or empty link opens nothing, so no
     * screen appears.
     */
    public static void jump2Ybdzpz(Activity c, String linkUri) {
        if(!TextUtils.isEmpty(linkUri)){
            WebViewActivity.lunch(c, c.getString(R.string.string_service_qhybfwpt), linkUri);
        }
    }
}
