/*
 * Reports whether Tibetan is the chosen language by reading the same Hawk key that GetLocalUtil
 * uses.
 */
package cn.melreza.app.qh.ui;

import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.dorleren.baseandroiddevlibrary.utils.GetLocalUtil;
import com.orhanobut.hawk.Hawk;

/**
 * 当前是否选择了藏文（与 GetLocalUtil 读同一个 CHOOSED_LANGUAGE，默认中文）
 */
public class IsTibatanUtil {

    public static boolean isTibatan() {
        // When no language has been stored, the Chinese default is read, so the result is false.
        return Hawk.get(HawkParam.CHOOSED_LANGUAGE, GetLocalUtil.CHINESE) == GetLocalUtil.TIBETAN;
    }
}
