/*
 * Forwards each string it receives to the wrapped callback unchanged.
 */
package app.mainsuccess

class StringCallbackLambda(private val callback: (String) -> Unit): (String) -> Unit {
    override fun invoke(it: String) {
        callback(it)
    }
}
