/*
 * Sends requests to the WeChat app through one IWXAPI instance: sharing a web page, asking for
 * login authorization, and launching payment from server-provided order fields. The singleton
 * creates the API object once from the application context held by Bride, and every method shares
 * it.
 */
package com.nordevio.pay;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.nordevio.bean.WxPayBean;

import xl.bride.app.Bride;

public class WeixinUtils {
    /**
     * Local scene codes accepted by wxUrlShareUtils. They are mapped to the SDK constants rather
     * than passed through.
     */
    public static int WXSceneSession = 0;
    public static int WXSceneTimeline = 1;
    public static int WXSceneFavorite = 2;

    private static WeixinUtils weixinUtils;
    public IWXAPI wxapi;

    private WeixinUtils() {
        wxapi = WXAPIFactory.createWXAPI(Bride.getApplicationContext(), "YOUR_WX_APP_ID", true);
    }

    public static WeixinUtils getInstance() {
        if (weixinUtils == null) {
            synchronized (WeixinUtils.class) {
                if (weixinUtils == null) {
                    weixinUtils = new WeixinUtils();
                }
            }
        }
        return weixinUtils;
    }


    /**
     * Maps scene to the SDK value, so 1 selects WXSceneTimeline. Any value other than 0, 1 or 2
     * throws IllegalStateException before a request is sent. Every share uses the same transaction
     * string.
     */
    public void wxUrlShareUtils(String title, String text,String url,int scene) {
        // 初始化shareObj
        WXWebpageObject shareObj = new WXWebpageObject();
        // 设置shareable URL
        shareObj.webpageUrl = url;
        // 创建WXMediaMessage来初始化
        WXMediaMessage msg = new WXMediaMessage(shareObj);
        msg.title = title;
        msg.description = text;

        // 初始化一个SendMessageToWX.Req对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // 一个唯一String来标识一个请求
        req.transaction = "webPage";
        req.message = msg;
        if (scene == WXSceneSession) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene == WXSceneTimeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (scene == WXSceneFavorite) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        } else {
            throw new IllegalStateException("Please select share ways ,or collapse!");
        }
        wxapi.sendReq(req);
    }

    public void wxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the snsapi_userinfo scope. This method only sends the request; nothing here
        // waits for or reads the authorization result.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxapi.sendReq(req);
    }


    /**
     * Copies the server's fields into PayReq one to one. Only timestamp changes type, so 12345
     * becomes the string "12345".
     */
    public void wxPay(WxPayBean.DataBean dataBean) {
        PayReq request = new PayReq();
        request.appId = dataBean.appid;
        request.partnerId = dataBean.partnerid;
        request.prepayId = dataBean.prepayid;
        request.packageValue = dataBean.packageX;
        request.nonceStr = dataBean.noncestr;
        request.timeStamp = String.valueOf(dataBean.timestamp);
        request.sign = dataBean.sign;
        wxapi.sendReq(request);
    }



}
