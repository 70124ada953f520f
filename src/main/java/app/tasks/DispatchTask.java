/*
 * Runs one of six deferred actions as a Runnable, picked by caseId, with three untyped arguments
 * cast inside each branch. Besides forwarding an ad task error, relaying work to a wrapped
 * executor, logging a gauge metric and notifying a config listener, it holds the main work of
 * showing a Balloon tooltip. That work sizes the views, tints the arrow, picks the window and
 * overlay animation styles and computes the drop-down offsets from the placement. The last branch
 * delivers an HTTP result and turns it into a failure when the call was canceled. Arguments must
 * match the types each branch casts to, or run() throws ClassCastException.
 */
package app.tasks;

import ai.geemee.GError;
import ai.geemee.GeeMee;
import ai.geemee.sdk.code.AdCallbackDispatcher;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.anim.CircularRevealRunnable;

import app.balloon.BalloonDismissTask;
import app.balloon.BalloonPlacement;

import com.dalvovex.earn.money.two.R;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.radius.RadiusLayout;
import com.skydoves.balloon.vectortext.VectorTextView;

import compat.ImageViewTint;

import config.ConfigContainer;
import config.ParameterHandler;

import errors.UnmatchedBranchException;

import http.Callback;
import http.CallbackDelivery;
import http.HttpResponse2;

import java.io.IOException;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import listeners.ConfigListener;

import logging.AndroidLogger;

import faq.BundleUtils;

import overlay.OverlayAnimation;

import perf.ApplicationProcessState;
import perf.GaugeMetric;
import perf.PerfMetric;

import app.support.BackgroundTask;

import shared.DelegatingExecutor;
import shared.DelegatingFuture;
import shared.ViewPostTask;

import transport.TransportManager;

import tuple.Pair2;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch. Values 0 to 4 have their own case, and any other value delivers the HTTP
     * result in the default branch.
     */
    public final int caseId;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Here the case number comes last, after the three objects.
     */
    public DispatchTask(Object paramObject1, Object paramObject2, Object paramObject3, int i) {
        caseId = i;
        first = paramObject1;
        second = paramObject2;
        third = paramObject3;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0:
                AdCallbackDispatcher.deliverPubTaskError((GeeMee.PubTaskNotifyCallback) first, (String) second,
                        (GError) third);
                return;
            case 1: {
                DelegatingExecutor executor = (DelegatingExecutor) first;
                Runnable task = (Runnable) second;
                DelegatingFuture.Completer completer = (DelegatingFuture.Completer) third;
                // The task is not run here. It is wrapped with the completer in a CallbackRunnable
                // using case 4 and handed to the wrapped delegate executor.
                executor.delegate.execute(new CallbackRunnable(task, 4, completer));
                return;
            }
            case 2: {
                TransportManager transportManager = (TransportManager) first;
                GaugeMetric gaugeMetric = (GaugeMetric) second;
                ApplicationProcessState appState = (ApplicationProcessState) third;
                AndroidLogger logger = TransportManager.logger;
                transportManager.getClass();
                PerfMetric.Builder builder = PerfMetric.newBuilder();
                // In protobuf lite, copyOnWrite makes the builder's instance a private mutable
                // copy before the setter changes it.
                builder.copyOnWrite();
                PerfMetric.setGaugeMetric(builder.instance, gaugeMetric);
                transportManager.log(builder, appState);
                return;
            }
            case 3: {
                ConfigListener listener = (ConfigListener) first;
                String str = (String) second;
                ConfigContainer container = (ConfigContainer) third;
                Pattern pattern = ParameterHandler.BOOLEAN_PATTERN;
                listener.accept(str, container);
                return;
            }
            case 4: {
                // The variable names do not match their types: contentView is the Balloon,
                // showAsDropDown is the main anchor view and arrowView is the BalloonPlacement.
                Balloon contentView = (Balloon) first;
                View showAsDropDown = (View) second;
                BalloonPlacement arrowView = (BalloonPlacement) third;
                int placementIndex = Balloon.A;
                Intrinsics.f("this$0", contentView);
                Intrinsics.f("$mainAnchor", showAsDropDown);
                Intrinsics.f("$placement", arrowView);
                // The rest of the branch runs only when this check on the anchor returns true. A
                // false result is turned into null, and the balloon is not shown.
                Boolean canPlaceAtAnchor = contentView.c(showAsDropDown);
                if (!canPlaceAtAnchor) {
                    canPlaceAtAnchor = null;
                }
                if (canPlaceAtAnchor != null) {
                    boolean bool = canPlaceAtAnchor;
                    contentView.s.getClass();
                    contentView.w = true;
                    long balloonDismissPeriod = contentView.s.I;
                    // A period of -1 means no automatic dismissal. Any other value posts the
                    // dismiss task on the tracker handler after that many milliseconds.
                    if (balloonDismissPeriod != -1L) {
                        Handler balloonShowingTracker = (Handler) contentView.y.getValue();
                        BalloonDismissTask dismissBalloonRunnable = (BalloonDismissTask) contentView.z.getValue();
                        balloonShowingTracker.postDelayed(dismissBalloonRunnable, balloonDismissPeriod);
                    }
                    contentView.s.getClass();
                    contentView.s.getClass();
                    VectorTextView balloonText = (VectorTextView) contentView.t.f;
                    Intrinsics.e("balloonText", balloonText);
                    RadiusLayout balloonCard = (RadiusLayout) contentView.t.d;
                    Intrinsics.e("balloonCard", balloonCard);
                    contentView.j(balloonText, balloonCard);
                    ((FrameLayout) contentView.t.a).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    contentView.u.setWidth(contentView.h());
                    contentView.u.setHeight(contentView.g());
                    ((VectorTextView) contentView.t.f).setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    // arrowView2 and circularRevealIfSupported refer to the same ImageView.
                    ImageView arrowView2 = (ImageView) contentView.t.c;
                    View circularRevealIfSupported = arrowView2;
                    Balloon.Builder builder2 = contentView.s;
                    // The arrow gets a square layout of the builder's l size, for example 12 by 12
                    // when l is 12.
                    int arrowSize = builder2.l;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(arrowSize, arrowSize);
                    circularRevealIfSupported.setLayoutParams(layoutParams);
                    arrowView2.setAlpha(contentView.s.D);
                    contentView.s.getClass();
                    contentView.s.getClass();
                    contentView.s.getClass();
                    contentView.s.getClass();
                    contentView.s.getClass();
                    arrowView2.setPadding(0, 0, 0, 0);
                    Balloon.Builder builder3 = contentView.s;
                    int arrowColor = builder3.k_2;
                    // Integer.MIN_VALUE is treated as no arrow color, and the tint then falls back
                    // to the builder's r value.
                    if (arrowColor != Integer.MIN_VALUE) {
                        ImageViewTint.setTintList(arrowView2, ColorStateList.valueOf(arrowColor));
                    } else {
                        ImageViewTint.setTintList(arrowView2, ColorStateList.valueOf(builder3.r));
                    }
                    arrowView2.setOutlineProvider(ViewOutlineProvider.BOUNDS);
                    ((RadiusLayout) contentView.t.d).post(new ViewPostTask(contentView, showAsDropDown, arrowView2, 2));
                    contentView.i();
                    Balloon.Builder builder4 = contentView.s;
                    // A set overlay style is used as is. At Integer.MIN_VALUE the style follows
                    // the overlay animation enum: fade for the first mapped case and normal for
                    // everything else.
                    if (builder4.L == Integer.MIN_VALUE) {
                        OverlayAnimation overlayAnimation = builder4.N;
                        switch (Balloon.d_2.$SwitchMap$com$skydoves$balloon$a_2[overlayAnimation.ordinal()]) {
                            case 1:
                                contentView.v.setAnimationStyle(R.style.Balloon_Fade_Anim);
                                break;
                            default:
                                contentView.v.setAnimationStyle(R.style.Balloon_Normal_Anim);
                                break;
                        }
                    } else {
                        contentView.v.setAnimationStyle(builder4.L);
                    }

                    contentView.s.getClass();
                    contentView.s.getClass();
                    Balloon.Builder builder6 = contentView.s;
                    int animationStyle = builder6.K;
                    // With no explicit style, the animation enum's ordinal picks one. Ordinals
                    // above 4 leave the window's style unchanged.
                    if (animationStyle == Integer.MIN_VALUE) {
                        int animationOrdinal = builder6.M.ordinal();
                        switch (animationOrdinal) {
                            case 0:
                                contentView.u.setAnimationStyle(R.style.Balloon_None_Anim);
                                break;
                            case 1:
                                contentView.u.setAnimationStyle(R.style.Balloon_Elastic_Anim);
                                break;
                            case 2:
                                contentView.u.setAnimationStyle(R.style.Balloon_Fade_Anim);
                                break;
                            case 3:
                                View contentView2 = contentView.u.getContentView();
                                Intrinsics.e("getContentView(...)", contentView2);
                                long circularRevealDuration = contentView.s.O;
                                // The content is hidden before the reveal runnable is posted with
                                // the configured duration, and the window gets the dispose style
                                // instead of a show animation.
                                contentView2.setVisibility(View.INVISIBLE);
                                contentView2.post(new CircularRevealRunnable(contentView2, circularRevealDuration));
                                contentView.u.setAnimationStyle(R.style.Balloon_Normal_Dispose_Anim);
                                break;
                            case 4:
                                contentView.u.setAnimationStyle(R.style.Balloon_Overshoot_Anim);
                                break;
                        }
                    } else {
                        contentView.u.setAnimationStyle(animationStyle);
                    }

                    ((FrameLayout) contentView.t.b).post(new BackgroundTask(3, contentView));

                    // Offsets for showAsDropDown, depending on the placement type and alignment.
                    int placementType = arrowView.f.ordinal();
                    Pair2<Integer, Integer> pair2;
                    // Placement ordinal 1 uses the raw offsets, while 0 and 2 derive them from
                    // half sizes rounded to whole pixels. Any other ordinal, or an alignment
                    // ordinal outside 0 to 3, throws UnmatchedBranchException.
                    if (placementType != 0) {
                        if (placementType != 1) {
                            if (placementType != 2) {
                                throw new UnmatchedBranchException();
                            }
                            View anchor = arrowView.a;
                            int anchorHalfWidth = BundleUtils.roundToInt(anchor.getMeasuredWidth() * 0.5F);
                            int anchorHalfHeight = BundleUtils.roundToInt(anchor.getMeasuredHeight() * 0.5F);
                            int balloonHalfWidth = BundleUtils.roundToInt(contentView.h() * 0.5F);
                            int balloonHalfHeight = BundleUtils.roundToInt(contentView.g() * 0.5F);
                            int xOff = arrowView.d_4;
                            int yOff = arrowView.e;
                            // Example for placement 2 with a 100 by 40 anchor, a 200 by 60
                            // balloon, zero offsets and S of 1: alignment 0 gives (-150, -50), 1
                            // gives (50, -50), 2 gives (-50, -80) and 3 gives (-50, -20).
                            int alignOrdinal = arrowView.c.ordinal();
                            if (alignOrdinal != 0) {
                                if (alignOrdinal != 1) {
                                    if (alignOrdinal != 2) {
                                        if (alignOrdinal != 3) {
                                            throw new UnmatchedBranchException();
                                        }
                                        Integer x = (anchorHalfWidth - balloonHalfWidth + xOff) * contentView.s.S;
                                        Integer y = -anchorHalfHeight + yOff;
                                        pair2 = new Pair2<>(x, y);
                                    } else {
                                        Integer x = (anchorHalfWidth - balloonHalfWidth + xOff) * contentView.s.S;
                                        Integer y = -(contentView.g() + anchorHalfHeight) + yOff;
                                        pair2 = new Pair2<>(x, y);
                                    }
                                } else {
                                    Integer x = (anchorHalfWidth + xOff) * contentView.s.S;
                                    Integer y = -balloonHalfHeight - anchorHalfHeight + yOff;
                                    pair2 = new Pair2<>(x, y);
                                }
                            } else {
                                int rtlFactor = contentView.s.S;
                                Integer x = (anchorHalfWidth - contentView.h() + xOff) * rtlFactor;
                                Integer y = -balloonHalfHeight - anchorHalfHeight + yOff;
                                pair2 = new Pair2<>(x, y);
                            }
                        } else {
                            // Placement 1 uses the stored offsets unchanged, without the S
                            // multiplier.
                            Integer x = arrowView.d_4;
                            Integer y = arrowView.e;
                            pair2 = new Pair2<>(x, y);
                        }
                    } else {
                        View anchor = arrowView.a;
                        int anchorHalfWidth = BundleUtils.roundToInt(anchor.getMeasuredWidth() * 0.5F);
                        int anchorHalfHeight = BundleUtils.roundToInt(anchor.getMeasuredHeight() * 0.5F);
                        int balloonHalfWidth = BundleUtils.roundToInt(contentView.h() * 0.5F);
                        int balloonHalfHeight = BundleUtils.roundToInt(contentView.g() * 0.5F);
                        int xOff = arrowView.d_4;
                        int yOff = arrowView.e;
                        // Example for placement 0 with the same 100 by 40 anchor, 200 by 60
                        // balloon, zero offsets and S of 1: alignment 0 gives (-200, -50), 1 gives
                        // (100, -50), 2 gives (-50, -100) and 3 gives (-50, 0).
                        int alignOrdinal = arrowView.c.ordinal();
                        if (alignOrdinal != 0) {
                            if (alignOrdinal != 1) {
                                if (alignOrdinal != 2) {
                                    if (alignOrdinal != 3) {
                                        throw new UnmatchedBranchException();
                                    }
                                    Integer x = (anchorHalfWidth - balloonHalfWidth + xOff) * contentView.s.S;
                                    Integer y = yOff;
                                    pair2 = new Pair2<>(x, y);
                                } else {
                                    Integer x = (anchorHalfWidth - balloonHalfWidth + xOff) * contentView.s.S;
                                    int balloonHeight = contentView.g();
                                    Integer y = -(anchor.getMeasuredHeight() + balloonHeight) + yOff;
                                    pair2 = new Pair2<>(x, y);
                                }
                            } else {
                                int rtlFactor = contentView.s.S;
                                Integer x = (anchor.getMeasuredWidth() + xOff) * rtlFactor;
                                Integer y = -(balloonHalfHeight + anchorHalfHeight) + yOff;
                                pair2 = new Pair2<>(x, y);
                            }
                        } else {
                            int rtlFactor = contentView.s.S;
                            Integer x = (-contentView.h() + xOff) * rtlFactor;
                            Integer y = -(balloonHalfHeight + anchorHalfHeight) + yOff;
                            pair2 = new Pair2<>(x, y);
                        }
                    }
                    int i6 = ((Number) pair2.first).intValue();
                    int i5 = ((Number) pair2.second).intValue();
                    // The offsets are measured against the placement's own anchor, but the window
                    // is shown against the main anchor passed as the second argument.
                    contentView.u.showAsDropDown(showAsDropDown, i6, i5);
                }
                return;
            }
            default: {
                CallbackDelivery delivery = (CallbackDelivery) first;
                Callback callback = (Callback) second;
                HttpResponse2 response = (HttpResponse2) third;
                // A canceled call is reported through onFailure with an IOException reading
                // Canceled, even when a response is present; otherwise the response goes to
                // onResponse. Either way, the callback receives the enclosing call object.
                if (delivery.this$0.state.isCanceled()) {
                    callback.onFailure(delivery.this$0, new IOException("Canceled"));
                } else {
                    callback.onResponse(delivery.this$0, response);
                }
                return;
            }
        }
    }
}
