/*
 * Opens a web page with the stored access token and the selected city code added as query
 * parameters. When none is stored, it falls back to an empty token and the default city.
 */
package cn.melreza.app.qh.util;

import android.content.Context;
import android.text.TextUtils;

import cn.melreza.app.qh.ui.ChooseCityActivity;
import cn.melreza.app.qh.web.WebViewActivity;

import com.dorleren.baseandroiddevlibrary.user.CityBean;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

public class StartWebviewUtil {

    public static void startWebview(Context context,String title,String linkUrl){

        String token = Hawk.get("ACCESSTOKEN", "");

        CityBean cityBean = Hawk.get("SELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);

        String finalUrl = "";
        if (!TextUtils.isEmpty(linkUrl)) {
            // Picks the separator so an existing query is extended: "a/b?x=1" becomes
            // "a/b?x=1&accessToken=T&cityCode=C", while "a/b" gets "?accessToken=T&cityCode=C".
            if (linkUrl.contains("?")) {
                finalUrl = linkUrl + "&accessToken=" + token + "&cityCode="+cityBean.getCityCode();
            } else {
                finalUrl = linkUrl + "?accessToken=" + token + "&cityCode="+cityBean.getCityCode();
            }
        }

        if (TextUtils.isEmpty(finalUrl)) {
            ToastUtils.showLongToast("链接为空");
            return;
        }

        WebViewActivity.lunch(context, title, finalUrl,false);


    }

}
