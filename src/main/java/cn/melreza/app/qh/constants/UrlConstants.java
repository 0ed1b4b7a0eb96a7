/*
 * Collects the fixed web addresses the app opens: a customer-service chat page, the privacy policy
 * and user agreement pages, and three pages appended to ApiConfig.getOLDMANURLEnvirURL().
 */
package cn.melreza.app.qh.constants;

import com.dorleren.baseandroiddevlibrary.http.ApiConfig;

public class UrlConstants {


    public static final String CONNECT_US = "https://kefu.example/im_fe/#/web_im_plugin?appId=YOUR_APP_ID&in_channel=web";



    //隐私政策
    public static final String YSZC = "http://203.0.113.10:8080/hsa-local-fuwu/web/hsa-app-qh/#/userInstructions2";

    //用户协议
    public static final String YHXY = "http://203.0.113.10:8080/hsa-local-fuwu/web/hsa-app-qh/#/userInstructions";

    //老版个人账户
    public static final String OLDHOME_GRZH = ApiConfig.getOLDMANURLEnvirURL() + "personalAccount";

    //老版定点医疗机构
    public static final String OLDHOME_DDYLJG = ApiConfig.getOLDMANURLEnvirURL() + "medicalInstitutions";

    //老版异地就医
    public static final String OLDHOME_YDJY = ApiConfig.getOLDMANURLEnvirURL() + "OffSiteMedicalList";




}
