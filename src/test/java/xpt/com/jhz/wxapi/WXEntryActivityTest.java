/*
 * Runs WXEntryActivity under Robolectric with intents built the way the WeChat SDK sends them. It
 * then checks what the activity broadcasts to the app and what it hands to a page registered
 * through UzWx. A Consumer fills an SDK bundle, fromWeChat turns that bundle into a recorded start
 * intent, start builds the activity from it, and broadcast reads the extras of the latest
 * broadcast.
 */
package xpt.com.jhz.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import xpt.com.jhz.Manifest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent that WeChat starts the activity with, carrying a request or an answer. */
    private Intent fromWeChat(Consumer<Bundle> message) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        // The request or answer writes its fields into the bundle before sending, so they travel
        // as intent extras.
        message.accept(args.bundle);
        args.content = "weixin://";
        // Robolectric records this activity start instead of performing it, so the next started
        // intent is the one the SDK built.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    private ActivityController<WXEntryActivity> start(Consumer<Bundle> message) {
        // setup runs create, start and resume, so the activity has handled the intent by the time
        // this returns.
        return Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(message)).setup();
    }

    private static Consumer<Bundle> show(String extInfo, String messageExt) {
        WXAppExtendObject media = new WXAppExtendObject();
        media.extInfo = extInfo;
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(media);
        req.message.messageExt = messageExt;
        // The request is built now but is only written into a bundle when fromWeChat calls accept.
        return req::toBundle;
    }

    /** The extras under keys of the last broadcast. */
    private List<Object> broadcast(String... keys) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Keys missing from the extras read back as null and stay in the list; with no broadcast
        // at all, get(-1) throws.
        return Stream.of(keys).map(sent.get(sent.size() - 1).getExtras()::get).toList();
    }

    @Test
    public void appDeclaresAndRequestsThePermissionsItNames() throws Exception {
        PackageInfo info = app.getPackageManager()
                .getPackageInfo("xpt.com.jhz", PackageManager.GET_PERMISSIONS);
        // Declared permissions are compared as an ordered list, so reordering them in the manifest
        // fails this test.
        assertEquals(List.of(Manifest.permission.C2D_MESSAGE, Manifest.permission.MESSAGE,
                Manifest.permission.MIPUSH_RECEIVE),
                Stream.of(info.permissions).map(permission -> permission.name).toList());
        assertEquals(List.of(Manifest.permission.INTERACT_ACROSS_USERS_FULL),
                Arrays.asList(info.requestedPermissions));
    }

    @Test
    public void signInAnswerIsBroadcastToTheAppAndActivityFinishes() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        resp.errStr = "ok";
        WXEntryActivity activity = start(resp::toBundle).get();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("xpt.com.jhz.weixinshare", sent.get(0).getAction());
        assertEquals("xpt.com.jhz", sent.get(0).getPackage());
        // Values are read from the last broadcast in key order; errCode is 0 because the answer
        // never set it.
        assertEquals(List.of(0, 1, "ok", "auth-code"), broadcast("errCode", "type", "msg", "code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachAnswerTypeCarriesItsOwnFields() {
        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        mini.extMsg = "from-mini";
        start(mini::toBundle);
        assertEquals(List.of(19, "from-mini"), broadcast("type", "extMsg"));
        // The query in messageExt supplies the subscribe-message fields; scene=7 must arrive as
        // the integer 7, not as a string.
        start(show("x", "weixin://?wx_internal_resptype=subscribemessage"
                + "&ret=0&openid=o1&template_id=t1&scene=7&action=confirm&reserved=r1"));
        assertEquals(List.of(18, "t1", "confirm", "o1", "r1", 7),
                broadcast("type", "templateId", "action", "openId", "reserved", "scene"));
        start(new SendMessageToWX.Resp()::toBundle);
        // A plain send answer carries none of these type-specific fields, so each of those keys
        // reads back as null.
        assertEquals(Arrays.asList(2, null, null, null), broadcast("type", "code", "extMsg", "templateId"));
    }

    @Test
    public void miniProgramLaunchParametersReachTheRegisteredPage() {
        List<String> page = new ArrayList<>();
        // The anonymous context records each result with its delete flag, so the test sees every
        // hand-off in order.
        new UzWx(new UZWebView()).jsmethod_miniToApp(new UZModuleContext() {
            @Override
            public void success(JSONObject result, boolean delete) {
                page.add(result + " " + delete);
            }
        });
        ActivityController<WXEntryActivity> controller = start(show("a=1", null));
        ShowMessageFromWX.Req text = new ShowMessageFromWX.Req();
        text.message = new WXMediaMessage(new WXTextObject("text"));
        // A text message adds nothing to the page list, as the expected list below shows.
        controller.newIntent(fromWeChat(text::toBundle));
        // Later launches reach the running activity as new intents and are passed on in arrival
        // order.
        controller.newIntent(fromWeChat(show("b=2", null)));
        assertEquals(List.of("{\"app_params\":\"a=1\"} false", "{\"app_params\":\"b=2\"} false"), page);
    }
}
