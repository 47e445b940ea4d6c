@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.locale

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SuspendContinuation(
    val owner: GooglePayFacade,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var label = 0
    var result: Result<Any?>? = null

    /**
     * Keeps the resumed result so isReadyToPay, re-entered with this continuation, can pick it up and
     * continue from label.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? = run {
        this.result = result
        // Flags the state machine as resumed before re-entering the suspend function
        label = label or Int.MIN_VALUE
        owner.isReadyToPay(null, this)
    }
}
