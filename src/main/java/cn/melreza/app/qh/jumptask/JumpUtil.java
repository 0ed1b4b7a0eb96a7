/*
 * Entry point for opening a menu item: it picks a task by call kind, then runs that task's checks.
 */
package cn.melreza.app.qh.jumptask;

import android.app.Activity;

import cn.melreza.app.qh.model.MenuData;

public class JumpUtil {
    public void fliterJump(Activity context, MenuData data){
        JumpTask task = new JumpTaskFactory().createJump(data);
        task.checkJump(context,data);
    }
}
