/*
 * Chooses the JumpTask subclass for a menu entry from its call kind. "1" and "2" select the two
 * dedicated tasks, while "0", null or any unrecognised value falls back to JumpWebTask.
 */
package cn.melreza.app.qh.jumptask;

import cn.melreza.app.qh.jumptask.jumps.JumpWebTask;
import cn.melreza.app.qh.jumptask.jumps.JumpXXPXTask;
import cn.melreza.app.qh.jumptask.jumps.JumpYDJGTask;
import cn.melreza.app.qh.model.MenuData;

public class JumpTaskFactory {
    public static JumpTask createJump(MenuData data){
        JumpTask task = null;
        if("1".equals(data.getCallKind())){
            task = new JumpYDJGTask();
        }else if("0".equals(data.getCallKind())){
            task = new JumpWebTask();
        }else if("2".equals(data.getCallKind())){
            task = new JumpXXPXTask();
        }else{
            task = new JumpWebTask();
        }
        return task;
    }
}
