package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.HsaRoutes.check;
import static stubserver.HsaRoutes.isEmpty;
import static stubserver.HsaRoutes.newestFirst;
import static stubserver.HsaRoutes.objects;
import static stubserver.HsaRoutes.ownCertNo;
import static stubserver.HsaRoutes.page;
import static stubserver.HsaRoutes.pick;
import static stubserver.HsaRoutes.required;

/**
 * hsa-app-service 替身：本人的办件、血糖记录、个人账户、参保信息（异地就医经办用）、异地安置与转外就医。
 * 都以令牌的用户为准，请求体里的证件号码须是本人的。
 */
class HsaPerson {

    /** 办件状态：1 待审核，2 已办结，3 已退回 */
    private static final String WAIT = "1";
    private static final String FINISH = "2";
    private static final String REJECT = "3";

    private final HsaRoutes hsa;
    private final List<JSONObject> cases;
    private final JSONObject glucose;
    private final List<JSONObject> relocations;

    HsaPerson(HsaRoutes hsa) {
        this.hsa = hsa;
        cases = objects(hsa.seed.getJSONArray("cases"));
        glucose = hsa.seed.getJSONObject("glucose");
        relocations = objects(hsa.seed.getJSONArray("relocations"));
    }

    void register() {
        hsa.on("/app/person/manage/searchRejectPersonManageStatesCount", (body, token) -> {
            String certNo = ownCertNo(hsa.user(token, body), body.getString("certno"));
            int[] counts = new int[4];
            for (JSONObject item : cases) {
                if (certNo.equals(item.getString("certno"))) {
                    counts[0]++;
                    counts[Integer.parseInt(item.getString("bizStas"))]++;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("allCount", counts[0]);
            data.put("waitCount", counts[1]);
            data.put("finishCount", counts[2]);
            data.put("rejectCount", counts[3]);
            return data;
        });
        cases("/app/person/manage/searchAllPersonManageStates", null);
        cases("/app/person/manage/searchWaitPersonManageStates", WAIT);
        cases("/app/person/manage/searchFinishPersonManageStates", FINISH);
        cases("/app/person/manage/searchRejectPersonManageStates", REJECT);
        // 血糖记录：本人的，按月（measuringTime 为 yyyy-MM，空为全部），新的在前
        hsa.on("/bloodGlucose/manage/selectBloodGlucoseMeterMeasurings", (body, token) -> {
            String certNo = ownCertNo(hsa.user(token, body), body.getString("certNo"));
            String month = body.getString("measuringTime");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject record : records(certNo)) {
                if (isEmpty(month) || record.getString("measuringTime").startsWith(month.trim())) {
                    list.add(record);
                }
            }
            list.sort(newestFirst("measuringTime"));
            return page(list, body.getInteger("pageIndex"), body.getInteger("pageSize"));
        });
        // 上传血糖测量结果：同一血糖仪同一时间的只记一次，回新记下的条数
        hsa.on("/bloodGlucose/manage/insertBloodGlucoseMeterMeasuring", (body, token) -> {
            String certNo = hsa.user(token, body).getString("certNo");
            check(!isEmpty(certNo), "请先完成实名认证");
            JSONArray params = body.getJSONArray("queryParams");
            check(params != null && !params.isEmpty(), "没有要上传的测量结果");
            List<JSONObject> records = records(certNo);
            int added = 0;
            for (JSONObject result : objects(params)) {
                String time = required(result, "measuringTime", "测量时间不能为空");
                check(result.getDouble("gluValue") != null && result.getDoubleValue("gluValue") > 0, "血糖值不正确");
                boolean known = false;
                for (JSONObject record : records) {
                    known |= time.equals(record.getString("measuringTime"))
                            && String.valueOf(result.getString("deviceSn")).equals(record.getString("deviceSn"));
                }
                if (!known) {
                    JSONObject record = pick(result, "deviceSn", "gluValue", "unit", "measuringTime");
                    glucose.getJSONArray(certNo).add(record);
                    records.add(record);
                    added++;
                }
            }
            return added;
        });
        // 个人账户：本人在所选地区的账户
        hsa.on("/person/search/personalAccount", (body, token) -> {
            JSONObject data = data(body);
            JSONObject user = hsa.user(token, body);
            String certNo = ownCertNo(user, data.getString("idCard"));
            JSONObject person = hsa.person(isEmpty(data.getString("name")) ? user.getString("name") : data.getString("name"), certNo);
            check(person != null, "未查询到您的参保信息");
            check(person.getString("insuCity").equals(data.getString("cityCode")), "所选地区未查询到您的个人账户");
            return person.getJSONObject("acct");
        });
        // 参保信息：每个险种一条
        hsa.on("/app/unifiedPortal/queryPsnInfo", (body, token) -> {
            JSONObject user = hsa.user(token, body);
            String certNo = ownCertNo(user, body.getString("certNO"));
            JSONObject person = hsa.person(isEmpty(body.getString("userName")) ? user.getString("name") : body.getString("userName"), certNo);
            check(person != null, "未查询到您的参保信息");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject insu : objects(person.getJSONArray("insu"))) {
                JSONObject item = new JSONObject(true);
                item.put("uact", user.getString("mobile"));
                item.put("psnNo", person.getString("psnNo"));
                item.put("psnName", person.getString("name"));
                item.put("certno", certNo);
                item.putAll(insu);
                list.add(item);
            }
            return list;
        });
        // 异地安置（applytype 0）/ 转外就医（1）：queryType 0 查所选地区时间段内的备案，1 查某条备案最新一次待遇
        hsa.on("/person/search/relocatedSel", (body, token) -> {
            JSONObject data = data(body);
            String certNo = hsa.user(token, body).getString("certNo");
            String type = required(data, "applytype", "缺少备案类型");
            String city = required(data, "cityCode", "请选择地区");
            String start = data.getString("startTime");
            String end = data.getString("endTime");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject reg : relocations) {
                String applyDate = daysAgo(reg.getIntValue("daysAgo"));
                if (certNo.equals(reg.getString("certNo")) && type.equals(reg.getString("applytype"))
                        && city.equals(reg.getString("cityCode")) && within(applyDate, start, end)) {
                    JSONObject item = pick(reg, "resettleRegistrationId", "resettleRegistrationHospitalId",
                            "medicalRegistrationNumber", "hospitalName");
                    item.put("administrativeArea", city);
                    item.put("applyDate", applyDate);
                    item.put("results", reg.getJSONArray("results"));
                    list.add(item);
                }
            }
            list.sort(newestFirst("applyDate"));
            if (!"1".equals(data.getString("queryType"))) {
                list.forEach(item -> item.remove("results"));
                return list;
            }
            String idKey = "0".equals(type) ? "resettleRegistrationId" : "medicalRegistrationNumber";
            String id = required(data, idKey, "缺少备案编号");
            JSONObject latest = null;
            for (JSONObject reg : list) {
                if (id.equals(reg.getString(idKey))) {
                    for (JSONObject result : objects(reg.getJSONArray("results"))) {
                        JSONObject item = pick(result, "hospitalName", "totalAmt", "fundPay", "selfPay");
                        item.put("admDate", daysAgo(result.getIntValue("admDaysAgo")));
                        item.put("setlDate", daysAgo(result.getIntValue("setlDaysAgo")));
                        if (within(item.getString("setlDate"), start, end)
                                && (latest == null || item.getString("setlDate").compareTo(latest.getString("setlDate")) > 0)) {
                            latest = item;
                        }
                    }
                }
            }
            check(latest != null, "该备案暂无待遇信息");
            return latest;
        });
    }

    /** 本人某状态（null 为全部）、某业务类型（空为全部）的办件，新的在前，分页 */
    private void cases(String path, String state) {
        hsa.on(path, (body, token) -> {
            String certNo = ownCertNo(hsa.user(token, body), body.getString("certno"));
            String bizType = body.getString("bizType");
            JSONObject names = hsa.seed.getJSONObject("bizTypes");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject item : cases) {
                if (certNo.equals(item.getString("certno")) && (state == null || state.equals(item.getString("bizStas")))
                        && (isEmpty(bizType) || bizType.equals(item.getString("bizType")))) {
                    JSONObject bj = pick(item, "bizId", "bizType", "bizStas", "applyTime", "remark");
                    bj.put("bizTypeName", names.getString(item.getString("bizType")));
                    list.add(bj);
                }
            }
            list.sort(newestFirst("applyTime"));
            return page(list, body.getInteger("pageIndex"), body.getInteger("pageSize"));
        });
    }

    private List<JSONObject> records(String certNo) {
        if (glucose.getJSONArray(certNo) == null) {
            glucose.put(certNo, new JSONArray());
        }
        return objects(glucose.getJSONArray(certNo));
    }

    private static JSONObject data(JSONObject body) {
        JSONObject data = body.getJSONObject("data");
        check(data != null, "缺少查询条件");
        return data;
    }

    /** 今天往前 days 天，yyyyMMdd */
    private static String daysAgo(int days) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - days * 86_400_000L));
    }

    /** date 在 [start, end] 内（yyyyMMdd，空的一端不限） */
    private static boolean within(String date, String start, String end) {
        return (isEmpty(start) || date.compareTo(start) >= 0) && (isEmpty(end) || date.compareTo(end) <= 0);
    }
}
