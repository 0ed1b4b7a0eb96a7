package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.HsaRoutes.check;
import static stubserver.HsaRoutes.isEmpty;
import static stubserver.HsaRoutes.newestFirst;
import static stubserver.HsaRoutes.objects;
import static stubserver.HsaRoutes.page;

/**
 * hsa-app-service 替身：消息（个人消息 getPwWbst、公告 getWbstMsg、已读标记）与意见反馈。
 * 个人消息按用户存，公告大家共用、已读与否按用户记。
 */
class HsaMessages {

    private final HsaRoutes hsa;
    private final JSONObject messages;
    private final List<JSONObject> notices;
    private final List<JSONObject> feedback;

    HsaMessages(HsaRoutes hsa) {
        this.hsa = hsa;
        messages = hsa.seed.getJSONObject("messages");
        notices = objects(hsa.seed.getJSONArray("notices"));
        feedback = objects(hsa.seed.getJSONArray("feedback"));
    }

    void register() {
        hsa.on("/app/msg/getPwWbst", (body, token) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject msg : personal(hsa.user(token, body))) {
                if (matches(body, msg, "msgType") && matches(body, msg, "msgBizType") && matches(body, msg, "readStas")) {
                    list.add(msg);
                }
            }
            list.sort(newestFirst("crteTime"));
            return page(list, body.getInteger("pageNum"), body.getInteger("pageSize"));
        });
        hsa.on("/app/msg/getWbstMsg", (body, token) -> {
            JSONArray read = readNotices(hsa.user(token, body));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject notice : notices) {
                if (matches(body, notice, "msgType")) {
                    JSONObject msg = (JSONObject) notice.clone();
                    msg.put("readStas", read.contains(notice.getString("msgId")) ? "1" : "0");
                    list.add(msg);
                }
            }
            list.sort(newestFirst("crteTime"));
            return page(list, body.getInteger("pageNum"), body.getInteger("pageSize"));
        });
        // 全部已读：本人的消息与全部公告
        hsa.on("/app/msg/editPwstas", (body, token) -> {
            JSONObject user = hsa.user(token, body);
            int count = 0;
            for (JSONObject msg : personal(user)) {
                if (!"1".equals(msg.getString("readStas"))) {
                    msg.put("readStas", "1");
                    count++;
                }
            }
            JSONArray read = readNotices(user);
            for (JSONObject notice : notices) {
                if (!read.contains(notice.getString("msgId"))) {
                    read.add(notice.getString("msgId"));
                    count++;
                }
            }
            return count;
        });
        // 指定消息已读：msgId 为一个或一组 id
        hsa.on("/app/msg/editSinglestas", (body, token) -> {
            JSONObject user = hsa.user(token, body);
            Object ids = body.get("msgId");
            List<String> msgIds = new ArrayList<>();
            if (ids instanceof JSONArray) {
                for (Object id : (JSONArray) ids) {
                    msgIds.add(String.valueOf(id));
                }
            } else if (ids != null && !isEmpty(ids.toString())) {
                msgIds.add(ids.toString());
            }
            check(!msgIds.isEmpty(), "请选择要设为已读的消息");
            JSONArray read = readNotices(user);
            for (String id : msgIds) {
                JSONObject msg = find(personal(user), id);
                if (msg != null) {
                    msg.put("readStas", "1");
                } else {
                    check(find(notices, id) != null, "消息不存在：" + id);
                    if (!read.contains(id)) {
                        read.add(id);
                    }
                }
            }
            return msgIds.size();
        });
        hsa.on("/app/helper/insertConsult", (body, token) -> {
            JSONObject user = hsa.user(token, body);
            JSONObject item = new JSONObject(true);
            item.put("csltId", String.format("C%04d", feedback.size() + 1));
            item.put("crterId", user.getString("userId"));
            item.put("csltCont", HsaRoutes.required(body, "csltCont", "请填写反馈内容"));
            item.put("imgUrl", body.getString("imgUrl"));
            item.put("fileName", body.getString("fileName"));
            item.put("inqerName", body.getString("inqerName"));
            item.put("inqerTel", body.getString("inqerTel"));
            item.put("crteTime", HsaRoutes.now());
            item.put("replyCont", "");
            feedback.add(item);
            return item.getString("csltId");
        });
        hsa.on("/app/helper/selectByCrterId", (body, token) -> {
            String userId = hsa.user(token, body).getString("userId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject item : feedback) {
                if (userId.equals(item.getString("crterId"))) {
                    list.add(HsaRoutes.pick(item, "csltId", "csltCont", "imgUrl", "fileName", "crteTime", "replyCont"));
                }
            }
            list.sort(newestFirst("crteTime"));
            return page(list, body.getInteger("pageNum"), body.getInteger("pageSize"));
        });
    }

    /** 本人的消息（按用户存，没有则为空） */
    private List<JSONObject> personal(JSONObject user) {
        JSONArray list = messages.getJSONArray(user.getString("userId"));
        if (list == null) {
            list = new JSONArray();
            messages.put(user.getString("userId"), list);
        }
        return objects(list);
    }

    private static JSONArray readNotices(JSONObject user) {
        JSONArray read = user.getJSONArray("readNotices");
        if (read == null) {
            read = new JSONArray();
            user.put("readNotices", read);
        }
        return read;
    }

    /** 请求体带了该字段时按它过滤 */
    private static boolean matches(JSONObject body, JSONObject msg, String key) {
        return body.get(key) == null || body.getString(key).equals(msg.getString(key));
    }

    private static JSONObject find(List<JSONObject> list, String msgId) {
        for (JSONObject msg : list) {
            if (msgId.equals(msg.getString("msgId"))) {
                return msg;
            }
        }
        return null;
    }
}
