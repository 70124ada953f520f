/*
 * Runnable holding an id, a target and an argument; run performs the id's action on that pair. The
 * actions are three SDK static calls, removing a fragment operation from two collections,
 * delivering a bitmap, completing a callback with a task's result, and adding a timed reading to a
 * collector's list. The constructor takes the target first and the id second. Each case casts
 * target and argument to its own types, so a mismatched pair throws ClassCastException.
 */
package app.tasks;

import ai.geemee.AdSize;
import ai.geemee.sdk.code.u2bbu2bcu2bdu2c8;
import ai.geemee.sdk.code.u2bbu2bcu2beu2c8;
import ai.geemee.sdk.code.u2bbu2bdu2beu2c9;
import ai.geemee.sdk.code.u2bdu2bfu2c9;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import wb.a_2;

public final class TaskRunnable implements Runnable {
    public final int id;
    public final Object target;
    public final Object argument;

    public TaskRunnable(Object obj, int i, Object obj2) {
        this.id = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                u2bbu2bcu2bdu2c8.ʻ((AdSize) this.target, (u2bbu2bdu2beu2c9) this.argument);
                return;
            case 1:
                u2bbu2bcu2beu2c8.ʻ((String) this.target, (String) this.argument);
                return;
            case 2:
                u2bdu2bfu2c9.ʻ((List) this.target, (Context) this.argument);
                return;
            case 3: {
                androidx.fragment.app.v0_2 controller = (androidx.fragment.app.v0_2) this.target;
                androidx.fragment.app.v0_2.a_2 operation = (androidx.fragment.app.v0_2.a_2) this.argument;
                Intrinsics.f("this$0", controller);
                Intrinsics.f("$operation", operation);
                // The operation is removed from both b and c, so neither collection still holds it
                // afterwards.
                controller.b_4.remove(operation);
                controller.c.remove(operation);
                return;
            }
            case 4: {
                q3.f_2 owner = (q3.f_2) this.target;
                Bitmap bitmap = (Bitmap) this.argument;
                Handler handler = q3.f_2.e;
                Intrinsics.f("this$0", owner);
                Intrinsics.f("$bitmap", bitmap);
                owner.b.c(bitmap);
                return;
            }
            case 5: {
                lb.s_2 task = (lb.s_2) this.target;
                w7.j_2 completion = (w7.j_2) this.argument;
                task.getClass();
                try {
                    // An Exception thrown by d, or by b itself, is passed to a instead of escaping
                    // run.
                    completion.b(task.d());
                    return;
                } catch (Exception exception) {
                    completion.a(exception);
                    return;
                }
            }
            case 6: {
                a_2 collector = (a_2) this.target;
                yb.j_2 timer = (yb.j_2) this.argument;
                rb.a_2 ignored = a_2.g;
                zb.e_2 reading = collector.b(timer);
                // A null reading is dropped, so the list only receives non-null readings.
                if (reading != null) {
                    collector.a.add(reading);
                    return;
                }
                return;
            }
            default: {
                // Same flow as case 6 for a different collector type, adding to its b list; every
                // id other than 0 to 6 lands here.
                wb.d_2 collector = (wb.d_2) this.target;
                yb.j_2 timer = (yb.j_2) this.argument;
                rb.a_2 ignored = wb.d_2.f;
                zb.b_2 reading = collector.b(timer);
                if (reading != null) {
                    collector.b.add(reading);
                    return;
                }
                return;
            }
        }
    }
}
