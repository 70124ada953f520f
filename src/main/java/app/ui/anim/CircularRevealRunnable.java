/*
 * Runnable that holds a view and an animation length, and does all of its work in run. Whether the
 * view is attached is checked when run executes, not when the runnable is built.
 */
package app.ui.anim;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Shows the view with a circular reveal from its centre, if it is attached to a window.
 */
public final class CircularRevealRunnable implements Runnable {

    public final View view;

    public final long duration;

    public CircularRevealRunnable(
                        final View view,
                                  final long duration
    ) {
        this.view = view;
        this.duration = duration;

    }

    @Override public final void run() {
        // A detached view is skipped entirely and keeps its current visibility.
        if (view.isAttachedToWindow()) {
            view.setVisibility(View.VISIBLE);
            int left = view.getLeft();
            int centerX = (view.getRight() + left) / 2;
            int top = view.getTop();
            Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, (view.getBottom() + top) / 2,
                    0.0F, Math.max(view.getWidth(), view.getHeight()));
            animator.setDuration(duration);
            animator.start();
        }
    }
}
