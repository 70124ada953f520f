/*
 * Routes a web bridge call to one of five handlers chosen by mode. Modes 0 to 3 reach static
 * u2bcu2bdu2bfu2c8 methods, and mode 4 or any unknown value reaches u2bd.ʼ. The web view, params
 * and callback go through untouched.
 */
package app.tasks;

import ai.geemee.sdk.code.u2bcu2bdu2bfu2c8;
import ai.geemee.sdk.code.u2bd;
import ai.geemee.web.BaseWebController;
import ai.geemee.web.JsMethodHandler;

import org.json.JSONObject;

/**
 * {@link JsMethodHandler} that passes a web bridge call on to the handler
 * selected by {@link #mode}.
 */
public final class WebJsRouterM implements JsMethodHandler {

    public final int mode;

    /**
     * The mode is fixed here and not validated, so an invalid value routes to the default handler.
     */
    public WebJsRouterM(int mode) {
        this.mode = mode;
    }

    @Override
    public void handle(BaseWebController webView, JSONObject params, String callback) {
        // Every case returns, so exactly one handler runs per call. For example, mode 1 calls only
        // u2bcu2bdu2bfu2c8.ʻʽʾ, and mode 5 calls u2bd.ʼ.
        switch (mode) {
            case 0:
                u2bcu2bdu2bfu2c8.ʻʾʿ(webView, params, callback);
                return;
            case 1:
                u2bcu2bdu2bfu2c8.ʻʽʾ(webView, params, callback);
                return;
            case 2:
                u2bcu2bdu2bfu2c8.ʾʿ(webView, params, callback);
                return;
            case 3:
                u2bcu2bdu2bfu2c8.ʼʽ(webView, params, callback);
                return;
            case 4:
            default:
                u2bd.ʼ(webView, params, callback);
        }
    }
}
