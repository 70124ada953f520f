/*
 * Routes a web bridge call to one of four static u2bcu2bdu2bfu2c8 handlers chosen by mode. The web
 * view, params and callback are passed on unchanged. Mode 3 and any unrecognised value share the
 * last handler.
 */
package app.tasks;

import ai.geemee.sdk.code.u2bcu2bdu2bfu2c8;
import ai.geemee.web.BaseWebController;
import ai.geemee.web.JsMethodHandler;

import org.json.JSONObject;

/**
 * {@link JsMethodHandler} that passes a web bridge call on to the handler
 * selected by {@link #mode}.
 */
public final class WebJsRouter implements JsMethodHandler {

    public final int mode;

    /**
     * mode is fixed at construction, so each instance always routes to the same handler.
     */
    public WebJsRouter(int mode) {
        this.mode = mode;
    }

    @Override
    public void handle(BaseWebController webView, JSONObject params, String callback) {
        // Every case returns, so exactly one handler runs per call; a mode of -1 or 7 falls to the
        // default handler.
        switch (mode) {
            case 0:
                u2bcu2bdu2bfu2c8.ʻʼʿ(webView, params, callback);
                return;
            case 1:
                u2bcu2bdu2bfu2c8.ʻʾ(webView, params, callback);
                return;
            case 2:
                u2bcu2bdu2bfu2c8.ʿ(webView, params, callback);
                return;
            case 3:
            default:
                u2bcu2bdu2bfu2c8.ʽʾʿ(webView, params, callback);
        }
    }
}
