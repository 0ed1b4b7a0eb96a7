package cn.melreza.app.qh.util;

import com.blankj.utilcode.util.ResourceUtils;

/**
 * 读取 assets 下的 json 文件
 */
public class GetJsonStringUtil {

    /**
     * @param fileName assets 下的文件名，如 ywlx.json
     * @return 文件内容，读取失败为空字符串
     */
    public static String getJsonString(String fileName) {
        return ResourceUtils.readAssets2String(fileName, "UTF-8");
    }
}
