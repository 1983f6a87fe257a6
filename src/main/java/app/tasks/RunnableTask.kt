/*
 * Runs one of many unrelated actions, chosen by kind, on target, which is cast to the type that
 * kind expects. A target of the wrong type throws ClassCastException. Kinds with no branch of
 * their own, such as 3, 15 and 20, fall into the final branch and are treated as an EditText. The
 * object holds only kind and target, so it can be built now and posted to run later.
 */
package app.tasks

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.tasks.m_2
import app.tasks.n_2
import app.tasks.p_2
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import d1.f0_2
import d1.g1_2
import kotlin.jvm.internal.Ref
import app.media.session.b1_2
import app.media.session.r3_2
import app.media.session.x4_2
import org.miriren.gramophone.logic.GramophonePlaybackService
import org.miriren.gramophone.ui.MainActivity

// Runs one of several small tasks, picked by kind
class RunnableTask(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as n_2).invalidateOptionsMenu()
            1 -> {
                // Runs the pending m once and clears it, so running this task again does nothing.
                val h = target as m_2
                h.m?.run()
                h.m = null
            }
            2 -> p_2.a(target as p_2)
            4 -> {
                val activity = target as Activity
                // An activity that is already finishing is left alone.
                if (activity.isFinishing) return
                if (Build.VERSION.SDK_INT >= 28) {
                    activity.recreate()
                    return
                }
                // Covers API 26 and 27, where the reflective method f must be present.
                val legacy = Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                if (!legacy || d0.h_2.f != null) {
                    if (d0.h_2.e != null || d0.h_2.d != null) {
                        try {
                            // Both values are read reflectively from the activity. If either is
                            // null, control drops to the plain recreate at the end.
                            val token = d0.h_2.c.get(activity)
                            if (token != null) {
                                val appThread = d0.h_2.b.get(activity)
                                if (appThread != null) {
                                    val application = activity.application
                                    val callback = d0.g_2(activity)
                                    // The callback is registered before the relaunch. The second
                                    // post sits in finally, so it runs whether the relaunch
                                    // succeeds or throws.
                                    application.registerActivityLifecycleCallbacks(callback)
                                    val h = d0.h_2.g
                                    h.post(android.support.v4.media.h_2(callback, token, 2, 0))
                                    try {
                                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                                            // On API 26 and 27 the activity is relaunched through
                                            // f with fixed arguments instead of recreate.
                                            d0.h_2.f!!.invoke(appThread, token, null, null,
                                                0, false, null, null, false, false)
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        h.post(android.support.v4.media.h_2(application, callback, 3, 0))
                                    }
                                    // Returning here skips the plain recreate at the end.
                                    return
                                }
                            }
                        } catch (ignored: Throwable) {
                            // falls back to a plain recreate below
                        }
                    }
                }
                activity.recreate()
            }
            5 -> {
                val view = target as View
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Flag 0 asks for the keyboard with no extra flags. The final branch passes 1
                // instead.
                imm.showSoftInput(view, 0)
            }
            // A null element does nothing.
            6 -> ((target as Ref.ObjectRef<*>).element as (() -> Any?)?)?.invoke()
            7 -> {
                val images = target as ArrayList<*>
                g1_2.a(4, images)
            }
            8 -> {
                val fragmentHost = target as f0_2
                val viewModel = fragmentHost.a0
                viewModel.p.b(fragmentHost.o)
                // o is cleared after being handed over, so a second run passes null.
                fragmentHost.o = null
            }
            9 -> {
                val owner = target as ProcessLifecycleOwner
                if (owner.m == 0) {
                    owner.n = true
                    // ON_STOP below also needs n, so a stop is sent only after a pause has been
                    // recorded.
                    owner.q.e(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.l == 0 && owner.n) {
                    owner.q.e(Lifecycle.Event.ON_STOP)
                    owner.o = true
                }
            }
            10 -> {
                android.support.v4.media.c_2.s(target)
                throw NullPointerException()
            }
            11 -> {
                val obj = target as v1.x_2
                val current = obj.c()
                obj.b0(current, 1028, v1.g_2(current, 1))
                obj.q.k()
            }
            12 -> {
                val listener = target as x1.h_2
                if (!listener.n) {
                    listener.m?.a(listener.l)
                    listener.o.x.remove(listener)
                    listener.n = true
                }
            }
            13 -> (target as x1.d_2).a(null)
            14 -> {
                val latch = target as y1.f_2
                // Under lock a the count drops by one. Exactly 0 calls a(), and below 0 reports
                // IllegalStateException. For example, k=1 leads to a(), and running the task again
                // gives -1 and the error. Once l is set, this does nothing.
                synchronized(latch.a) {
                    if (!latch.l) {
                        latch.k--
                        val remaining = latch.k
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                latch.b(IllegalStateException())
                            } else {
                                latch.a()
                            }
                        }
                    }
                }
            }
            16 -> {
                val binder = target as b1_2
                // Unbinds only while l is set and clears it so the service is not unbound twice,
                // but c.c is emptied on every run.
                binder.l?.let {
                    binder.d.unbindService(it)
                    binder.l = null
                }
                binder.c.c.clear()
            }
            17 -> {
                // only waits until the lock is free
                synchronized((target as r3_2).l) {
                }
            }
            18 -> (target as x4_2).b()
            19 -> (target as CarouselLayoutManager).n0()
            21 -> {
                val pair = target as q5.f_2
                val callback = pair.a
                // A null callback does nothing. Otherwise b and c are passed with true.
                if (callback != null) {
                    callback.b(pair.b, pair.c, true)
                }
            }
            22 -> {
                val holder = target as e5.e_2
                // c is cleared before either branch. If neither condition holds, clearing it is
                // the only effect.
                holder.c = false
                val behavior = holder.e as SideSheetBehavior<*>
                if (behavior.t_3?.g() == true) {
                    holder.a(holder.b)
                } else if (behavior.s == 2) {
                    behavior.x(holder.b)
                }
            }
            23 -> (target as b6.d_2).t(true)
            24 -> {
                val state = target as b6.k_2
                val popupShowing = state.h.isPopupShowing
                // The same popup state goes to t and is stored in m, so the two agree.
                state.t(popupShowing)
                state.m = popupShowing
            }
            25 -> (target as TextInputLayout).o.requestLayout()
            // A null target does nothing.
            26 -> (target as (() -> Any?)?)?.invoke()
            27 -> {
                val service = target as GramophonePlaybackService
                // The null-safe chain skips the session call when there is no session, while
                // updateTimer(0) always runs.
                service.mediaSession?.c()?.d()
                service.updateTimer(0)
            }
            28 -> {
                (target as MainActivity).drawerLayout.b()
            }
            else -> {
                val editText = target as EditText
                // The keyboard is requested only if the field actually takes focus.
                if (editText.requestFocus()) {
                    val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(editText, 1)
                }
            }
        }
    }
}
