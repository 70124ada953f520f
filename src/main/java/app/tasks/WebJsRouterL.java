/*
 * Routes a web bridge call to one of five handlers chosen by mode. Modes 0 to 3 reach static
 * u2bcu2bdu2bfu2c8 methods, and mode 4 or any unknown value reaches u2bd.ʻʼ. The three arguments
 * are passed on as received.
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
public final class WebJsRouterL implements JsMethodHandler {

    public final int mode;

    /**
     * No range check is made, so a wrong mode silently selects the default handler instead of
     * failing.
     */
    public WebJsRouterL(int mode) {
        this.mode = mode;
    }

    @Override
    public void handle(BaseWebController webView, JSONObject params, String callback) {
        // Only one handler runs per call because each case returns. For example, mode 2 calls only
        // u2bcu2bdu2bfu2c8.ʻʼʽʿ, and mode 8 calls u2bd.ʻʼ.
        switch (mode) {
            case 0:
                u2bcu2bdu2bfu2c8.ʻʼʾ(webView, params, callback);
                return;
            case 1:
                u2bcu2bdu2bfu2c8.ʽʿ(webView, params, callback);
                return;
            case 2:
                u2bcu2bdu2bfu2c8.ʻʼʽʿ(webView, params, callback);
                return;
            case 3:
                u2bcu2bdu2bfu2c8.ʼ(webView, params, callback);
                return;
            case 4:
            default:
                u2bd.ʻʼ(webView, params, callback);
        }
    }
}
