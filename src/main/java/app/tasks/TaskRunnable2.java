/*
 * Wraps one captured object and, when run, performs the kind-selected action on it. The actions
 * are SDK and web view calls, a toolbar call, recreating an activity, loading emoji font metadata,
 * clearing a back-press flag, picking and starting a balloon animation, or loading lazy fields.
 * The activity branch tries a reflective relaunch before API 28 and falls back to recreate. The
 * emoji branch reports its outcome to a request object under a shared lock. Unlike the other
 * runnables here, this class takes no arg.
 */
package app.tasks;

import ai.geemee.sdk.code.u2bbu2bcu2beu2c8;
import ai.geemee.web.BaseWebView;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.dalvovex.earn.money.two.R;
import com.dalvovex.earn.money.ui.permission.AppUsagePermissionsActivity;
import com.skydoves.balloon.Balloon;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

import activitycompat.ActivityRecreateHelper;
import activitycompat.RecreateSupport;
import activitycompat.RegisterHookRunnable;
import activitycompat.UnregisterHookRunnable;

import errors.UnmatchedBranchException;

import fontprovider.FontResult;

import monitoring.LazyFieldsLoader;
import monitoring.SentryGlobals;

import tracing.TraceHelper;

import typefaces.TypefaceFactory;
import typefaces.TypefaceUtils;

/**
 * Runs one of several deferred actions on the captured object, chosen by {@code kind}.
 */
public final class TaskRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The argument order is kind then target, the reverse of CallbackRunnable and
     * DispatchRunnable3.
     */
    public TaskRunnable2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                u2bbu2bcu2beu2c8.ʻʾ((String) target);
                break;
            }
            case 1: {
                ((BaseWebView) target).clearHistory();
                break;
            }
            case 2: {
                ((Toolbar) target).l();
                break;
            }
            case 3: {
                Activity onlyActivity = (Activity) target;
                int mSdkInt = ActivityRecreateHelper.sdkInt;
                // A finishing activity is left alone and nothing is recreated for it.
                if (!onlyActivity.isFinishing()) {
                    int currIntSdkVersion = Build.VERSION.SDK_INT;
                    boolean couldRestart = true;
                    Class<?> activityThreadClass = RecreateSupport.activityThreadClass;
                    // On API 28 and above, recreate is called once directly and couldRestart stays
                    // true, so the fallback below does not repeat it; SDK 29, for example, takes
                    // only the else branch.
                    boolean isCallApiVer = currIntSdkVersion >= 28;
                    if (!isCallApiVer) {
                        boolean isAndroidO = currIntSdkVersion == 26;
                        boolean isAndroidO8 = currIntSdkVersion == 27;
                        // API 26 and 27 also need relaunchMethod, other versions below 28 skip
                        // that check, and all of them need at least one stop method. For example,
                        // SDK 25 with only the three-parameter stop method passes and later calls
                        // recreate inside the hooks, while SDK 27 with no relaunch method sets
                        // couldRestart to false.
                        boolean new008Sdk = isAndroidO || isAndroidO8;
                        // Before API 28 the activity is relaunched through reflection; recreate() is the fallback
                        if ((!new008Sdk || RecreateSupport.relaunchMethod != null)
                                && (RecreateSupport.stopMethodWithTwoParams != null
                                        || RecreateSupport.stopMethodWithThreeParams != null)) {
                            try {
                                // The activity's token and its main-thread object are read
                                // reflectively, and either being null abandons the reflective path
                                // in favour of the plain recreate below.
                                Object currActiTk = RecreateSupport.tokenField.get(onlyActivity);
                                if (currActiTk == null) {
                                    couldRestart = false;
                                } else {
                                    Object mMainTKMgrInst = RecreateSupport.mainThreadField.get(onlyActivity);
                                    if (mMainTKMgrInst == null) {
                                        couldRestart = false;
                                    } else {
                                        Application app = onlyActivity.getApplication();
                                        // The lifecycle hook is registered on the application and
                                        // a RegisterHookRunnable carrying the token is posted
                                        // before the relaunch. The finally block posts the hook's
                                        // removal, so the hook is not left registered if the
                                        // relaunch throws.
                                        RecreateSupport.LifecycleHook lifecycleHook = new RecreateSupport.LifecycleHook(onlyActivity);
                                        app.registerActivityLifecycleCallbacks(lifecycleHook);
                                        Handler mainHandler = RecreateSupport.mainHandler;
                                        RegisterHookRunnable registeredCbRunnab = new RegisterHookRunnable(lifecycleHook, currActiTk);
                                        mainHandler.post(registeredCbRunnab);
                                        try {
                                            if (new008Sdk) {
                                                Method tBestRecreateMethod = RecreateSupport.relaunchMethod;
                                                // On 26 and 27, the relaunch is invoked on the
                                                // main-thread object with the token followed by
                                                // nulls, a zero and falses for the remaining eight
                                                // parameters.
                                                tBestRecreateMethod.invoke(
                                                        mMainTKMgrInst,
                                                        currActiTk,
                                                        null,
                                                        null,
                                                        0, false,
                                                        null,
                                                        null,
                                                        false,
                                                        false);
                                            } else {
                                                onlyActivity.recreate();
                                            }
                                        } finally {
                                            Runnable r = new UnregisterHookRunnable(app, lifecycleHook);
                                            RecreateSupport.mainHandler.post(r);
                                        }
                                    }
                                }
                            } catch (Throwable throwable) {
                                // Any failure in reflection or in the relaunch, including an
                                // exception from the invoked method arriving wrapped by invoke,
                                // switches to the plain recreate fallback.
                                couldRestart = false;
                            }
                        } else {
                            couldRestart = false;
                        }
                    } else {
                        onlyActivity.recreate();
                    }
                    // Every failed check or caught throwable above sets this to false, so recreate
                    // is the last resort on each path where the reflective attempt was abandoned.
                    if (!couldRestart) {
                        onlyActivity.recreate();
                    }
                }
                break;
            }
            case 4: {
                androidx.emoji2.text.k.b_2 runnable = (androidx.emoji2.text.k.b_2) target;
                // With h null, the branch returns from run before fetching anything, and b() is
                // not called on that path.
                synchronized (runnable.d) {
                    if (runnable.h == null) {
                        return;
                    }
                }
                try {
                    // d() returns the font result, and any code other than 0 becomes a
                    // RuntimeException. Code 1, for example, yields "fetchFonts result is not OK.
                    // (1)", which the catch below hands to h.a.
                    FontResult result = runnable.d();
                    int resultCode = result.resultCode;
                    if (resultCode == 2) {
                        synchronized (runnable.d) {
                        }
                    }
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }

                    androidx.emoji2.text.m metadataRepo;
                    try {
                        int traceSdkInt = TraceHelper.sdkInt;
                        // Each begin has its end in a finally, so the two nested trace sections
                        // stay balanced even when building the typeface or the buffer throws.
                        TraceHelper.TraceSection.begin("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        androidx.emoji2.text.k.a_2 factory = runnable.c;
                        Context context = runnable.a;
                        factory.getClass();
                        // The typeface is built from a one-element array holding this result, and
                        // the font file at result.uri is mapped into memory; a null from either
                        // step aborts with "Unable to open file.".
                        FontResult[] fonts = {result};
                        Typeface typeface = TypefaceFactory.impl.createFromFonts(context, fonts, 0);
                        MappedByteBuffer buffer = TypefaceUtils.mapToBuffer(runnable.a, result.uri);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            TraceHelper.TraceSection.begin("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new androidx.emoji2.text.m(typeface, androidx.emoji2.text.l_2.a(buffer));
                        } finally {
                            TraceHelper.TraceSection.end();
                        }
                    } finally {
                        TraceHelper.TraceSection.end();
                    }

                    // h is read again under the lock d. Success goes to its b method, while any
                    // Throwable, including the exceptions thrown above, goes to its a method, and
                    // b() on the runnable follows on both paths.
                    synchronized (runnable.d) {
                        androidx.emoji2.text.f_2.h resReq = runnable.h;
                        if (resReq != null) {
                            resReq.b(metadataRepo);
                        }
                    }
                    runnable.b();
                } catch (Throwable t) {
                    synchronized (runnable.d) {
                        androidx.emoji2.text.f_2.h resReq = runnable.h;
                        if (resReq != null) {
                            resReq.a(t);
                        }
                    }
                    runnable.b();
                }
                break;
            }
            case 5: {
                AppUsagePermissionsActivity _this = (AppUsagePermissionsActivity) target;
                // This branch only clears the activity's backPressedOnce flag.
                _this.backPressedOnce = false;
                break;
            }
            case 6: {
                Balloon _this = (Balloon) target;
                Animation animation;
                int static12Float = Balloon.A;
                Balloon.a_2 config = _this.s;
                // Q holds an explicit animation resource, and Integer.MIN_VALUE marks it as unset;
                // only then is one chosen from the ordinal of P.
                int animRes = config.Q;
                if (animRes == Integer.MIN_VALUE) {
                    // P ordinal 1 picks a heartbeat, directional from p when j is set and centered
                    // otherwise; 2 picks a shake by p, 3 picks fade, and 0, 4 and any other
                    // ordinal give no animation. For example, ordinal 2 with p ordinal 3 loads
                    // balloon_shake_left.
                    switch (config.P.ordinal()) {
                        case 1: {
                            Balloon.a_2 config2 = _this.s;
                            if (config2.j) {
                                // p ordinals 0 to 3 map to top, bottom, right and left, and any
                                // other ordinal throws UnmatchedBranchException.
                                switch (config2.p.ordinal()) {
                                    case 0: {
                                        animRes = R.anim.balloon_heartbeat_top;
                                        break;
                                    }
                                    case 1: {
                                        animRes = R.anim.balloon_heartbeat_bottom;
                                        break;
                                    }
                                    case 2: {
                                        animRes = R.anim.balloon_heartbeat_right;
                                        break;
                                    }
                                    case 3: {
                                        animRes = R.anim.balloon_heartbeat_left;
                                        break;
                                    }
                                    default: {
                                        throw new UnmatchedBranchException();
                                    }
                                }
                            } else {
                                animRes = R.anim.balloon_heartbeat_center;
                            }
                            animation = AnimationUtils.loadAnimation(_this.r, animRes);
                            break;
                        }
                        case 2: {
                            switch (_this.s.p.ordinal()) {
                                case 0: {
                                    animRes = R.anim.balloon_shake_top;
                                    break;
                                }
                                case 1: {
                                    animRes = R.anim.balloon_shake_bottom;
                                    break;
                                }
                                case 2: {
                                    animRes = R.anim.balloon_shake_right;
                                    break;
                                }
                                case 3: {
                                    animRes = R.anim.balloon_shake_left;
                                    break;
                                }
                                default: {
                                    throw new UnmatchedBranchException();
                                }
                            }
                            animation = AnimationUtils.loadAnimation(_this.r, animRes);
                            break;
                        }
                        case 3: {
                            animRes = R.anim.balloon_fade;
                            animation = AnimationUtils.loadAnimation(_this.r, animRes);
                            break;
                        }
                        case 4: {
                            _this.s.getClass();
                            animation = null;
                            break;
                        }
                        default: animation = null;
                    }
                } else {
                    animation = AnimationUtils.loadAnimation(_this.r, animRes);
                }
                // When no animation was chosen nothing is started; otherwise it runs on t.b, cast
                // to FrameLayout.
                if (animation != null) {
                    ((FrameLayout) (_this.t.b)).startAnimation(animation);
                }
                break;
            }
            // Reached for kind 7 and any other kind outside 0 to 6; it only calls loadLazyFields
            // on the loader.
            default: {
                io.sentry.v_2 loader = (io.sentry.v_2) target;
                LazyFieldsLoader globalLoader = SentryGlobals.lazyFieldsLoader;
                loader.loadLazyFields();
                break;
            }
        }
    }
}
