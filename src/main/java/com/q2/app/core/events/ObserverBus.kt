package com.q2.app.core.events

import java.util.concurrent.CopyOnWriteArrayList

/** The app's event bus: events posted to the default channel reach every observer of it. */
class ObserverBus private constructor() {
    private val observers = CopyOnWriteArrayList<(Any) -> Unit>()

    fun observeDefault(observer: (Any) -> Unit) {
        observers.add(observer)
    }

    fun removeObserver(observer: (Any) -> Unit) {
        observers.remove(observer)
    }

    fun postToDefault(event: Any) {
        observers.forEach { it(event) }
    }

    companion object {
        private val instance = ObserverBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
