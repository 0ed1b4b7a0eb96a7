/*
 * Uploads an image given as bare Base64 text and hands the server's description of the stored file
 * to onUploadFileSuc. uploadFile checks connectivity first. Empty input is answered at once with a
 * blank bean, so the caller gets a success without a request. Otherwise the text is wrapped in a
 * data URI and posted, and the response data is parsed into an UplodaFileBean with GsonUtil.
 */
package cn.melreza.app.qh.apireq;

import android.text.TextUtils;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.UplodaFileBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class UpLoadFileReq {

    public void uploadFile(String base64String, String fileName){

        if(NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){

            // TextUtils.isEmpty is true for both null and "", so either one produces a bean whose
            // URL, file name and key ID are all empty strings rather than null.
            if(TextUtils.isEmpty(base64String)){

                UplodaFileBean uploadFile =new UplodaFileBean();
                uploadFile.setAbsoluteUrl("");
                uploadFile.setFileName("");
                uploadFile.setKeyId("");
                onUploadFileSuc(uploadFile);
                return;
            }

            JSONObject param = new JSONObject();

            // The JPEG data-URI header is always added here, so the caller must pass raw Base64; a
            // string that already has a header would get a second one.
            param.put("base64String", "data:image/jpg;base64," + base64String);
            param.put("fileName", fileName );

            MyHttpUtil.httpPost("/app/file/fileUpload", param, new ResultCallback() {

                @Override
                public void onSuccess(Result result) {
                    String data = result.getData();
                    if(null !=data){
                        try{
                            // A parse exception and a null result from GsonToBean end the same
                            // way, with the JSON-exception message.
                            UplodaFileBean uploadFile = GsonUtil.GsonToBean(data, UplodaFileBean.class);
                            if(null !=uploadFile){
                                onUploadFileSuc(uploadFile);
                            }else{
                                onUploadFileFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                            }

                        }catch(Exception e){
                            onUploadFileFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }

                    }else{

                        // A missing data field is reported as success with a null bean, unlike the
                        // blank bean sent for empty input, so onUploadFileSuc must accept null.
                        onUploadFileSuc(null);
                    }

                }

                @Override
                public void onError(Result error, String errMsg) {
                   onUploadFileFail(errMsg);
                }
            });

        }else{
            ToastUtils.showShortToast(R.string.string_network_error);
        }
    }


    public abstract void onUploadFileFail(String errMsg);

    /**
     * Receives a parsed bean, a blank bean (empty input) or null (no data in the response),
     * depending on the path taken.
     */
    public abstract void onUploadFileSuc(UplodaFileBean uplodaFileBean);
}
