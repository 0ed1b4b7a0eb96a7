/*
 * Opens the menu entry's androidUrl through StartWebviewUtil, using the entry's function name as
 * the page title.
 */
package cn.melreza.app.qh.jumptask.jumps;

import android.app.Activity;

import cn.melreza.app.qh.jumptask.JumpTask;
import cn.melreza.app.qh.model.MenuData;
import cn.melreza.app.qh.util.StartWebviewUtil;

/**
 * 学习培训：打开培训页面，带上用户的 token 和所选地区
 */
public class JumpXXPXTask extends JumpTask {
    @Override
    public void startJump(Activity context, MenuData data, int level) {
        StartWebviewUtil.startWebview(context, data.getFunctionName(), data.getAndroidUrl());
    }
}
