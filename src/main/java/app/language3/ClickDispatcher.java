/*
 * Routes a view click to one of four actions chosen by the kind code, casting target and argument
 * to types that depend on that code. Kind 0 reports a language item to its holder's card callback,
 * 1 tries to launch an offer's platform app, 2 selects an additional option, and any other value
 * runs a balloon action.
 */
package app.language3;

import android.view.View;

import app.balloon.Action;
import app.callback.Callback;
import app.core.AppUtils;
import app.options.AdditionalOptionsAdapter;

import com.dalvovex.earn.money.model.AdditionalOptionsModel;
import com.dalvovex.earn.money.model.LanguageItem;
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel;
import com.dalvovex.earn.money.ui.offer_details_v2.OfferDetailsV2Activity;
import com.skydoves.balloon.Balloon;

import li.j_2;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The argument order is target, kind, argument; kind must match the types the caller passes,
     * or onClick throws a ClassCastException.
     */
    public ClickDispatcher(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                LanguageAdapter.LanguageViewHolder holder = (LanguageAdapter.LanguageViewHolder) target;
                LanguageItem item = (LanguageItem) argument;
                j_2.f("this$0", holder);

                j_2.f("$languageItem", item);
                // The holder's onCardClicked callback gets the clicked item as it is.
                holder.onCardClicked.invoke(item);

                return;

            case 1:
                OfferDetailsModel offerDetails = (OfferDetailsModel) target;
                OfferDetailsV2Activity activity = (OfferDetailsV2Activity) argument;
                int DEFAULT_FLAG = OfferDetailsV2Activity.DEFAULT_FLAG;

                j_2.f("$offerDetails", offerDetails);
                j_2.f("this$0", activity);

                // Falls back to the view model when the platform app cannot be launched.
                if (!AppUtils.launchApp(offerDetails.getOffer().getPlatform().getId()))
                    activity.getViewModel().retry();

                return;

            case 2:
                Callback callback = (Callback) target;
                AdditionalOptionsModel option = (AdditionalOptionsModel) argument;
                int defaultValue = AdditionalOptionsAdapter.AdditionalOptionsViewHolder.DEFAULT_VALUE;
                j_2.f("$callback", callback);


                callback.select(option);
                return;


            // Any kind other than 0, 1 or 2 ends up here; for example, kind 7 is handled as a
            // balloon click.
            default:
                Action action = (Action) target;
                Balloon balloon = (Balloon) argument;
                int constant =
                        Balloon.A;

                j_2.f("this$0", balloon);

                // The action may be null; then only the flag check below runs.
                if (action != null) {
                    action.run();
                }

                if (balloon.s.H) {
                    balloon.d();
                }
        }
    }

}
