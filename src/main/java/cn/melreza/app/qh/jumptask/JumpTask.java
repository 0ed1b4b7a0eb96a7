/*
 * Runs the shared checks before a menu entry opens, in this order: network connectivity, a
 * function status of "3", the camera and storage permissions, then a verification level derived
 * from the entry. Control reaches startJump, which each subclass implements to do the navigation,
 * only when every check passes. A failed network, status or verification check stops the chain
 * with a short toast.
 */
package cn.melreza.app.qh.jumptask;

import android.app.Activity;

import cn.melreza.app.commonlib.permission.PermissionManager;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.MenuData;
import cn.melreza.app.qh.util.VerifyCondition;

import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public abstract class JumpTask {
    public void checkJump(Activity context, MenuData data){
        if(!NetWorkUtil.isNetworkConnected(context)){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        if(!"3".equals(data.getFunctionStatus())){
            ToastUtils.showShortToast(R.string.string_not_publish);
            return;
        }
        // Verification starts only from the callback that reports every requested permission as
        // granted.
        new PermissionManager(){
            @Override
            protected void onGetAllPermissionSuc(List<String> permission) {
                verifyCondition(context,data);
            }

            @Override
            protected void onPermissDenied(List<String> denyPermission) {

            }

            @Override
            protected int getRequestCode() {
                return 0;
            }
        }.getPermissionGroups(context,context.getString(R.string.need_permission_cam_stor), Permission.Group.CAMERA, Permission.Group.STORAGE);
    }
    // 将菜单的使用级别映射为校验级别
    private void verifyCondition(Activity context, MenuData data) {
        // Mapping traced: "0" gives LEVEL_REALNAME, "1" gives LEVEL_FACE, and "-1", null or any
        // other value leaves LEVEL_NONE.
        String functionUseLevel = data.getFunctionUseLevel();
        int level = VerifyCondition.LEVEL_NONE;
        if(!"-1".equals(functionUseLevel)){
            if("0".equals(functionUseLevel)){
                level = VerifyCondition.LEVEL_REALNAME;
            }else if("1".equals(functionUseLevel)){
                level = VerifyCondition.LEVEL_FACE;
            }
        }
        // Copied into an effectively final local so that the anonymous VerifyCondition can capture
        // it.
        int finalLevel = level;
        new VerifyCondition(){

            @Override
            public void onPass(int currentLevel) {
                // The level reported by the verifier, not finalLevel, is what the subclass
                // receives to choose how it navigates.
                startJump(context,data,currentLevel);
            }


            @Override
            public void onFail(String message) {
                ToastUtils.showShortToast(message);
            }
        }.verify(context, finalLevel);
    }
    public abstract void startJump(Activity context, MenuData data,int level);

}
