/*
 * Robolectric tests of the ContactsBridge that the SDK activity registers on its WebView as
 * "Android". Each test reaches the bridge through the host activity. TestContactsProvider serves
 * the contacts authority, so contact reads hit an in-memory database. Answers are read from the
 * last JavaScript the WebView evaluated, polled until the reply for a request id appears. The
 * tests cover the stored preferences, the permission codes, the full contact list with its index,
 * picking one contact, processed contacts stored with or without encryption, and the page
 * callbacks that reach the host.
 */
package com.zalmelin.library.zelle.mobile.sdk.bridge

import android.Manifest.permission.READ_CONTACTS
import android.app.Activity
import android.app.Application
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import com.q2.app.modules.jha_zelle.JhaZelleActivity
import com.zalmelin.library.zelle.mobile.sdk.activity.ZelleMobileLiteSDKActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import response.ContactResponseCode

@RunWith(RobolectricTestRunner::class)
class ContactsBridgeTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var contacts: TestContactsProvider
    private lateinit var host: JhaZelleActivity
    private lateinit var sdk: ZelleMobileLiteSDKActivity
    private lateinit var bridge: ContactsBridge

    @Before
    fun setUp() {
        // Registering the provider under ContactsContract.AUTHORITY makes the bridge's contact
        // queries land in TestContactsProvider.
        contacts = Robolectric.setupContentProvider(TestContactsProvider::class.java, ContactsContract.AUTHORITY)
        open()
    }

    /** The payments SDK screen as the host screen opens it, and the bridge the page sees. */
    private fun open() {
        val html = """{"fiId": "F1", "activity": "send", "pId": "P1", "token": "T1"}"""
        val appToken = JSONObject().put("config_data", JSONObject().put("EnvID", "DEV"))
        host = Robolectric.buildActivity(JhaZelleActivity::class.java, JhaZelleActivity.getIntent(app, html, appToken)).setup().get()
        sdk = Robolectric.buildActivity(ZelleMobileLiteSDKActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The page sees this object under the JavaScript name "Android".
        bridge = shadowOf(sdk.webView).getJavascriptInterface("Android") as ContactsBridge
    }

    @After
    fun closeContacts() = contacts.shutdown()

    /** The page's call and the script of the reply to the request id, once the bridge's threads have answered. */
    private fun reply(id: String, call: () -> Unit = {}): String {
        // Runs the page's call, then polls for up to 10 seconds, idling the main looper on each
        // pass so that posted evaluateJavascript calls run.
        call()
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val script = shadowOf(sdk.webView).lastEvaluatedJavascript
            // Each reply starts its arguments with the quoted id, so
            // getUSerConsentVersionCodeResponse("d",null,"3") matches id d. The space in
            // onDeviceContactMessageResponse ("one",...) does not matter. Only the latest script
            // is seen, so the tests make one call at a time.
            if (script != null && script.contains("(\"$id\",")) return script
            Thread.sleep(10)
        }
        throw AssertionError("no reply to $id")
    }

    /** The arguments the reply passes to the page's function. */
    private fun args(script: String) = JSONArray("[" + script.substringAfter("(").substringBeforeLast(")") + "]")

    /**
     * Flattens an object to key and string pairs, so a nested array compares as its JSON text,
     * such as ["555-0102","555-0101"].
     */
    private fun fields(o: JSONObject) = o.keys().asSequence().associateWith { o.get(it).toString() }

    /**
     * Answers with request code 200, the code the bridge is seen requesting with.
     */
    private fun answerPermission(result: Int) = sdk.onRequestPermissionsResult(200, arrayOf(READ_CONTACTS), intArrayOf(result))

    @Test
    fun preferencesRoundTrip() {
        bridge.setDisclaimerDialogVersion(3)
        // The version comes back as a string in the third argument, with null as the code.
        assertEquals("""javascript:getUSerConsentVersionCodeResponse("d",null,"3");""", reply("d") { bridge.getDisclaimerDialogVersion("d") })
        bridge.setSyncLastUpdatedDate("2026-01-31T10:00:00Z")
        assertEquals("2026-01-31T10:00:00Z", args(reply("s") { bridge.getSyncLastUpdatedDate("s") }).getString(2))
        // Before any hash is stored the getter answers an empty string.
        assertEquals("", args(reply("h1") { bridge.getDeviceContactListHash("h1") }).getString(2))
        bridge.setDeviceContactListHash("a1b2")
        assertEquals("a1b2", args(reply("h2") { bridge.getDeviceContactListHash("h2") }).getString(2))
        assertEquals("2025.01.1.1.345", args(reply("v") { bridge.getPaymentToolkitVersionCode("v") }).getString(2))
    }

    @Test
    fun permissionAllowedTemporarilyAndPermanentlyDenied() {
        val code = { id: String -> args(reply(id) { bridge.getContactPermissionCode(id) }).getInt(1) }
        // Before any request or grant, the permission code is PERMISSION_TEMPORARY_DENIED.
        assertEquals(ContactResponseCode.PERMISSION_TEMPORARY_DENIED.code, code("c1"))

        // Without the permission, this call makes the activity request READ_CONTACTS, and its
        // reply waits until the request is answered.
        bridge.getAllContactList("all")
        assertEquals(200, shadowOf(sdk).lastRequestedPermission.requestCode)
        // When a rationale should be shown, a denial is temporary. With no rationale it counts as
        // permanent, and later code queries report that too.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(READ_CONTACTS, true)
        answerPermission(PackageManager.PERMISSION_DENIED)
        assertEquals("""javascript:onDeviceAllContactMessageResponse("all",${ContactResponseCode.PERMISSION_TEMPORARY_DENIED.code},null);""", reply("all"))

        bridge.getDeviceContacts("one")
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(READ_CONTACTS, false)
        answerPermission(PackageManager.PERMISSION_DENIED)
        assertEquals("""javascript:onDeviceContactMessageResponse ("one",${ContactResponseCode.PERMISSION_PERMANENTLY_DENIED.code},null);""", reply("one"))
        assertEquals(ContactResponseCode.PERMISSION_PERMANENTLY_DENIED.code, code("c2"))

        // Once READ_CONTACTS is granted, the code turns to PERMISSION_ALLOWED.
        shadowOf(app).grantPermissions(READ_CONTACTS)
        assertEquals(ContactResponseCode.PERMISSION_ALLOWED.code, code("c3"))
    }

    @Test
    fun allContactsAreListedWithTheirPhoneAndEmailIndex() {
        // Ana's primary number comes first in her list. Bo has no phone but is listed with an
        // empty p. Cy has neither phone nor email and is left out.
        contacts.add("Ana", "Lima", listOf("555-0101", "555-0102"), listOf("ana@example.com"), primary = "555-0102")
        contacts.add("Bo", "Chen", emails = listOf("bo@example.com"))
        contacts.add("Cy", "Nophone")

        bridge.getAllContactList("all")
        shadowOf(app).grantPermissions(READ_CONTACTS)
        answerPermission(PackageManager.PERMISSION_GRANTED)
        // The third argument is the whole list as JSON text.
        val listed = JSONObject(args(reply("all")).getString(2))
        // Every cursor the bridge opened has been closed.
        assertTrue(contacts.cursors.all { it.isClosed })
        val contactList = listed.getJSONArray("contacts")
        assertEquals(listOf(
            mapOf("f" to "Ana", "l" to "Lima", "p" to """["555-0102","555-0101"]""", "e" to """["ana@example.com"]"""),
            mapOf("f" to "Bo", "l" to "Chen", "p" to "[]", "e" to """["bo@example.com"]"""),
        ), (0 until contactList.length()).map { fields(contactList.getJSONObject(it)) })
        // Each phone and email maps to the position of its contact in the list, as a string.
        assertEquals(mapOf("555-0101" to "0", "555-0102" to "0", "ana@example.com" to "0", "bo@example.com" to "1"),
            fields(listed.getJSONObject("contactIndexMapping")))

        val stored = args(reply("idx") { bridge.getAllDeviceContactsAndPhoneEmailHashIndex("idx") }).getString(2)
        // The list just sent is stored and returned unchanged. Both sides are re-parsed before
        // comparing.
        assertEquals(listed.toString(), JSONObject(stored).toString())
    }

    @Test
    fun pickedContactIsSentAndAMissingOneIsEmpty() {
        shadowOf(app).grantPermissions(READ_CONTACTS)
        val ana = contacts.add("Ana", "Lima", listOf("555-0101"), listOf("ana@example.com"))
        // The bridge opens a picker with ACTION_PICK; the result hands back a contact URI carrying
        // the id, and reply waits for the bridge's answer.
        val pick = { id: String, contactId: Long ->
            bridge.getDeviceContacts(id)
            val picker = shadowOf(sdk).nextStartedActivityForResult
            assertEquals(Intent.ACTION_PICK, picker.intent.action)
            reply(id) {
                shadowOf(sdk).receiveResult(picker.intent, Activity.RESULT_OK,
                    Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)))
            }
        }
        // A picked contact uses full key names, unlike the short f, l, p and e of the list.
        assertEquals(mapOf("firstName" to "Ana", "lastName" to "Lima", "phoneNumbers" to """["555-0101"]""", "emailAddresses" to """["ana@example.com"]"""),
            fields(JSONObject(args(pick("p1", ana)).getString(2))))
        // 99 is an id with no contact row, so the pick finds nothing.
        val missing = pick("p2", 99)
        // Waiting and idling again shows that no later reply replaces the CONTACT_EMPTY one.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(missing, shadowOf(sdk.webView).lastEvaluatedJavascript)
        assertEquals("""javascript:onDeviceContactMessageResponse("p2",${ContactResponseCode.CONTACT_EMPTY.code},null);""", missing)
        assertTrue(contacts.cursors.all { it.isClosed })
    }

    @Test
    fun processedContactsAreStoredAndReadBackWithAndWithoutTheFlag() {
        // The non-ASCII names check that the stored text survives both storage paths.
        val processed = """[{"f":"José","l":"Müller"},{"f":"Zoë","l":"Ångström"},{"f":"Łukasz","l":"Żółć"}]"""
        val prefs = sdk.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE)
        for (plain in listOf(false, true)) {
            bridge.setCrypticToDisable(plain)
            val set = reply("set$plain") { bridge.setProcessedContacts("set$plain", processed) }
            assertEquals(ContactResponseCode.PROCESSED_CONTACT_SUCCESS.code, args(set).getInt(1))
            // With the flag set to true the preference holds the JSON as given. With false it
            // holds something else, yet both read back the same.
            assertEquals(plain, prefs.getString("PROCESSED_CONTACTS", null) == processed)
            assertEquals(processed, args(reply("get$plain") { bridge.getProcessedContacts("get$plain") }).getString(2))
        }
    }

    @Test
    fun pageCallbacksReachTheHostAndCloseTheScreen() {
        // The host logs each callback under the tag JhaZelleActivity.
        val hostLog = { ShadowLog.getLogsForTag("JhaZelleActivity").map { it.msg } }
        bridge.successCallback()
        assertTrue("onSuccess() Callback" in hostLog())
        // Success leaves the SDK screen open; failure and cancel finish both activities.
        assertFalse(sdk.isFinishing)

        bridge.failureCallback(7)
        assertTrue("onFailure() Callback with error code 7" in hostLog())
        assertTrue(sdk.isFinishing && host.isFinishing)

        // The previous screens are finishing, so a new pair is opened for the cancel case.
        open()
        bridge.cancelCallback()
        assertTrue("onCancel() Callback" in hostLog())
        assertTrue(sdk.isFinishing && host.isFinishing)
    }
}
