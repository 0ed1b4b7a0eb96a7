package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.HsaRoutes.check;
import static stubserver.HsaRoutes.isEmpty;
import static stubserver.HsaRoutes.objects;
import static stubserver.HsaRoutes.page;
import static stubserver.HsaRoutes.pick;
import static stubserver.HsaRoutes.required;

/**
 * hsa-app-service 替身：各地区的首页与功能清单、栏目资讯、办事指南、定点医药机构、版本信息与文件上传。
 */
class HsaContent {

    private final HsaRoutes hsa;
    private final List<JSONObject> functions;
    private final List<JSONObject> guides;
    private final List<JSONObject> institutions;

    HsaContent(HsaRoutes hsa) {
        this.hsa = hsa;
        functions = objects(hsa.seed.getJSONArray("functions"));
        guides = objects(hsa.seed.getJSONArray("guides"));
        institutions = objects(hsa.seed.getJSONArray("institutions"));
    }

    void register() {
        // 首页：所选地区的轮播图、顶部功能、业务经办、热门事项、办事指南
        hsa.on("/app/manage/getHomePage", (body, token) -> {
            String city = required(body, "cityCode", "请选择地区");
            JSONObject home = hsa.seed.getJSONObject("home").getJSONObject(city);
            check(home != null, "该地区暂未开通服务");
            JSONObject data = new JSONObject(true);
            List<JSONObject> banners = new ArrayList<>();
            for (JSONObject banner : objects(home.getJSONArray("banners"))) {
                JSONObject b = (JSONObject) banner.clone();
                b.put("jumpUrl", web(banner.getString("jumpUrl")));
                banners.add(b);
            }
            data.put("carouselPicture", banners);
            data.put("topFunction", menus(home.getJSONArray("top")));
            data.put("businessManage", menus(home.getJSONArray("business")));
            data.put("hotManage", menus(home.getJSONArray("hot")));
            List<JSONObject> guideList = new ArrayList<>();
            for (Object id : home.getJSONArray("guides")) {
                guideList.add(pick(guide((String) id), "guideId", "title"));
            }
            data.put("guidanceContent", guideList);
            return data;
        });
        // 功能清单：所选地区开通的功能，按分类
        hsa.on("/app/manage/selectAppFunctions", (body, token) -> {
            String city = required(body, "cityCode", "请选择地区");
            check(hsa.seed.getJSONObject("home").containsKey(city), "该地区暂未开通服务");
            Map<String, List<JSONObject>> types = new LinkedHashMap<>();
            for (JSONObject function : functions) {
                JSONArray cities = function.getJSONArray("cities");
                if (cities == null || cities.contains(city)) {
                    types.computeIfAbsent(function.getString("typeName"), k -> new ArrayList<>()).add(menu(function));
                }
            }
            List<JSONObject> list = new ArrayList<>();
            for (Map.Entry<String, List<JSONObject>> type : types.entrySet()) {
                JSONObject item = new JSONObject(true);
                item.put("typeName", type.getKey());
                item.put("functionList", type.getValue());
                list.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });
        // 栏目内容：按栏目编码，新的在前，分页
        hsa.on("/cmscont/selectContByCodg", (body, token) -> {
            String column = required(body, "colCodg", "缺少栏目编码");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject news : objects(hsa.seed.getJSONObject("news").getJSONArray(column))) {
                JSONObject item = (JSONObject) news.clone();
                item.put("colCodg", column);
                item.put("linkUrl", web("#/newsDetail?contId=" + news.getString("contId")));
                list.add(item);
            }
            list.sort(HsaRoutes.newestFirst("pubTime"));
            return page(list, body.getInteger("pageNum"), body.getInteger("pageSize"));
        });
        // 办事指南：按事项分类
        hsa.on("/hsa-local-test/api/pgs/gw/csc/iep/web/kbc/amType/selectAmTypeBySearch", (body, token) -> {
            Map<String, JSONObject> types = new LinkedHashMap<>();
            for (JSONObject guide : guides) {
                JSONObject type = types.computeIfAbsent(guide.getString("amTypeId"), k -> {
                    JSONObject t = pick(guide, "amTypeId", "amTypeName");
                    t.put("list", new ArrayList<>());
                    return t;
                });
                ((List<Object>) type.get("list")).add(pick(guide, "guideId", "title"));
            }
            return new ArrayList<>(types.values());
        });
        // 定点医药机构：所选地区、机构类别，每页 10 条
        hsa.on("/app/manage/medical/selectAppMedicalDatas", (body, token) -> {
            String city = required(body, "cityCode", "请选择地区");
            int kind = body.getIntValue("medicalKind");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject inst : institutions) {
                if (city.equals(inst.getString("cityCode")) && inst.getIntValue("medicalKind") == kind) {
                    list.add(pick(inst, "medinsCode", "medinsName", "medicalKind", "medinsLv", "addr", "tel"));
                }
            }
            return page(list, body.getInteger("pageIndex"), 10);
        });
        // 最新版本：安装包从替身服务器下载
        hsa.on("/app/update/queryVersion", (body, token) -> {
            String system = required(body, "systemType", "缺少系统类型");
            JSONObject version = hsa.seed.getJSONObject("version").getJSONObject(system);
            check(version != null, "暂无该系统的版本信息");
            String key = "apk-" + system;
            if (!hsa.files.containsKey(key)) {
                hsa.files.put(key, new Object[]{version.getString("fileName"),
                        ("青海医保 " + version.getString("version") + " 安装包").getBytes(StandardCharsets.UTF_8)});
            }
            JSONObject data = pick(version, "versionCode", "version", "updateContent", "forceType");
            data.put("downloadLine", hsa.link(HsaRoutes.FILE + "?keyId=" + key));
            return data;
        });
        // 上传文件：base64（可带 data:…;base64, 前缀）存下，回链接与主键
        hsa.on("/app/file/fileUpload", (body, token) -> {
            hsa.user(token, body);
            String base64 = required(body, "base64String", "请选择文件");
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(base64.substring(base64.indexOf(',') + 1).replaceAll("\\s", ""));
            } catch (IllegalArgumentException e) {
                throw new StubServer.Fail("文件内容无法识别，请重新选择");
            }
            check(bytes.length > 0, "请选择文件");
            String fileName = isEmpty(body.getString("fileName")) ? "file" : body.getString("fileName");
            String keyId = hsa.storeFile(fileName, bytes);
            JSONObject data = new JSONObject(true);
            data.put("absoluteUrl", hsa.link(HsaRoutes.FILE + "?keyId=" + keyId));
            data.put("fileName", fileName);
            data.put("keyId", keyId);
            return data;
        });
    }

    private List<JSONObject> menus(JSONArray ids) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : ids) {
            for (JSONObject function : functions) {
                if (function.getString("functionId").equals(id)) {
                    list.add(menu(function));
                }
            }
        }
        return list;
    }

    /** 一个功能菜单（model.MenuData 的样子） */
    private JSONObject menu(JSONObject function) {
        JSONObject menu = pick(function, "functionId", "functionName", "tibetanName", "functionStatus", "functionUseLevel", "callKind");
        menu.put("functionToUrl", "");
        menu.put("androidUrl", web(function.getString("androidUrl")));
        return menu;
    }

    private JSONObject guide(String guideId) {
        for (JSONObject guide : guides) {
            if (guide.getString("guideId").equals(guideId)) {
                return guide;
            }
        }
        throw new IllegalStateException("no guide " + guideId);
    }

    /** H5 页面路径（种子里写 #/…）的完整链接，空的仍为空 */
    private String web(String path) {
        return isEmpty(path) ? "" : hsa.link(HsaRoutes.WEB + path);
    }
}
