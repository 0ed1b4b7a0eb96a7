package cn.melreza.app.qh.util;

import cn.melreza.app.qh.MyAppliciation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 下的 json 文件
 */
public class GetJsonStringUtil {

    /**
     * @param fileName assets 下的文件名，如 ywlx.json
     * @return 文件内容，读取失败为空字符串
     */
    public static String getJsonString(String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = MyAppliciation.getAppliciationContext().getAssets().open(fileName)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
