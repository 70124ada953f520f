/*
 * Passes a change to the wrapped observer only while the owner's pending flag is set, clearing the
 * flag in the same atomic step.
 */
package app.core;

import androidx.lifecycle.Observer;

public final class OnceObserver implements Observer {
    public final FragmentWalletBinding owner;
    public final Observer observer;

    public OnceObserver(FragmentWalletBinding fragmentWalletBinding, Observer observer) {
        this.owner = fragmentWalletBinding;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object obj) {
        FragmentWalletBinding fragmentWalletBinding = this.owner;
        Observer observer = this.observer;
        li.j_2.f("this$0", fragmentWalletBinding);
        li.j_2.f("$observer", observer);
        // compareAndSet lets exactly one call through per arming, even if calls race. Later
        // changes are dropped until the flag is set true again.
        if (fragmentWalletBinding.pending.compareAndSet(true, false)) {
            observer.onChanged(obj);
        }
    }
}
