/*
 * Loads relocated-settlement benefit information with two chained POSTs to the same endpoint and
 * delivers it wrapped in an OldHomeModel. getYdjy sends a first query covering the last year for
 * the selected city. If the response holds a non-empty list, getYdjySecondTime runs with that
 * list; an empty or unparsable-to-null list instead ends with a model whose list is set to null.
 * The second query uses the first entry's identifiers to fetch one result, which is stored with
 * setYdjy_ydaz before onGetYdjyDataSuc. Each step reports parse errors, null data and transport
 * errors through onGetYdjyDataFail.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.OldHomeModel;
import cn.melreza.app.qh.model.YdjyResultBean;
import cn.melreza.app.qh.model.YdjyZwzyListBean;
import cn.melreza.app.qh.ui.ChooseCityActivity;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.CityBean;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Subclasses implement the two hooks. Being offline at either step ends with a toast and no hook.
 */
public abstract class YdjyYdazReq {

    public void getYdjy(){

        if(NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){

            JSONObject param = new JSONObject();
            JSONObject data = new JSONObject();
            // Calendar.add with YEAR -1 keeps month and day, so the window runs from the same day
            // a year ago to today, both formatted as yyyyMMdd in the default time zone; a leap day
            // rolls back to the last day of February.
            Calendar lastYear = Calendar.getInstance();
            lastYear.add(Calendar.YEAR, -1);
            String startTime = new SimpleDateFormat("yyyyMMdd").format(lastYear.getTime());

            data.put("applytype", "0");//0 异地安置联网 ，1 转院直接备案
            data.put("transsource", "0");//0 自动匹配, 1 手工匹配
            data.put("queryType", "0");//0 异地安置待遇信息第一次查询，以后都是1
            data.put("startTime", startTime);//1 反馈查询起始时间 yyyyMMdd
            data.put("endTime", new SimpleDateFormat("yyyyMMdd").format(new Date()));//1 反馈查询结束时间 yyyyMMdd

            // Reads the city stored under the Hawk key SELECTED_CITY, falling back to
            // ChooseCityActivity.DEFAULT_CITY. The same code goes out under two keys, and the "" +
            // concatenation turns it into text whatever its type.
            CityBean SELECTED_CITY = Hawk.get("SELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
            data.put("administrativeArea", "" + SELECTED_CITY.getCityCode());//0 地区向上3位code
            data.put("cityCode", "" + SELECTED_CITY.getCityCode());//0 地区向上3位code

            param.put("data", data);

            MyHttpUtil.httpPost("/person/search/relocatedSel", param, new ResultCallback() {

                @Override
                public void onSuccess(Result result) {
                    String data = result.getData();
                    if (null != data) {

                        try {

                            List<YdjyZwzyListBean> ydjyList = GsonUtil.jsonToList(data, YdjyZwzyListBean.class);
                            // Because of this null and size check, the get(0) calls in
                            // getYdjySecondTime only run with at least one element when reached
                            // from this path.
                            if(null != ydjyList && ydjyList.size()>0){
                                getYdjySecondTime(ydjyList);
                            }else{
                                // Finding no records counts as success, not failure: the model is
                                // delivered with its list explicitly null.
                                OldHomeModel model = new OldHomeModel();
                                model.setYdjy_ydaz_list(null);
                                onGetYdjyDataSuc(model);
                            }

                        } catch (Exception e) {
                            // Exceptions from parsing, and from anything else thrown inside the
                            // try, end here as the JSON-exception message.
                            onGetYdjyDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }

                    } else {

                        onGetYdjyDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));

                    }
                }

                @Override
                public void onError(Result error, String errMsg) {
                    onGetYdjyDataFail(errMsg);
                }
            });

        }else{
            ToastUtils.showShortToast(R.string.string_network_error);

        }
    }


    /**
     * This method is public, so callers may invoke it directly. The list must be non-null and
     * non-empty, because only its first entry is read and get(0) throws otherwise.
     */
    public void getYdjySecondTime(final List<YdjyZwzyListBean> ydjyList){

        if(NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){

            JSONObject param = new JSONObject();
            JSONObject data = new JSONObject();
            Calendar lastYear = Calendar.getInstance();
            lastYear.add(Calendar.YEAR, -1);
            String startTime = new SimpleDateFormat("yyyyMMdd").format(lastYear.getTime());
            data.put("applytype", "0");
            data.put("transsource", "0");
            data.put("queryType", "1"); //0 查询列表 1，查询最新一条待遇
            // The first entry's hospital and registration IDs narrow this query to one
            // registration.
            data.put("resettleRegistrationHospitalId", ydjyList.get(0).getResettleRegistrationHospitalId());
            data.put("resettleRegistrationId", ydjyList.get(0).getResettleRegistrationId());
            data.put("administrativeArea", ydjyList.get(0).getAdministrativeArea());
            data.put("startTime", startTime);
            data.put("endTime", new SimpleDateFormat("yyyyMMdd").format(new Date()));

            CityBean SELECTED_CITY = Hawk.get("SELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);
            // JSONObject keeps one value per key, so this put replaces the administrativeArea
            // taken from the list entry above; the selected city code is what is sent.
            data.put("administrativeArea", "" + SELECTED_CITY.getCityCode());//0 地区向上3位code
            data.put("cityCode", "" + SELECTED_CITY.getCityCode());//0 地区向上3位code

            param.put("data", data);

            MyHttpUtil.httpPost("/person/search/relocatedSel", param, new ResultCallback() {

                @Override
                public void onSuccess(Result result) {
                    String data = result.getData();
                    if (null != data) {

                        try {

                            // This payload is a single object rather than a list; if it fails to
                            // parse, the catch reports it through onGetYdjyDataFail.
                            YdjyResultBean ydjyResult = GsonUtil.GsonToBean(data, YdjyResultBean.class);
                            OldHomeModel model = new OldHomeModel();
                            model.setYdjy_ydaz(ydjyResult);
                            onGetYdjyDataSuc(model);
                        } catch (Exception e) {
                            onGetYdjyDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }

                    } else {

                        onGetYdjyDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));

                    }
                }

                @Override
                public void onError(Result error, String errMsg) {
                    onGetYdjyDataFail(errMsg);
                }
            });

        }else{
            ToastUtils.showShortToast(R.string.string_network_error);

        }
    }

    /**
     * Reads the year field of a Calendar set to the current time in the default time zone and
     * locale.
     */
    public static int getYear(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }


    public abstract void onGetYdjyDataFail(String errMsg);

    public abstract void onGetYdjyDataSuc(OldHomeModel model);


}
