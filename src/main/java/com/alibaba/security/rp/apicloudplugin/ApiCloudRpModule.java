/*
 * Exposes real-person verification from RPVerify to APICloud scripts through one init method and
 * four start methods. Each start method reads a verifyToken from the script's UZModuleContext,
 * builds an RPConfig whose fromSource is "APICloud", and hands both to RPVerify.start or
 * RPVerify.startByNative. The ByConfig variants first try to parse a JSON rpConfig string from the
 * script, falling back to a builder default when it is empty or fails to parse. Every start method
 * replies through an RPEventListener whose onFinish packs state, errorCode and message into a
 * JSONObject sent back to the same context.
 */
package com.alibaba.security.rp.apicloudplugin;

import android.text.TextUtils;

import com.alibaba.security.common.utils.JsonUtils;
import com.alibaba.security.realidentity.RPConfig;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCloudRpModule extends UZModule {

    private static final String TAG = "RPModule";

    public ApiCloudRpModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Like the other methods, the engine calls this with the script's UZModuleContext. It returns
     * whatever RPVerify.init reports for the module's Context.
     */
    public boolean jsmethod_init(UZModuleContext moduleContext) {
        return RPVerify.init(context());
    }

    public void jsmethod_startWithVerifyToken(final UZModuleContext callback) {
        // The token is taken from the script's parameters and passed to RPVerify as is; this
        // method does no checking of its own.
        String verifyToken = callback.optString("verifyToken");

        // 设定认证过程的配置信息，其中设定了来源标识信息
        RPConfig.Builder rpCfgBuilder = new RPConfig.Builder();
        rpCfgBuilder.setFromSource("APICloud");
        RPConfig rpConfig = rpCfgBuilder.build();

        // The outcome comes back through the listener's onFinish rather than a return value, and
        // the captured final callback lets it reply to the script context that made the call.
        RPVerify.start(context(), verifyToken, rpConfig, new RPEventListener() {
            @Override
            public void onFinish(RPResult rpResult, String code, String msg) {
                if (callback != null) {
                    JSONObject callbackJson = new JSONObject();
                    try {
                        // state carries rpResult.code, while errorCode and message pass the
                        // listener's code and msg through unchanged, so the script receives three
                        // keys: state, errorCode and message.
                        callbackJson.put("state", rpResult.code);
                        callbackJson.put("errorCode", code);
                        callbackJson.put("message", msg);
                        callback.success(callbackJson);
                    } catch (JSONException e) {
                        // If building the JSON throws, the script still gets a reply via
                        // callback.empty() instead of a result object.
                        e.printStackTrace();
                        callback.empty();
                    }
                }
            }
        });
    }

    public void jsmethod_startWithVerifyTokenByConfig(final UZModuleContext callback) {
        String rpConfigString = callback.optString("rpConfig");
        RPConfig rpConfig = null;
        // An empty or missing rpConfig string skips parsing and goes straight to the builder
        // default below.
        if (!TextUtils.isEmpty(rpConfigString)) {
            try {
                // Any exception from parsing is swallowed and leaves rpConfig null, so malformed
                // JSON starts verification with the default config instead of failing the call.
                rpConfig = JsonUtils.parseObject(rpConfigString, RPConfig.class);
            } catch (Exception e) {
                // 解析失败时使用默认配置
            }
        }
        // A null parse result, a skipped parse and a failed parse all take this same default path.
        if (rpConfig == null) {
            // 设定认证过程的配置信息，其中设定了来源标识信息
            RPConfig.Builder rpCfgBuilder = new RPConfig.Builder();
            rpCfgBuilder.setFromSource("APICloud");
            rpConfig = rpCfgBuilder.build();
        } else {
            // A parsed config keeps the settings the script supplied, but fromSource is
            // overwritten, so the script cannot change the source tag.
            rpConfig.setFromSource("APICloud");
        }
        String verifyToken = callback.optString("verifyToken");
        RPVerify.start(context(), verifyToken, rpConfig, new RPEventListener() {
            @Override
            public void onFinish(RPResult rpResult, String code, String msg) {
                if (callback != null) {
                    JSONObject callbackJson = new JSONObject();
                    try {
                        callbackJson.put("state", rpResult.code);
                        callbackJson.put("errorCode", code);
                        callbackJson.put("message", msg);
                        callback.success(callbackJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.empty();
                    }
                }
            }
        });
    }

    /**
     * Same flow as jsmethod_startWithVerifyToken, with the same default config and the same
     * three-key reply, but it hands off to RPVerify.startByNative.
     */
    public void jsmethod_startByNativeWithVerifyToken(final UZModuleContext callback) {
        String verifyToken = callback.optString("verifyToken");

        // 设定认证过程的配置信息，其中设定了来源标识信息
        RPConfig.Builder rpCfgBuilder = new RPConfig.Builder();
        rpCfgBuilder.setFromSource("APICloud");
        RPConfig rpConfig = rpCfgBuilder.build();

        RPVerify.startByNative(context(), verifyToken, rpConfig, new RPEventListener() {
            @Override
            public void onFinish(RPResult rpResult, String code, String msg) {
                if (callback != null) {
                    JSONObject callbackJson = new JSONObject();
                    try {
                        callbackJson.put("state", rpResult.code);
                        callbackJson.put("errorCode", code);
                        callbackJson.put("message", msg);
                        callback.success(callbackJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.empty();
                    }
                }
            }
        });
    }

    /**
     * Combines the parse-or-default config handling of jsmethod_startWithVerifyTokenByConfig with
     * RPVerify.startByNative.
     */
    public void jsmethod_startByNativeWithVerifyTokenByConfig(final UZModuleContext callback) {
        String rpConfigString = callback.optString("rpConfig");
        RPConfig rpConfig = null;
        if (!TextUtils.isEmpty(rpConfigString)) {
            try {
                rpConfig = JsonUtils.parseObject(rpConfigString, RPConfig.class);
            } catch (Exception e) {
                // 解析失败时使用默认配置
            }
        }
        if (rpConfig == null) {
            // 设定认证过程的配置信息，其中设定了来源标识信息
            RPConfig.Builder rpCfgBuilder = new RPConfig.Builder();
            rpCfgBuilder.setFromSource("APICloud");
            rpConfig = rpCfgBuilder.build();
        } else {
            // As in the non-native variant, a script-supplied fromSource is replaced by
            // "APICloud".
            rpConfig.setFromSource("APICloud");
        }
        String verifyToken = callback.optString("verifyToken");
        RPVerify.startByNative(context(), verifyToken, rpConfig, new RPEventListener() {
            @Override
            public void onFinish(RPResult rpResult, String code, String msg) {
                if (callback != null) {
                    JSONObject callbackJson = new JSONObject();
                    try {
                        callbackJson.put("state", rpResult.code);
                        callbackJson.put("errorCode", code);
                        callbackJson.put("message", msg);
                        callback.success(callbackJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The same fallback as the other listeners: when the JSON cannot be built,
                        // the script gets an empty reply.
                        callback.empty();
                    }
                }
            }
        });
    }

}
