/*
 * An in-memory SQLite content provider answers the contact queries the bridge makes in tests. A
 * contacts table and a data table use ContactsContract column names. add writes a contact with its
 * name, phone and email rows. query picks the table and filter from the URI path. Every cursor it
 * returns is kept, so tests can check that each was closed.
 */
package com.zalmelin.library.zelle.mobile.sdk.bridge

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName

/** Serves the contacts a test writes under the contacts authority: contacts, one contact, phones, e-mails and names. */
class TestContactsProvider : ContentProvider() {
    /**
     * create(null) opens an in-memory database; its rows last until shutdown closes it.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, has_phone_number INTEGER)")
        // data1 holds a phone number or email address, data2 and data3 the given and family names,
        // as in ContactsContract.
        execSQL("CREATE TABLE data (contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, is_super_primary INTEGER)")
    }
    /** Every cursor handed out, so a test can see that each was closed. */
    val cursors = mutableListOf<Cursor>()

    /** Writes a contact; the phone given as primary is its default number. Returns its id. */
    fun add(first: String, last: String, phones: List<String> = listOf(), emails: List<String> = listOf(), primary: String? = null): Long {
        // has_phone_number is 1 only when at least one phone is given.
        val id = db.insert("contacts", null, ContentValues().apply { put("has_phone_number", if (phones.isEmpty()) 0 else 1) })
        // Every value is stored as text. SQLite's integer affinity turns is_super_primary back
        // into a number.
        fun row(type: String, vararg values: Pair<String, Any?>) = db.insert("data", null, ContentValues().apply {
            put("contact_id", id)
            put("mimetype", type)
            values.forEach { (k, v) -> put(k, v?.toString()) }
        })
        row(StructuredName.CONTENT_ITEM_TYPE, "data2" to first, "data3" to last)
        // Only the phone equal to primary is flagged; for Ana with primary 555-0102, that row gets
        // 1 and 555-0101 gets 0.
        phones.forEach { row(Phone.CONTENT_ITEM_TYPE, "data1" to it, "is_super_primary" to if (it == primary) 1 else 0) }
        emails.forEach { row(Email.CONTENT_ITEM_TYPE, "data1" to it) }
        return id
    }

    /**
     * Routes on path segments. For example contacts gives the whole table, contacts/5 gives only
     * contact 5, and data/phones or data/emails give data rows of that kind.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val path = uri.pathSegments
        // Adds a mimetype filter in front of the caller's selection and prepends the type to its
        // arguments.
        fun data(type: String) = db.query("data", projection, "mimetype = ? AND ($selection)", arrayOf(type) + args.orEmpty(), null, null, sort)
        return cursors.addAndGet(when {
            path == listOf("contacts") -> db.query("contacts", projection, selection, args, null, null, sort)
            // A single-contact URI ignores the caller's selection and sort. An unknown id such as
            // 99 yields an empty cursor.
            path[0] == "contacts" -> db.query("contacts", projection, "_id = ?", arrayOf(path[1]), null, null, null)
            path == listOf("data", "phones") -> data(Phone.CONTENT_ITEM_TYPE)
            path == listOf("data", "emails") -> data(Email.CONTENT_ITEM_TYPE)
            else -> db.query("data", projection, selection, args, null, null, sort)
        })
    }

    /**
     * Adds under a lock, since the bridge may query from other threads while a test reads the
     * list.
     */
    private fun MutableList<Cursor>.addAndGet(cursor: Cursor) = cursor.also { synchronized(this) { add(it) } }

    override fun onCreate() = true
    override fun shutdown() = db.close()
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
