/*
 * Builds Alipay order strings and asks the server to create order records for several payment
 * channels: Alipay, UPMP, WeChat, Heepay WeChat and the wft WeChat flow. Each upload method reads
 * the app id and key from TfzBaseInfo and adds agent, site or corps ids from CommonFunctionUtils.
 * It then calls PayService and returns that result, or null if the call threw. The Alipay order
 * string depends on the instance's alipayId, so setAlipayId must be called first; otherwise the
 * text null ends up in the order number.
 */
package com.pelrovio.mobile.dyh5sdk.mobile.widget.view;

import android.content.Context;

import com.pelrovio.mobile.dyh5sdk.game.sdk.connect.TfzConnectSDK;
import com.pelrovio.mobile.dyh5sdk.mobile.TfzListeners;
import com.pelrovio.mobile.dyh5sdk.mobile.base.CommonFunctionUtils;
import com.pelrovio.mobile.dyh5sdk.mobile.log.Log;
import com.pelrovio.mobile.dyh5sdk.mobile.status.TfzBaseInfo;
import com.pelrovio.mobile.dyh5sdk.mobile.widget.TfzTransferInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.HttpCallResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.AlipayOrderResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.HeepayInfo;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.OrderResult;
import com.pelrovio.mobile.dyh5sdk.sdk.net.model.RechargeWebJavaBean;
import com.pelrovio.mobile.dyh5sdk.sdk.net.service.PayService;
import com.pelrovio.mobile.dyh5sdk.sdk.net.utilss.Rsa;

public class TfzControlAllPay {
    private static final String TAG = "TfzControlAllPay";
    private Context mContext;
    /**
     * Static, so the listener registered through setOnPayFinishListener is shared by every
     * instance rather than tied to the one that set it.
     */
    private static TfzListeners.OnPayFinishListener mOnPayFinishListener;
    private static final Object object = new Object();
    /**
     * Per-instance order id used as the suffix of out_trade_no; stays null until setAlipayId is
     * called.
     */
    private String alipayId = null;
    public TfzControlAllPay(Context context) {
        mContext = context;
    }
    public static void setOnPayFinishListener(TfzListeners.OnPayFinishListener listener) {
        mOnPayFinishListener = listener;
    }
    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String id) {
        alipayId = id;
    }

    /**
     * Concatenates the order as key="value" pairs joined by &. The seller id repeats the partner
     * id, and the amount comes from the pay params held by TfzConnectSDK, not from the arguments.
     * The body is payDescription:productCount read from the transfer info. Example: gAppId 1001
     * and alipayId A7 give out_trade_no="1001_A7".
     */
    public String getAlipayOrderInfo(Context context, TfzTransferInfo tfzTransferInfo, AlipayOrderResult alipayOrderResult) {
        String orderInfo;

        // String concatenation turns a null alipayId into the text null, so the id must be set
        // before this call.
        String orderNo = TfzBaseInfo.gAppId + "_" + alipayId;
        orderInfo = "partner=" + "\"" + alipayOrderResult.getPartnerid() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&";
        orderInfo += "seller_id=" + "\"" + alipayOrderResult.getPartnerid() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&";
        orderInfo += "out_trade_no=" + "\"" + orderNo + "\"";

        // 商品名称
        orderInfo += "&";
        orderInfo += "subject=" + "\"" + "虚拟币购买" + "\"";

        // 商品详情
        orderInfo += "&";
        orderInfo += "body=" + "\"" + (tfzTransferInfo.getValueByKey("payDescription")+":" + tfzTransferInfo.getValueByKey("productCount")) + "\"";

        // 商品金额
        orderInfo += "&";
        orderInfo += "total_fee=" + "\""
                + TfzConnectSDK.getInstance().getPayParams().getPrice() + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&";
        orderInfo += "notify_url=" + "\"" + alipayOrderResult.getNotify_url()
                + "\"";

        // The remaining fields are fixed for every order: the service name, payment_type 1, the
        // utf-8 charset, an it_b_pay of 30m and the return_url.
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        orderInfo += "&return_url=\"m.alipay.com\"";

        Log.i(TAG, "alipay getOrderInfo:" + orderInfo);
        return orderInfo;
    }

    public String sign(String key, String content) {
        return Rsa.sign(content, "");
    }

    /**
     * Returns the sign_type pair in the same quoted key="value" form as the order fields.
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Overloads the getter of the same name, but this one asks the server to create an Alipay
     * order for the given product and price, tagged with app id, key, agent id and site id. Any
     * exception is logged and swallowed, so callers must treat a null return as failure.
     */
    public RechargeWebJavaBean getAlipayId(String payDescription, String productCount, String price, String uniqueId) {
        String gameid = TfzBaseInfo.gAppId;
        String gamekey = TfzBaseInfo.gAppKey;
        PayService service = new PayService();
        RechargeWebJavaBean javaBean = null;
        try {
            javaBean = service.alipayUpload(gameid, gamekey,
                    payDescription, productCount, price, CommonFunctionUtils.getAgentId(mContext), CommonFunctionUtils.getSiteId(mContext), uniqueId);
        } catch (Exception e) {
            Log.e(TAG, "getAlipayId exc:" + e.toString());
            e.printStackTrace();
        }
        return javaBean;
    }

    /**
     * Same pattern for a UPMP order, but through the shared PayService.getInstance() rather than a
     * fresh PayService; payDescription goes between the agent id and the site id.
     */
    public RechargeWebJavaBean getUpmpOrderInfo(String productname, String account, String price, String payDescription) {
        RechargeWebJavaBean javaBean = null;
        String gameid = TfzBaseInfo.gAppId;
        String gamekey = TfzBaseInfo.gAppKey;
        try {
            javaBean = PayService.getInstance().UpmpUpload(gameid, gamekey,
                    productname, account, price, CommonFunctionUtils.getAgentId(mContext), payDescription, CommonFunctionUtils.getSiteId(mContext));

        } catch (Exception e) {
            Log.e(TAG, "getUpmpOrderInfo exc:" + e.toString());
            e.printStackTrace();
        }
        return javaBean;
    }

    /**
     * WeChat counterpart of the Alipay upload with the same inputs. Note that wechatUpload takes
     * uniqueId before the site id, the reverse of alipayUpload, so keep that order when editing
     * the call. Failures are logged under the getAlipayId text and yield null.
     */
    public RechargeWebJavaBean getWechatId(String payDescription, String productCount, String price, String uniqueId) {
        String gameid = TfzBaseInfo.gAppId;
        String gamekey = TfzBaseInfo.gAppKey;
        PayService service = new PayService();
        RechargeWebJavaBean javaBean = null;
        try {
            javaBean = service.wechatUpload(gameid, gamekey,
                    payDescription, productCount, price, CommonFunctionUtils.getAgentId(mContext), uniqueId, CommonFunctionUtils.getSiteId(mContext));

        } catch (Exception e) {
            Log.e(TAG, "getAlipayId exc:" + e.toString());
            e.printStackTrace();
        }
        return javaBean;
    }
    /**
     * Heepay WeChat order: sends the corps id instead of the agent id, plus peerUserName and
     * returnUrl. Returns the server's HeepayInfo, or null on any exception.
     */
    public HeepayInfo heepayWechatUpload(String productid,String productName,String tfb,String peerUserName,String returnUrl) {
        String gameid = TfzBaseInfo.gAppId;
        String gamekey = TfzBaseInfo.gAppKey;
        PayService service = new PayService();
        HeepayInfo heepayInfo = null;
        try{
            heepayInfo = service.heepayWechatUpload(gameid, gamekey, productid, productName, tfb, peerUserName, CommonFunctionUtils.getCorpsId(mContext), returnUrl, CommonFunctionUtils.getSiteId(mContext));

        }catch (Exception e){
            Log.e(TAG, "getAlipayId exc:" + e.toString());
            e.printStackTrace();
        }

        return heepayInfo;
    }

    /**
     * wft WeChat order: unlike the other uploads, it reads agent, corps and site ids from the
     * global TfzBaseInfo.gContext instead of mContext, so that global context must already be set.
     * Exceptions are only printed, not logged through Log, and null is returned.
     */
    public OrderResult getWftWechatId(String payDescription, String productCount, String price, String uniqueId){
        String gameid = TfzBaseInfo.gAppId;
        String appKey = TfzBaseInfo.gAppKey;
        PayService service = new PayService();
        OrderResult orderResult = null;
        try {
            orderResult = service.wechatwftUpload(gameid, appKey, payDescription, productCount, price, CommonFunctionUtils.getAgentId(TfzBaseInfo.gContext), CommonFunctionUtils.getCorpsId(TfzBaseInfo.gContext), uniqueId, CommonFunctionUtils.getSiteId(TfzBaseInfo.gContext));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return orderResult;
    }

    /**
     * Fetches the wft parameters from the server; returns null if the call throws.
     */
    public HttpCallResult getWftParam(){
        PayService service = new PayService();
        HttpCallResult callResult = null;
        try {
            callResult = service.wechatwftGetParam();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return callResult;
    }

    public HttpCallResult checkIsFcm(){
        PayService service = new PayService();
        return null;
    }

}
