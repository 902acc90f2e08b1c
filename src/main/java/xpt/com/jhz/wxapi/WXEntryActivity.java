/*
 * Handles callbacks from the WeChat OpenSDK. onCreate builds an API handle from the app id and
 * passes the launch intent to it; onNewIntent passes any later intent the same way, reusing that
 * handle, so onCreate must run first. The SDK then calls onReq or onResp. onReq forwards an
 * app-extend message's extInfo to the static UzWx.miniToApp callback. onResp copies the response
 * into intent extras, broadcasts them within this package, and finishes the activity.
 */
package xpt.com.jhz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Log.e("Kai", "=========onCreate============");
        String appId = Util.getAppId(getApplicationContext());

        // The false argument turns off the SDK's signature check of the WeChat app.
        api = WXAPIFactory.createWXAPI(this, appId, false);

        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.e("Kai", "=========onNewIntent============");
        // Replaces the stored intent so later getIntent calls see this intent rather than the
        // launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {

        Log.e("Kai", "=========onReq============");
        if (req!=null){
            try {
                // A request of any other type fails this cast, and a message whose media object is
                // not an app-extend object fails the next one; the empty catch drops both
                // silently.
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                if (showReq != null) {
                    WXMediaMessage wxMsg = showReq.message;
                    WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

                    JSONObject result = new JSONObject();
                    result.put("app_params", obj.extInfo);


                    // The callback is static and may be unset, in which case the parsed extInfo is
                    // discarded.
                    if (UzWx.miniToApp != null) {
                        UzWx.miniToApp.success(result, false);
                    }
                }

            }
            catch (Exception e){
            }
        }
    }


    @Override
    public void onResp(BaseResp resp) {


        Log.e("Kai", "=========onResp============");

        // Every response gets errCode, type and msg; the branches below add type-specific extras,
        // e.g. a SENDAUTH response also carries its auth code under "code".
        Intent intent = new Intent();
        intent.putExtra("errCode", resp.errCode);
        intent.putExtra("type", resp.getType());
        intent.putExtra("msg", resp.errStr);
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            intent.putExtra("extMsg", launchMiniProResp.extMsg);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            intent.putExtra("templateId", subscribeMsgResp.templateID);
            intent.putExtra("action", subscribeMsgResp.action);
            intent.putExtra("openId", subscribeMsgResp.openId);
            intent.putExtra("reserved", subscribeMsgResp.reserved);
            intent.putExtra("scene", subscribeMsgResp.scene);
        }

        intent.setAction(getPackageName() + ".weixinshare");
        // Setting the package keeps the broadcast inside this app, so only its own receivers for
        // the weixinshare action get the result.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);


        // Only logs the outcome; receivers read errCode from the broadcast to decide what it
        // means.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //发送成功
                Log.v(TAG, "发送成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //发送取消
                Log.v(TAG, "发送取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //发送被拒绝
                Log.v(TAG, "发送被拒绝");
                break;
            default:
                //发送返回
                Log.v(TAG, "发送返回");
                break;
        }

        // Runs for every response type, closing the activity once the result has been broadcast.
        finish();
    }
}
