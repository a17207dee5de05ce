package com.jalsalix.dragon.coroutines

import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.telemetry.Breadcrumb
import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.HandledException
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * Pass in an AppCompatActivity, Fragment, or ViewModel; clearCoroutineScope cancels the
 * coroutines started in this scope.
 */
class ManagedMainThreadCoroutineScope<T: Any> constructor(owner: T) : ManagedCoroutineScope {

    /**
     * Taken from the runtime instance, so a subclass reports its own name rather than the declared
     * type.
     */
    internal val className: String = owner.javaClass.simpleName

    // Errors get caught by this handler. Notify Telemetry that an exception has been reached.
    private val coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        // Receives uncaught failures of coroutines launched in this scope and records them instead
        // of letting them crash.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Ignore CancellationException cases, as it is a normal and expected coroutine behavior.
            if (exception.cause !is CancellationException) {
                ApplicationScopedModuleImpl.telemetryProvider.record(
                    HandledException(exception, Breadcrumb(BreadcrumbLevel.ERROR, className,  "Unhandled coroutine exception: ${exception.message}")))
            }
        }
    }

    /**
     * With a SupervisorJob, one failing child cancels neither the scope nor its sibling
     * coroutines.
     */
    private val job = SupervisorJob()

    /**
     * Work resumes on the Android main thread; every launch shares the same job and handler.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + coroutineExceptionHandler

    // Cleanup any jobs added by this coroutine scope
    override fun clearCoroutineScope() {
        // Cancels only the children, so the job stays active and the scope can launch again.
        job.cancelChildren()
    }
}
