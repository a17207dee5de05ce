/*
 * Base activity that runs coroutines in a delegated IO scope, cancels them when destroyed, and
 * reports start and stop to New Relic's application state monitor.
 */
package com.jalsalix.dragon.coroutines

import androidx.appcompat.app.AppCompatActivity
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.tracing.Trace

/**
 * One scope per activity instance; its breadcrumbs name ScopedAppActivity, not the subclass.
 */
open class ScopedAppActivity<T> : AppCompatActivity(),
        ManagedCoroutineScope by ManagedIOCoroutineScope(ScopedAppActivity::class.java),
        TraceFieldInterface {

    // For new relic. Internal to New Relic.
    override fun _nr_setTrace(trace: Trace?) {
        try {
            _nr_trace = trace
        } catch (e: Exception) {
            // do nothing
        }
    }
    @JvmField
    var _nr_trace: Trace? = null


    override fun onDestroy() {
        super.onDestroy()
        // Cancels only the children, so the delegated scope's job stays active.
        clearCoroutineScope() // cleanup any pending coroutine jobs
    }

    override fun onStart() {
        super.onStart()
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }
}
