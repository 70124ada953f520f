/*
 * Adapts static handlers to the JsMethodHandler interface. The id chosen at construction picks one
 * of six static methods, and handle forwards the controller, the JSON arguments and the string to
 * it unchanged. Ids 0 to 4 map to u2bcu2bdu2bfu2c8 methods, and any other id, negative ones
 * included, goes to u2bd.
 */
package app.tasks;

import ai.geemee.sdk.code.u2bcu2bdu2bfu2c8;
import ai.geemee.sdk.code.u2bd;
import ai.geemee.web.BaseWebController;
import ai.geemee.web.JsMethodHandler;

import org.json.JSONObject;

public final class JsMethodDispatcherA implements JsMethodHandler {
    /**
     * Fixed per instance, so each routed method needs its own instance.
     */
    public final int id;

    public JsMethodDispatcherA(int i) {
        this.id = i;
    }

    @Override
    public final void handle(BaseWebController baseWebController, JSONObject jSONObject, String str) {
        switch (this.id) {
            case 0:
                u2bcu2bdu2bfu2c8.ʼʾ(baseWebController, jSONObject, str);
                return;
            case 1:
                u2bcu2bdu2bfu2c8.ʻʼʾʿ(baseWebController, jSONObject, str);
                return;
            case 2:
                u2bcu2bdu2bfu2c8.ʻʽ(baseWebController, jSONObject, str);
                return;
            case 3:
                u2bcu2bdu2bfu2c8.ʻʿ(baseWebController, jSONObject, str);
                return;
            case 4:
                u2bcu2bdu2bfu2c8.ʼʽʾʿ(baseWebController, jSONObject, str);
                return;
            default:
                u2bd.ʻʼʽ(baseWebController, jSONObject, str);
                return;
        }
    }
}
