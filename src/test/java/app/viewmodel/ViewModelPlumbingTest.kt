/*
 * Checks three pieces of ViewModel support. ViewModelFactory builds models only through a
 * no-argument constructor. CloseableRegistry closes replaced and held closeables, and closes
 * anything added after closeAll right away. CloseableCoroutineScope cancels its Job when it is
 * closed.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SampleViewModel : ViewModel()

/**
 * Has only a constructor with a parameter, so the factory cannot build it.
 */
class NeedsArgumentViewModel(val name: String) : ViewModel()

class ViewModelPlumbingTest {
    /**
     * Counts close calls, so a second close would show up as 2.
     */
    private class Counted : AutoCloseable {
        var closed = 0
        override fun close() {
            closed++
        }
    }

    @Test
    fun factoryCreatesViewModelsThroughTheirNoArgumentConstructor() {
        val model = ViewModelFactory.create(SampleViewModel::class, CreationExtras.Empty)
        assertTrue(model is SampleViewModel)
        val error = runCatching {
            ViewModelFactory.create(NeedsArgumentViewModel::class, CreationExtras.Empty)
        }.exceptionOrNull()
        assertTrue(error is RuntimeException && error.message!!.startsWith("Cannot create an instance"))
    }

    @Test
    fun registryClosesWhatItHoldsAndLateArrivalsAtOnce() {
        val registry = CloseableRegistry()
        val first = Counted()
        val replaced = Counted()
        val keyed = Counted()
        registry.addCloseable(first)
        registry.replaceCloseable("key", replaced)
        // Replacing a key closes the closeable it held, once.
        registry.replaceCloseable("key", keyed)
        assertEquals(1, replaced.closed)
        assertEquals(keyed, registry.getKeyedCloseable("key"))

        registry.closeAll()
        assertEquals(1, first.closed)
        assertEquals(1, keyed.closed)

        val late = Counted()
        // After closeAll, a newly added closeable is closed as soon as it is added.
        registry.addCloseable(late)
        assertEquals(1, late.closed)
        // A second closeAll does not close what was already closed.
        registry.closeAll()
        assertEquals(1, first.closed)
    }

    @Test
    fun closingTheScopeCancelsItsJob() {
        val job = Job()
        CloseableCoroutineScope(job).close()
        assertTrue(job.isCancelled)
    }
}
