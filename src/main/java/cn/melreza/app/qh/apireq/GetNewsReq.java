/*
 * Fetches one page of articles for a given column code and reports the parsed NewsBean, or an
 * error message, to the subclass. Two column codes are offered as constants. The body also carries
 * a fixed channel code and page size before OtherParmsUtil is given it.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.NewsBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.OtherParmsUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * 获取资讯
 */
public abstract class GetNewsReq {
    /**
     * Column codes meant to be passed as colCodg to getNews.
     */
    public static final String TYPE_ZCFG = "CMS00002";//政策法规
    public static final String TYPE_YBDT = "CMS00003";//医保动态

    /**
     * 获取资讯
     *
     * @param colCodg  栏目编码，如 TYPE_ZCFG、TYPE_YBDT
     * @param pageNums 页码
     */
    public void getNews(String colCodg, int pageNums) {
        // Without a network a toast is shown and no callback runs.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsparam = new JSONObject();
        jsparam.put("colCodg", colCodg);
        // chnlCode 101 and pageSize 10 stay the same on every call; only the column and page vary.
        jsparam.put("chnlCode", 101);
        jsparam.put("pageNum", pageNums);
        jsparam.put("pageSize", 10);
        // Runs after all fields are set, so anything it adds is posted with them.
        new OtherParmsUtil().setOtherParam(jsparam);
        MyHttpUtil.httpPost("/cmscont/selectContByCodg", jsparam, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if (data != null) {
                    try {
                        NewsBean newsBean = GsonUtil.GsonToBean(data, NewsBean.class);
                        if (newsBean != null) {
                            onGetNewsDataSuc(newsBean);
                        } else {
                            onGetNewsDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }
                    } catch (Exception e) {
                        onGetNewsDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    // Unlike the other paths, absent data is reported as success with null, so
                    // onGetNewsDataSuc must accept a null bean. A null parse result, on the other
                    // hand, goes to onGetNewsDataFail.
                    onGetNewsDataSuc(null);
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onGetNewsDataFail(msg);
            }
        });
    }

    public abstract void onGetNewsDataSuc(NewsBean bean);

    public abstract void onGetNewsDataFail(String msgInfo);
}
