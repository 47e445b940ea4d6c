/*
 * Base view model that keeps screen state in a StateFlow changed through reduce, and delivers
 * commands once each through a channel exposed as a flow.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class StateViewModel<State, Event, Command>(initialState: State) : ViewModel() {
    private val mutableState: MutableStateFlow<State> = MutableStateFlow(initialState)
    val state: StateFlow<State> = mutableState.asStateFlow()

    private val events: MutableSharedFlow<Event> = MutableSharedFlow()
    val eventFlow: SharedFlow<Event> = events.asSharedFlow()

    /**
     * This is a rendezvous channel, so each command goes to one collector and sending suspends
     * until a collector receives it.
     */
    private val commands: Channel<Command> = Channel()
    val commandFlow: Flow<Command> = commands.receiveAsFlow()

    init {
        startObserving()
    }

    open fun onInit(event: Event) {}

    /**
     * StateFlow drops values equal to the current one, so an unchanged result emits nothing.
     */
    fun reduce(reduce: (State) -> State) {
        val newState = reduce(state.value)
        mutableState.value = newState
    }

    fun send(builder: () -> Command) {
        val event = builder()
        // The command is built now but sent later on viewModelScope, and it is dropped if the
        // scope is cleared before a collector takes it.
        viewModelScope.launch { commands.send(event) }
    }

    fun startObserving() {
        viewModelScope.launch {
            events.collect { }
        }
    }
}
