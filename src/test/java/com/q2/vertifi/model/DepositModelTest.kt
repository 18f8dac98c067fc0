/*
 * Tests the shared DepositModel against a real database under Robolectric. setUp opens the model
 * and gives it two accounts. Each test writes through the model, runs drain so the disk executor's
 * work and its posts to the main thread finish, and then waits with awaitValue for the observed
 * LiveData to reach the expected state. Stored image bytes are read on a separate thread through
 * onDiskThread. The last test checks the texts that ResultsConverters builds for result codes.
 */
package com.q2.vertifi.model

import android.graphics.Bitmap
import android.graphics.Color
import com.q2.vertifi.awaitValue
import com.q2.vertifi.closeModel
import com.q2.vertifi.drain
import com.q2.vertifi.openModel
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DepositModelTest {
    private lateinit var model: DepositModel

    private fun account(member: String, number: String) = DepositAccount().apply { this.member = member; account = number }

    @Before
    fun setUp() {
        model = openModel()
        model.setDepositAccounts(arrayListOf(account("m1", "111"), account("m2", "222")))
    }

    @After
    fun tearDown() = closeModel()

    /**
     * Runs getImageSync on a new thread and joins it at once, so the read happens off the main
     * thread while the test still gets the bytes back synchronously.
     */
    private fun onDiskThread(read: () -> ByteArray?): ByteArray? {
        var bytes: ByteArray? = null
        Thread { bytes = read() }.apply { start(); join() }
        return bytes
    }

    @Test
    fun selectedAccountIsKeptAsTheLastAccount() {
        // Index 1 selects m2 and saves its account number 222. Index 2 is past the two accounts,
        // so the current account becomes null while the saved last account stays 222.
        model.setSelectedAccountIndex(1)
        assertEquals("m2", model.currentAccount!!.value!!.member)
        assertEquals("222", model.keyStore.getPreference("settings.deposit.lastAccount"))
        model.setSelectedAccountIndex(2)
        assertNull(model.currentAccount!!.value)
        assertEquals("222", model.keyStore.getPreference("settings.deposit.lastAccount"))
    }

    @Test
    fun depositItemsAndImagesAreStoredReadBackDeletedAndReset() {
        model.setSelectedAccountIndex(0)
        val account = model.currentAccount!!.value
        val deposits = model.getDepositByMember(account)
        // Creates a deposit with one item, id 1, which the LiveData obtained before the insert
        // picks up.
        model.insertDeposit()
        drain()
        var deposit = deposits.awaitValue { it != null && it.items.size == 1 }!!
        assertEquals(1L, deposit.items[0].itemId)
        // Item ids count up within the deposit, so the second item gets id 2.
        model.insertItemForDeposit(deposit)
        drain()
        deposit = deposits.awaitValue { it!!.items.size == 2 }!!
        assertEquals(listOf(1L, 2L), deposit.items.map { it.itemId })

        val picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // bw is a real 40 by 20 PNG, whose size the model records as the front width and height;
        // color is three raw bytes that are stored and read back unchanged.
        val bw = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val color = byteArrayOf(1, 2, 3)
        val second = deposit.items[1]
        model.setFrontImages(second, bw, color)
        drain()
        assertArrayEquals(bw, onDiskThread { model.getImageSync(second, DepositItem.RDCImageType.FRONTBW) })
        assertArrayEquals(color, onDiskThread { model.getImageSync(second, DepositItem.RDCImageType.FRONTCOLOR) })
        deposit = deposits.awaitValue { it!!.items[1].widthFront == 40 }!!
        assertEquals(20, deposit.items[1].heightFront)

        // Deleting item 1 leaves item 2. Deleting the last remaining item then resets it instead:
        // one item stays, with widthFront 0 and its front image gone.
        model.deleteDepositItem(deposit, deposit.items[0]) {}
        drain()
        deposit = deposits.awaitValue { it!!.items.size == 1 }!!
        assertEquals(2L, deposit.items[0].itemId)
        // the last item left is reset, not deleted
        model.deleteDepositItem(deposit, deposit.items[0]) {}
        drain()
        deposit = deposits.awaitValue { it!!.items[0].widthFront == 0 }!!
        assertEquals(1, deposit.items.size)
        assertNull(onDiskThread { model.getImageSync(second, DepositItem.RDCImageType.FRONTBW) })
    }

    @Test
    fun historyIsReplacedForTheCurrentMemberAndCleared() {
        model.setSelectedAccountIndex(0)
        val history = model.getDepositHistory(model.currentAccount!!.value)
        fun entry(id: Long) = DepositHistory("m1").apply { depositId = id; amount = id * 10.0 }
        // History reads back with the highest id first (2, then 1). A second insert replaces the
        // member's list instead of adding to it, leaving only entry 3.
        model.insertDepositHistoryList(listOf(entry(1), entry(2)))
        drain()
        assertEquals(listOf(2L, 1L), history.awaitValue { it?.size == 2 }!!.map { it.depositId })
        model.insertDepositHistoryList(listOf(entry(3)))
        drain()
        assertEquals(3L, history.awaitValue { it?.size == 1 }!![0].depositId)
        // clearHistory empties the history and also resets heldForReviewDepositCount, here from 4
        // to 0.
        model.heldForReviewDepositCount.value = 4
        model.clearHistory()
        drain()
        history.awaitValue { it!!.isEmpty() }
        assertEquals(0, model.heldForReviewDepositCount.value)
    }

    @Test
    fun resultCodesGiveTheirTitleAndBodyWithPlaceholdersFilled() {
        val context = RuntimeEnvironment.getApplication()
        // The item's 12.5 fills the amount placeholder of the mismatch text as $12.50.
        val item = DepositItem("m1", 1, 10.0, 12.5)
        // The boolean selects front (true) or back (false) codes. On the front, CARUsability gives
        // the mismatch title and body as HTML.
        assertEquals(
            "<h3>Amount Mismatch</h3><p>The amount read from the check, $12.50, differs from the amount you entered.</p>",
            ResultsConverters.getErrorHtmlString(context, item, true, "CARUsability"),
        )
        assertEquals(
            "The back of the check must be endorsed with <em>For Mobile Deposit Only</em>.",
            ResultsConverters.getErrorStringBody(context, item, false, "RearEndorsement"),
        )
        // a code the front does not know falls back to the system error
        assertEquals("System Error", ResultsConverters.getErrorTitle(context, true, "RearEndorsement"))
    }
}
