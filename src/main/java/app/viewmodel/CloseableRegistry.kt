package app.viewmodel

/**
 * A simple thread safe registry that allows tracking, and closing multiple [AutoCloseable] objects.
 */
class CloseableRegistry {
    @Volatile
    private var closed = false

    private val lock = RegistryLock()
    /**
     * Linked collections keep insertion order. closeAll closes the keyed entries first, then the
     * unkeyed ones, each in the order they were added.
     */
    private val keyedCloseables: MutableMap<String, AutoCloseable> = LinkedHashMap()
    private val closeables: MutableSet<AutoCloseable> = LinkedHashSet()

    /**
     * Add an [AutoCloseable]
     *
     * @param closeable The [AutoCloseable]
     */
    fun addCloseable(closeable: AutoCloseable) {
        // Once closed, a new closeable is closed at once instead of being tracked.
        if (closed) {
            closeResource(closeable)
            return
        }
        // closed is read again under the lock, so a closeable that comes while closeAll runs is
        // either closed by it or closed here.
        synchronized(lock) {
            if (!closed) {
                closeables.add(closeable)
                return
            }
        }
        closeResource(closeable)
    }

    /**
     * Replace an [AutoCloseable] under the specified key
     *
     * @param key The key used to identify the [AutoCloseable]
     * @param closeable The [AutoCloseable]
     */
    fun replaceCloseable(key: String, closeable: AutoCloseable) {
        if (closed) {
            closeResource(closeable)
            return
        }
        var oldCloseable: AutoCloseable? = closeable
        synchronized(lock) { if (!closed) oldCloseable = keyedCloseables.put(key, closeable) }
        // The replaced closeable, or the new one if closeAll ran meanwhile, is closed outside the
        // lock, so its close() never holds up other registry calls. A null previous value is ignored.
        closeResource(oldCloseable)
    }

    /** Close all tracked [AutoCloseables][AutoCloseable] in this register. */
    fun closeAll() {
        if (closed) {
            return
        }
        closed = true
        synchronized(lock) {
            for (closeable in keyedCloseables.values) {
                closeResource(closeable)
            }
            for (closeable in closeables) {
                closeResource(closeable)
            }
            // Only the unkeyed closeables are cleared; keyed ones stay registered.
            closeables.clear()
        }
    }

    /**
     * Any exception from close() is rethrown wrapped in RuntimeException, which stops the rest of
     * a closeAll loop.
     */
    private fun closeResource(closeable: AutoCloseable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    /**
     * Get an [AutoCloseable] that is tracked under a specified key.
     *
     * @param key The key used to identify the [AutoCloseable]
     * @return The [AutoCloseable]
     */
    fun getKeyedCloseable(key: String): AutoCloseable? {
        synchronized(lock) { return keyedCloseables[key] }
    }
}
