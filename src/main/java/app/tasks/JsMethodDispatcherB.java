/*
 * Same shape as the A dispatcher, with a different set of targets. handle passes the controller,
 * JSON arguments and string unchanged to the static method its id selects. Ids 0 to 4 call
 * u2bcu2bdu2bfu2c8 methods and every other id calls u2bd.ʻ, so an out-of-range id still runs a
 * handler instead of failing.
 */
package app.tasks;

import ai.geemee.sdk.code.u2bcu2bdu2bfu2c8;
import ai.geemee.sdk.code.u2bd;
import ai.geemee.web.BaseWebController;
import ai.geemee.web.JsMethodHandler;

import org.json.JSONObject;

public final class JsMethodDispatcherB implements JsMethodHandler {
    /**
     * Set once in the constructor, so one instance always routes to the same method.
     */
    public final int id;

    public JsMethodDispatcherB(int i) {
        this.id = i;
    }

    @Override
    public final void handle(BaseWebController baseWebController, JSONObject jSONObject, String str) {
        switch (this.id) {
            case 0:
                u2bcu2bdu2bfu2c8.ʼʽʾ(baseWebController, jSONObject, str);
                return;
            case 1:
                u2bcu2bdu2bfu2c8.ʼʽʿ(baseWebController, jSONObject, str);
                return;
            case 2:
                u2bcu2bdu2bfu2c8.ʽ(baseWebController, jSONObject, str);
                return;
            case 3:
                u2bcu2bdu2bfu2c8.ʻʼ(baseWebController, jSONObject, str);
                return;
            case 4:
                u2bcu2bdu2bfu2c8.ˈ(baseWebController, jSONObject, str);
                return;
            default:
                u2bd.ʻ(baseWebController, jSONObject, str);
                return;
        }
    }
}
