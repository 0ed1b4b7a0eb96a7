/*
 * Opens a menu entry's Android URL in a web view, titled with the entry's function name.
 */
package cn.melreza.app.qh.jumptask.jumps;

import android.app.Activity;

import cn.melreza.app.qh.jumptask.JumpTask;
import cn.melreza.app.qh.model.MenuData;
import cn.melreza.app.qh.util.StartWebviewUtil;
import cn.melreza.app.qh.util.VerifyCondition;
import cn.melreza.app.qh.web.WebViewActivity;

public class JumpWebTask extends JumpTask {
    @Override
    public void startJump(Activity context, MenuData data, int level) {
        jump2Web(context,data,level);
    }

    private void jump2Web(Activity context, MenuData data, int level) {
        String url = data.getAndroidUrl();
        // When no verification is required, the page opens directly through WebViewActivity.lunch
        // with the flag false. Any other level goes through StartWebviewUtil instead.
        if(level==VerifyCondition.LEVEL_NONE){
            WebViewActivity.lunch(context,data.getFunctionName(),url,false);
        }else {
            StartWebviewUtil.startWebview(context,data.getFunctionName(),url);
        }
    }
}
