/*
 * Exposes device contacts and a few stored settings to JavaScript running in a WebView. It replies
 * by evaluating named JavaScript response functions with the caller's callback id, then either
 * null or a numeric error code, then a quoted payload. Contact-provider queries and preference
 * reads run on new worker threads, and most reply scripts are posted to the WebView's thread.
 * Full-list requests and single-pick requests share the static requestId and the activity's
 * singleContactMode flag. refreshContacts, handleContactPicked and the notify methods read these
 * later, so each request sets both before a permission prompt or picker can answer.
 */
package com.zalmelin.library.zelle.mobile.sdk.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.zalmelin.library.zelle.mobile.sdk.activity.ZelleMobileLiteSDKActivity;
import com.zalmelin.library.zelle.mobile.sdk.model.Contact;
import com.zalmelin.library.zelle.mobile.sdk.model.ContactOptimized;
import com.zalmelin.library.zelle.mobile.sdk.util.Log;

import response.ContactResponseCode;
import listener.ResultCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Bridge class for handling contact operations between Android and JavaScript.
 * This class provides methods to retrieve, process, and manage contacts from the device.
 */
public class ContactsBridge {

    /** Request code for contact picker intent */
    private static final int PICK_CONTACT_REQUEST = 201;

    /** Reference to the activity */
    public final ZelleMobileLiteSDKActivity activity;

    /** Reference to the WebView */
    public final WebView webView;

    /** ID of the current JavaScript request */
    public static String requestId;

    /**
     * Receives the outcome that JavaScript reports through successCallback, failureCallback and
     * cancelCallback. It is set once, in the constructor, and never replaced.
     */
    public final ResultCallback resultCallback;


    /**
     * Keeps the given activity, WebView and callback and registers nothing itself. The annotated
     * methods are reachable from page scripts only after whoever builds this bridge adds it to the
     * WebView as a JavaScript interface.
     */
    public ContactsBridge(ZelleMobileLiteSDKActivity zelleMobileActivity, WebView webView, ResultCallback resultCallback) {
        this.activity = zelleMobileActivity;
        this.webView = webView;
        this.resultCallback = resultCallback;
    }

    /**
     * Sets the compliance disclaimer version.
     *
     * @param version The disclaimer version code
     */
    @JavascriptInterface
    public void setDisclaimerDialogVersion(int version) {
        // The number is passed to the activity unchanged. getDisclaimerDialogVersion reads it back
        // through getUserConsentVersion on the same activity.
        activity.setUserConsentVersion(version);
    }

    /**
     * Gets the compliance disclaimer version asynchronously.
     *
     * @param id Callback id for JavaScript to handle the response
     */
    @JavascriptInterface
    public void getDisclaimerDialogVersion(String id) {

        // JavascriptInterface methods are called on a WebView background thread, while
        // evaluateJavascript must run on the WebView's own thread. The reply is therefore posted
        // there rather than evaluated here. The same pattern is used by every getter in this
        // class.
        webView.post(new Runnable() {
            @Override
            public void run() {

                String javascript;
                // Reply shape shared by the simple getters: response function, quoted callback id,
                // null in the error slot, then the value. toJsString quotes the value whatever its
                // type, so a version of 3 reaches JavaScript as the string "3", not the number 3.
                javascript = "javascript:getUSerConsentVersionCodeResponse(" + toJsString(id) + ",null," + toJsString(activity.getUserConsentVersion()) + ");";
                webView.evaluateJavascript(javascript, null);
            }
        });
    }

    /**
     * Sets the last synchronization timestamp.
     *
     * @param lastUpdatedDate The timestamp as a string
     */
    @JavascriptInterface
    public void setSyncLastUpdatedDate(String lastUpdatedDate) {

        // Passed to the activity without any format check. getSyncLastUpdatedDate returns whatever
        // the activity gives back for it.
        activity.setLastUpdatedDate(lastUpdatedDate);
    }

    /**
     * Gets the last synchronization timestamp asynchronously.
     *
     * @param callback Callback id for JavaScript to handle the response
     */
    @JavascriptInterface
    public void getSyncLastUpdatedDate(String callback) {

        webView.post(new Runnable() {
            @Override
            public void run() {

                String javascript;
                // A date the activity holds as null arrives as the quoted word "null", because
                // toJsString runs String.valueOf before quoting.
                javascript = "javascript:getSyncLastUpdatedDateResponse(" + toJsString(callback) + ",null," + toJsString(activity.getLastUpdatedDate()) + ");";
                webView.evaluateJavascript(javascript, null);

            }
        });
    }

    /**
     * Gets the unique contact list hash asynchronously.
     *
     * @param callback Callback id for JavaScript to handle the response
     */
    @JavascriptInterface
    public void getDeviceContactListHash(String callback) {

        webView.post(new Runnable() {
            @Override
            public void run() {
                // The value is read from the activity, which setDeviceContactListHash writes
                // through. It is quoted like the other getter replies.
                String javascript = "javascript:getDeviceContactListHashResponse(" + toJsString(callback) + ",null," + toJsString(activity.getDeviceContactListHash()) + ");";
                webView.evaluateJavascript(javascript, null);

                System.gc();
            }
        });
    }

    /**
     * Gets the contact permission status.
     *
     * @param callback Callback id for JavaScript to handle the response
     */
    @JavascriptInterface
    public void getContactPermissionCode(String callback) {

        webView.post(new Runnable() {
            @Override
            public void run() {
                String javascript;
                // There are three outcomes, checked in order: granted, then denied with
                // never-ask-again set, and otherwise denied but still askable. Unlike the getters,
                // this reply has no null error slot; the response code itself is the second
                // argument.
                if (!activity.hasContactsPermission()) {
                    if (activity.isNeverAskAgain()) {
                        javascript = "javascript:onContactPermissionCodeResponse(" + toJsString(callback) + "," + ContactResponseCode.PERMISSION_PERMANENTLY_DENIED.getCode() + ");";
                    } else {
                        javascript = "javascript:onContactPermissionCodeResponse(" + toJsString(callback) + "," + ContactResponseCode.PERMISSION_TEMPORARY_DENIED.getCode() + ");";
                    }
                } else {
                    javascript = "javascript:onContactPermissionCodeResponse(" + toJsString(callback) + "," + ContactResponseCode.PERMISSION_ALLOWED.getCode() + ");";
                }
                webView.evaluateJavascript(javascript, null);
            }
        });
    }

    /**
     * Sets whether crypto computation should be disabled.
     *
     * @param crypticToDisable True to disable crypto computation, false to enable
     */
    @JavascriptInterface
    public void setCrypticToDisable(boolean crypticToDisable) {
        // Only forwarded to the activity. The payload methods below branch on
        // isDeviceCryptoEnabled when they store or read contacts, so they must get the same answer
        // at write time and at read time.
        activity.setDeviceCryptoStatus(crypticToDisable);
    }

    /**
     * Sets the device contact list hash.
     * 
     * @param contactListHash The hash value to store
     */
    @JavascriptInterface
    public void setDeviceContactListHash(String contactListHash) {
        // Stored through the activity; getDeviceContactListHash returns it from there.
        activity.setDeviceContactListHash(contactListHash);
    }
    /**
     * Retrieves processed contacts asynchronously.
     * 
     * @param callback Callback id for JavaScript to handle the response
     */
    @JavascriptInterface
    public void getProcessedContacts(final String callback) {
        // The preference read runs on a new thread, and the reply is then posted to the WebView's
        // thread. This catch covers building and starting that thread. On that path the reply
        // carries PROCESSED_CONTACT_EXCEPTION and a null payload.
        try {
            Thread thread = new Thread() {
                public void run() {

                    // A one-element array lets the posted Runnable read the start time through a
                    // final reference and clear it after logging. The measured span includes the
                    // wait before the WebView's thread runs the Runnable.
                    final Long[] startTimeArray = {System.currentTimeMillis()};

                    SharedPreferences preferences = activity.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE);
                    // Null when setProcessedContacts has never stored anything under this key.
                    final String storedContacts = preferences.getString("PROCESSED_CONTACTS", null);
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The stored text is gzip plus Base64 only if isDeviceCryptoEnabled
                            // returned false when setProcessedContacts wrote it. If this check now
                            // answers differently, plain text goes to decodeString, which fails on
                            // it and yields an empty string. In the opposite case the encoded form
                            // is sent as is.
                            if (!activity.isDeviceCryptoEnabled()) {

                                // If nothing has been stored, storedContacts is null and decodeString
                                // returns "". In that case this branch sends an empty string,
                                // while the other branch sends the text "null", because toJsString
                                // turns null into that word.
                                String value = decodeString(storedContacts);
                                String javascript = "javascript:getProcessedContactsResponse(" + toJsString(callback) + ",null," + toJsString(value) + ");";
                                webView.evaluateJavascript(javascript, null);
                                long endTime = System.currentTimeMillis();
                                logElapsedTime("Time Taken for getProcessedContacts()", startTimeArray[0], endTime);
                                startTimeArray[0] = null;
                            } else {
                                String javascript = "javascript:getProcessedContactsResponse(" + toJsString(callback) + ",null," + toJsString(storedContacts) + ");";
                                webView.evaluateJavascript(javascript, null);
                                long endTime = System.currentTimeMillis();
                                logElapsedTime("Time Taken for getProcessedContacts()", startTimeArray[0], endTime);
                                startTimeArray[0] = null;
                            }

                            System.gc();
                        }
                    });
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getProcessedContactsResponse error:" + e.getMessage());
            String javascript = "javascript:getProcessedContactsResponse(" + toJsString(callback) + "," + ContactResponseCode.PROCESSED_CONTACT_EXCEPTION.getCode() + ",null);";
            webView.evaluateJavascript(javascript, null);

            System.gc();
        }
    }


    /**
     * Stores processed contacts asynchronously.
     * 
     * @param callback Callback id for JavaScript to handle the response
     * @param contacts The contacts data to store
     */
    @JavascriptInterface
    public void setProcessedContacts(final String callback, final String contacts) {
        try {
            // The same worker-then-post pattern as getProcessedContacts, with the preference write
            // done on the worker thread.
            Thread thread = new Thread() {
                public void run() {
                    // Timing stops before commit, so the logged span covers getting the editor and
                    // encoding, but not the disk write.
                    long startTime = System.currentTimeMillis();
                    SharedPreferences preferences = activity.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE);
                    SharedPreferences.Editor globalPreferenceEditor = preferences.edit();

                    // This is the same rule the readers use: gzip plus Base64 when
                    // isDeviceCryptoEnabled is false, otherwise the text as given. On the gzip
                    // path, null or empty contacts are stored as an empty string. On the other
                    // path, a null is passed to putString, which Android treats as removing the
                    // key.
                    String storedValue = !activity.isDeviceCryptoEnabled() ? gzipEncode(contacts) : contacts;
                    globalPreferenceEditor.putString("PROCESSED_CONTACTS", storedValue);
                    long endTime = System.currentTimeMillis();
                    logElapsedTime("Time Taken for setProcessedContacts()", startTime, endTime);

                    // commit writes synchronously on this worker thread, so the success reply
                    // below is posted only after the write call has returned.
                    globalPreferenceEditor.commit();

                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // PROCESSED_CONTACT_SUCCESS is reported whenever the worker reaches
                            // this point. The reply carries only the id and the code, with no
                            // payload slot.
                            String javascript = "javascript:setProcessedContactsResponse(" + toJsString(callback) + "," + ContactResponseCode.PROCESSED_CONTACT_SUCCESS.getCode() + ");";
                            webView.evaluateJavascript(javascript, null);
                            System.gc();
                        }
                    });

                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("setProcessedContactsResponse error:" + e.getMessage());
            String javascript = "javascript:setProcessedContactsResponse(" + toJsString(callback) + "," + ContactResponseCode.PROCESSED_CONTACT_EXCEPTION.getCode() + ");";
            webView.evaluateJavascript(javascript, null);

            System.gc();
        }
    }


    /**
     * Gets the Zelle Payment Toolkit version code asynchronously.
     * 
     * @param callback Callback id for JavaScript to handle the response
     */
    @JavascriptInterface
    public void getPaymentToolkitVersionCode(final String callback) {

        webView.post(new Runnable() {
            @Override
            public void run() {

                // The reply is a fixed version literal written directly into the script, with null
                // in the error slot.
                String javascript = "javascript:getPaymentToolkitVersionCodeResponse(" + toJsString(callback) + ",null,'2025.01.1.1.345');";
                webView.evaluateJavascript(javascript, null);

            }
        });
    }

    /**
     * Retrieves all contacts from the device asynchronously.
     * 
     * @param callback Callback id for JavaScript to handle the response
     */
    @JavascriptInterface
    @SuppressLint("Range")
    public void getAllContactList(final String callback) {
        // The mode and id are recorded before the permission check. When permission is missing the
        // list is not read now; a later refreshContacts reads singleContactMode and requestId to
        // route back to this method with the same id.
        try {
            activity.singleContactMode = false;
            // requestId is static, so every bridge instance shares it. The next call to
            // getAllContactList or getDeviceContacts replaces it, and every later reply that reads
            // it answers that newer id.
            requestId = callback;
            if (!activity.hasContactsPermission()) {
                // No reply is sent on this path. The answer comes later from refreshContacts or
                // notifyPermissionDenied, and both use the stored requestId.
                activity.requestContactsPermission();
            } else {
                Thread thread = new Thread() {

                    public void run() {


                        Long startTime = System.currentTimeMillis();

                        final Long[] startTimeArray = {startTime};

                        List<ContactOptimized> contactList = new ArrayList<>();
                        ContentResolver cr = activity.getContentResolver();
                        // Every aggregate contact is read with all columns. Each row then triggers
                        // a phone query and an email query, plus a name query when it is kept, so
                        // the work grows with the size of the address book.
                        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                        if ((cur != null ? cur.getCount() : 0) > 0) {
                            while (cur != null && cur.moveToNext()) {
                                // Set once the contact has at least one non-null phone number or
                                // email address. Contacts with neither are left out of the list
                                // entirely, and so out of the index too.
                                boolean showContact = false;
                                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));

                                //to fetch phone numbers
                                ContactOptimized newContact = new ContactOptimized();
                                Cursor cursorPhone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                                if (cursorPhone != null && cursorPhone.getCount() > 0) {
                                    while (cursorPhone.moveToNext()) {
                                        // HAS_PHONE_NUMBER comes from the outer contacts row, so
                                        // it has the same value on every pass of this loop. When
                                        // it is 0, every number from the phone query is skipped.
                                        int hasPhoneNumber = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                                        if (hasPhoneNumber > 0) {
                                            String phoneNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                            if (phoneNumber != null) {
                                                showContact = true;
                                                if (newContact.getP() == null) {
                                                    newContact.setP(new ArrayList<String>());
                                                }
                                                // A super-primary number is moved to the front.
                                                // Example: rows B, A (super-primary), C give the
                                                // list A, B, C. If two rows are super-primary, each
                                                // is placed first in turn, so the later one ends up
                                                // first.
                                                if (cursorPhone.getInt(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY)) > 0) {
                                                    newContact.getP().add(0, phoneNumber);
                                                } else {
                                                    newContact.getP().add(phoneNumber);
                                                }
                                            }
                                        }
                                    }
                                }
                                if (cursorPhone != null) cursorPhone.close();

                                //to fetch email addresses
                                Cursor emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
                                // Every non-null address is kept in cursor order, with no primary
                                // ordering.
                                if (emails != null && emails.getCount() > 0) {
                                    while (emails.moveToNext()) {
                                        String emailId = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                        if (emailId != null) {
                                            showContact = true;
                                            if (newContact.getE() == null) {
                                                newContact.setE(new ArrayList<String>());
                                            }
                                            newContact.getE().add(emailId);
                                        }
                                    }
                                }
                                if (emails != null) emails.close();

                                if (showContact) {
                                    // Selects this contact's StructuredName rows. The MIME type is
                                    // bound as a parameter, while the contact id comes from the
                                    // provider's own _ID column.
                                    String where = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = " + id;
                                    String[] params = new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};

                                    // Rows come sorted by given name, and each pass overwrites f
                                    // and l, so the last row in that order supplies both names.
                                    // With no name row both stay null, and empty strings are
                                    // filled in below.
                                    Cursor nameCur = cr.query(ContactsContract.Data.CONTENT_URI, null, where, params, StructuredName.GIVEN_NAME);
                                    if (nameCur != null && nameCur.getCount() > 0) {
                                        while (nameCur.moveToNext()) {
                                            newContact.setF(nameCur.getString(nameCur.getColumnIndex(StructuredName.GIVEN_NAME)));
                                            newContact.setL(nameCur.getString(nameCur.getColumnIndex(StructuredName.FAMILY_NAME)));
                                        }
                                    }
                                    if (nameCur != null) nameCur.close();
                                    contactList.add(newContact);
                                }
                            }
                        }
                        if (cur != null) cur.close();

                        // An empty list takes the else branch and replies CONTACT_EMPTY with a
                        // null payload. This happens when the provider returned no rows or no row
                        // had a phone or email.
                        if (contactList.size() > 0) {

                            int length = contactList.size();
                            if (length <= 0) {
                                return;
                            }

                            // Maps each phone number and email address to its contact's position
                            // in the contacts array. A value shared by two contacts keeps the
                            // later index: if contacts 0 and 3 both list x@y, the entry ends as
                            // x@y: 3.
                            Map<String, Integer> contactIndexMapping = new HashMap<>();
                            ContactOptimized contact;

                            final StringBuilder json = new StringBuilder();
                            json.append("[");
                            int phoneNumbersLength;
                            List<String> phoneNumbers;
                            StringBuilder jsonArrayContact = new StringBuilder();
                            for (int i = 0; i < length; i++) {
                                contact = contactList.get(i);
                                // Gson leaves null fields out of its output, so each missing name
                                // or list is added afterwards. The step cuts the text at its final
                                // closing brace and appends a default key. Example: text {...}
                                // with no first name becomes {...,"f":""}.
                                jsonArrayContact.append(new Gson().toJson(contact));
                                if (jsonArrayContact.length() > 0) {
                                    if (contact.getF() == null) {
                                        jsonArrayContact.replace(0, jsonArrayContact.length(), jsonArrayContact.substring(0, jsonArrayContact.lastIndexOf("}")));
                                        jsonArrayContact.append(",\"f\":\"\"}");
                                    }

                                    if (contact.getL() == null) {
                                        jsonArrayContact.replace(0, jsonArrayContact.length(), jsonArrayContact.substring(0, jsonArrayContact.lastIndexOf("}")));
                                        jsonArrayContact.append(",\"l\":\"\"}");
                                    }

                                    // p is created only when a number is added. A contact with
                                    // numbers registers each one in the index; a contact without
                                    // numbers gets an empty p array appended instead.
                                    if (contact.getP() == null || contact.getP().size() == 0) {
                                        jsonArrayContact.replace(0, jsonArrayContact.length(), jsonArrayContact.substring(0, jsonArrayContact.lastIndexOf("}")));
                                        jsonArrayContact.append(",\"p\":[]}");
                                    } else {
                                        phoneNumbersLength = contact.getP().size();
                                        phoneNumbers = contact.getP();
                                        for (int p = 0; p < phoneNumbersLength; p++) {
                                            try {
                                                //to push phone number in contactIndexMapping data structure
                                                contactIndexMapping.put(phoneNumbers.get(p), i);
                                            } catch (Exception e) {
                                                Log.e("Email Exception" + e.toString());
                                            }
                                        }
                                    }

                                    // Same handling for addresses: each one is indexed to position
                                    // i, or an empty e array is appended when there are none.
                                    if (contact.getE() == null || contact.getE().size() == 0) {
                                        jsonArrayContact.replace(0, jsonArrayContact.length(), jsonArrayContact.substring(0, jsonArrayContact.lastIndexOf("}")));
                                        jsonArrayContact.append(",\"e\":[]}");
                                    } else {
                                        int emailIdsLength = contact.getE().size();
                                        List<String> emailIds = contact.getE();
                                        for (int emailIndex = 0; emailIndex < emailIdsLength; emailIndex++) {
                                            try {
                                                //to push email address in contactIndexMapping data structure
                                                contactIndexMapping.put(emailIds.get(emailIndex), i);
                                            } catch (Exception e) {
                                                Log.e("Email Exception :" + e.toString());
                                            }
                                        }
                                    }

                                    // Each contact object is followed by a comma, and the scratch
                                    // builder is cleared for the next contact. The comma after the
                                    // last object is removed below.
                                    json.append(jsonArrayContact);
                                    json.append(",");
                                    jsonArrayContact.delete(0, jsonArrayContact.length());
                                }
                            }

                            // The list is non-empty here, so the text starts with [ and ends with
                            // the comma after the last object; only that comma is dropped.
                            if (json.substring(json.length() - 1, json.length()).equals(",")) {
                                json.delete(json.length() - 1, json.length());
                            }

                            json.append("]");
                            // Wraps the array so the payload takes the shape
                            // {"contacts":[...],"contactIndexMapping":{...}}. The outer closing
                            // brace is appended by whichever branch below writes the mapping.
                            json.insert(0, "{\"contacts\":");

                            // Prepare json index mapping
                            if (!contactIndexMapping.isEmpty()) {
                                try {
                                    // JSONObject renders the map with numeric values, for example
                                    // {"x@y":0}, which JavaScript can use directly as an index
                                    // into contacts.
                                    JSONObject jsonIndexes = new JSONObject(contactIndexMapping);
                                    json.append(", \"contactIndexMapping\":");
                                    json.append(jsonIndexes.toString());
                                    json.append("}");
                                } catch (Exception e) {
                                    Log.e("Email Exception" + e.toString());
                                }
                            } else {
                                json.append(",\"contactIndexMapping\" : " + "{}}");
                            }

                            // The same payload is stored under PHONE_EMAIL_HASH_INDEX, encoded by
                            // the isDeviceCryptoEnabled rule, and then sent now.
                            // getAllDeviceContactsAndPhoneEmailHashIndex returns this stored copy
                            // later without querying the provider.
                            SharedPreferences preferences = activity.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE);
                            SharedPreferences.Editor globalPreferenceEditor = preferences.edit();

                            String storedValue = !activity.isDeviceCryptoEnabled() ? gzipEncode(json.toString()) : json.toString();
                            globalPreferenceEditor.putString("PHONE_EMAIL_HASH_INDEX", storedValue);
                            // commit blocks this worker thread until the write returns, so the
                            // reply is posted only after the stored copy is in place.
                            globalPreferenceEditor.commit();

                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The whole payload travels as one quoted JSON string, so the
                                    // JavaScript side receives text and must parse it again.
                                    String javascript = "javascript:onDeviceAllContactMessageResponse(" + toJsString(callback) + ",null," + toJsString(json.toString()) + ");";
                                    webView.evaluateJavascript(javascript, null);

                                    long endTime = System.currentTimeMillis();
                                    logElapsedTime("Time Taken for getAllContactList()", startTimeArray[0], endTime);
                                    startTimeArray[0] = null;

                                    // The Runnable captures the builder. Clearing it once the
                                    // script string has been built lets the large text go.
                                    json.delete(0, json.length());
                                    Log.i("Contacts result pushed to React Web completed");
                                    System.gc();
                                }
                            });
                        } else {
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    String javascript = "javascript:onDeviceAllContactMessageResponse(" + toJsString(callback) + "," + ContactResponseCode.CONTACT_EMPTY.getCode() + ",null);";
                                    webView.evaluateJavascript(javascript, null);

                                    System.gc();
                                }
                            });
                        }
                    }
                };
                thread.start();
            }
        } catch (Exception e) {
            // Reached by exceptions thrown on the calling thread: while setting the mode,
            // requesting permission, or creating and starting the worker. The reply, posted to the
            // WebView's thread, reports CONTACT_EXCEPTION.
            e.printStackTrace();
            Log.e("Contacts error:" + e.getMessage());
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String javascript = "javascript:onDeviceAllContactMessageResponse(" + toJsString(callback) + "," + ContactResponseCode.CONTACT_EXCEPTION.getCode() + ",null);";
                    webView.evaluateJavascript(javascript, null);
                }
            });

            System.gc();
        }
    }

    /**
     * Retrieves phone/email hash index asynchronously.
     * 
     * @param callback Callback id for JavaScript to handle the response
     */
    @JavascriptInterface
    public void getAllDeviceContactsAndPhoneEmailHashIndex(final String callback) {
        // Returns the payload last stored by getAllContactList. It reads only preferences and
        // never queries the contacts provider, so it makes no permission check.
        try {
            Thread thread = new Thread() {
                public void run() {

                    Long startTime = System.currentTimeMillis();

                    final Long[] startTimeArray = {startTime};

                    SharedPreferences preferences = activity.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE);
                    // Null if getAllContactList has never stored a payload under this key.
                    final String storedIndex = preferences.getString("PHONE_EMAIL_HASH_INDEX", null);
                    webView.post(new Runnable() {

                        @Override
                        public void run() {
                            // Decodes under the same isDeviceCryptoEnabled rule that was in force
                            // when getAllContactList stored the value.
                            if (!activity.isDeviceCryptoEnabled()) {
                                String value = decodeString(storedIndex);
                                String javascript = "javascript:getAllDeviceContactsAndPhoneEmailHashIndexResponse(" + toJsString(callback) + ",null," + toJsString(value) + ");";
                                webView.evaluateJavascript(javascript, null);

                                long endTime = System.currentTimeMillis();
                                logElapsedTime("Time Taken for getAllDeviceContactsAndPhoneEmailHashIndex()", startTimeArray[0], endTime);
                                startTimeArray[0] = null;
                            } else {
                                String javascript = "javascript:getAllDeviceContactsAndPhoneEmailHashIndexResponse(" + toJsString(callback) + ",null," + toJsString(storedIndex) + ");";
                                webView.evaluateJavascript(javascript, null);

                                long endTime = System.currentTimeMillis();
                                logElapsedTime("Time Taken for getAllDeviceContactsAndPhoneEmailHashIndex()", startTimeArray[0], endTime);
                                startTimeArray[0] = null;
                            }
                            System.gc();
                        }
                    });
                }
            };
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getAllDeviceContactsAndPhoneEmailHashIndex error:" + e.getMessage());
            String javascript = "javascript:getAllDeviceContactsAndPhoneEmailHashIndexResponse(" + toJsString(callback) + "," + ContactResponseCode.CONTACT_PHONE_EMAIL_HASH_EXCEPTION.getCode() + ",null);";
            webView.evaluateJavascript(javascript, null);
            System.gc();
        }
    }

    /**
     * Logs the elapsed time between two timestamps.
     * 
     * @param message The message to log
     * @param startTime Start timestamp in milliseconds
     * @param endTime End timestamp in milliseconds
     */
    public final void logElapsedTime(String message, long startTime, long endTime) {
        // The span is treated as an instant after the epoch and printed as minutes and seconds
        // only. Example: 65,000 ms prints 01:05, and 3,725,000 ms prints 02:05 because the hour is
        // not shown.
        Date date = new Date(endTime - startTime);
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // A duration has no zone: formatted in UTC, a half-hour zone adds no minutes.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Log.d(message + " : " + formatter.format(date));
        System.gc();
    }

    /**
     * Formats a value as a JavaScript string literal.
     *
     * @param value The value to format
     * @return The quoted and escaped string literal
     */
    private static String toJsString(Object value) {
        // String.valueOf turns null into the text null, and quote wraps the text in double quotes
        // with escapes. Quotes and backslashes in an id or payload therefore cannot end the
        // literal early. Example: the value a"b becomes "a\"b".
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Retrieves a single contact from the device asynchronously.
     * 
     * @param callback Callback id for JavaScript to handle the response
     */
    @JavascriptInterface
    public void getDeviceContacts(final String callback) {
        // Sets requestId and turns singleContactMode on before the permission check. A later
        // refreshContacts then routes back here, and handleContactPicked and the notify methods
        // answer this id.
        try {
            requestId = callback;
            activity.singleContactMode = true;
            if (!activity.hasContactsPermission()) {
                activity.requestContactsPermission();
            } else {
                // The reply is sent later by handleContactPicked once the picker returns; nothing
                // is sent to JavaScript from here.
                startContactPicker();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Contacts error:" + e.getMessage());
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String javascript = "javascript:onDeviceContactMessageResponse(" + toJsString(callback) + "," + ContactResponseCode.CONTACT_EXCEPTION.getCode() + ",null);";
                    webView.evaluateJavascript(javascript, null);
                }
            });
        }
    }

    /**
     * Starts the contact picker activity.
     */
    public final void startContactPicker() {
        // ACTION_PICK on the contacts URI lets the user choose one contact. PICK_CONTACT_REQUEST
        // is the code handleContactPicked checks to recognise the result.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        activity.startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    /**
     * Refreshes contacts based on the current mode (all contacts or single contact).
     */
    public void refreshContacts() {
        // Replays the last request in the mode it set, using the shared requestId, so the reply
        // goes to the id saved before the permission prompt.
        if (!activity.singleContactMode) {
            getAllContactList(requestId);
        } else {
            getDeviceContacts(requestId);
        }
    }

    /**
     * Handles the result from the contact picker activity.
     * 
     * @param requestCode The request code from the intent
     * @param resultCode The result code from the activity
     * @param data The intent data containing the selected contact
     */
    public void handleContactPicked(int requestCode, int resultCode, Intent data) {
        // Only a successful result for PICK_CONTACT_REQUEST is handled. Any other request code or
        // result returns without a reply to JavaScript.
        if (requestCode == PICK_CONTACT_REQUEST && resultCode == Activity.RESULT_OK) {
            // The id of the request the pick answers, kept before a later request replaces it.
            final String pickedRequestId = requestId;
            try {
                Thread thread = new Thread() {
                    public void run() {
                        ContentResolver cr = activity.getContentResolver();
                        Uri contactData = data.getData();
                        assert contactData != null;
                        // The loop below merges every row returned for the picked URI into the
                        // same Contact object, so phones and emails from each row accumulate.
                        Cursor cur = cr.query(contactData, null, null, null, null);
                        Contact contact = new Contact();
                        if ((cur != null ? cur.getCount() : 0) > 0) {
                            while (cur != null && cur.moveToNext()) {
                                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));

                                //to fetch phone numbers
                                Cursor cursorPhone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                                if (cursorPhone != null && cursorPhone.getCount() > 0) {
                                    // HAS_PHONE_NUMBER is read once from the picked row before
                                    // looping over its phone rows. Super-primary numbers are moved
                                    // to the front exactly as in getAllContactList.
                                    int hasPhoneNumber = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                                    while (cursorPhone.moveToNext()) {
                                        if (hasPhoneNumber > 0) {
                                            String phoneNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                            if (phoneNumber != null) {
                                                if (contact.getPhoneNumbers() == null) {
                                                    contact.setPhoneNumbers(new ArrayList<String>());
                                                }
                                                if (cursorPhone.getInt(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY)) > 0) {
                                                    contact.getPhoneNumbers().add(0, phoneNumber);
                                                } else {
                                                    contact.getPhoneNumbers().add(phoneNumber);
                                                }
                                            }
                                        }
                                    }

                                }
                                if (cursorPhone != null) cursorPhone.close();

                                //to fetch email addresses
                                Cursor emails = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
                                if (emails != null && emails.getCount() > 0) {
                                    while (emails.moveToNext()) {
                                        String emailId = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                        if (emailId != null) {
                                            if (contact.getEmailAddresses() == null) {
                                                contact.setEmailAddresses(new ArrayList<String>());
                                            }
                                            contact.getEmailAddresses().add(emailId);
                                        }
                                    }
                                }
                                if (emails != null) emails.close();

                                // Unlike getAllContactList, names are looked up whether or not a
                                // phone or email was found. A picked contact with neither is still
                                // sent, with empty arrays.
                                String where = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = " + id;
                                String[] params = new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};

                                Cursor nameCur = cr.query(ContactsContract.Data.CONTENT_URI, null, where, params, StructuredName.GIVEN_NAME);
                                if (nameCur != null && nameCur.getCount() > 0) {
                                    while (nameCur.moveToNext()) {
                                        contact.setFirstName(nameCur.getString(nameCur.getColumnIndex(StructuredName.GIVEN_NAME)));
                                        contact.setLastName(nameCur.getString(nameCur.getColumnIndex(StructuredName.FAMILY_NAME)));
                                    }
                                }
                                if (nameCur != null) nameCur.close();
                            }

                            cur.close();
                        } else {
                            // The picked URI returned no rows, so the reply is CONTACT_EMPTY and
                            // the worker stops before building any JSON.
                            if (cur != null) cur.close();
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    String javascript = "javascript:onDeviceContactMessageResponse(" + toJsString(pickedRequestId) + "," + ContactResponseCode.CONTACT_EMPTY.getCode() + ",null);";
                                    webView.evaluateJavascript(javascript, null);
                                }
                            });
                            return;
                        }

                        Gson gson = new Gson();
                        // Gson omits null fields here too. The blocks below add firstName,
                        // lastName, phoneNumbers and emailAddresses with empty defaults, using the
                        // same cut-at-last-brace step as getAllContactList. A first or last name
                        // that is an empty string also takes this path.
                        StringBuilder json = new StringBuilder(gson.toJson(contact));
                        Log.d("Contacts :" + json);
                        if (json.length() > 0) {

                            if (contact.getFirstName() == null || contact.getFirstName().length() == 0) {
                                json.replace(0, json.length(), json.substring(0, json.lastIndexOf("}")));
                                json.append(",\"firstName\":\"\"}");
                            }

                            if (contact.getLastName() == null || contact.getLastName().length() == 0) {
                                json.replace(0, json.length(), json.substring(0, json.lastIndexOf("}")));
                                json.append(",\"lastName\":\"\"}");
                            }

                            if (contact.getPhoneNumbers() == null || contact.getPhoneNumbers().size() == 0) {
                                json.replace(0, json.length(), json.substring(0, json.lastIndexOf("}")));
                                json.append(",\"phoneNumbers\":[]}");
                            }

                            if (contact.getEmailAddresses() == null || contact.getEmailAddresses().size() == 0) {
                                json.replace(0, json.length(), json.substring(0, json.lastIndexOf("}")));
                                json.append(",\"emailAddresses\":[]}");
                            }

                            if (json.length() > 0) {
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The reply goes to the id kept when the pick came back,
                                        // even if a later request has replaced requestId since.
                                        String javascript = "javascript:onDeviceContactMessageResponse(" + toJsString(pickedRequestId) + ",null," + toJsString(json.toString()) + ");";
                                        webView.evaluateJavascript(javascript, null);

                                        json.delete(0, json.length());
                                        System.gc();
                                    }
                                });
                            } else {
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String javascript = "javascript:onDeviceContactMessageResponse(" + toJsString(pickedRequestId) + "," + ContactResponseCode.CONTACT_EMPTY.getCode() + ",null);";
                                        webView.evaluateJavascript(javascript, null);

                                        System.gc();
                                    }
                                });
                            }

                        }
                    }
                };
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Contacts error:" + e.getMessage());
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reports CONTACT_EXCEPTION to the picked request's id when the worker
                        // thread cannot be created or started.
                        String javascript = "javascript:onDeviceContactMessageResponse(" + toJsString(pickedRequestId) + "," + ContactResponseCode.CONTACT_EXCEPTION.getCode() + ",null);";
                        webView.evaluateJavascript(javascript, null);
                    }
                });
                System.gc();
            }
        }
    }

    /**
     * Notifies JavaScript of a contact-related exception.
     */
    public void notifyContactException() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                String javascript;
                // The response function follows singleContactMode, and the id comes from the
                // shared requestId, so this exception answers whichever request ran last.
                if (!activity.singleContactMode) {
                    javascript = "javascript:onDeviceAllContactMessageResponse(";
                } else {
                    javascript = "javascript:onDeviceContactMessageResponse (";
                }
                javascript += toJsString(requestId) + "," + ContactResponseCode.CONTACT_EXCEPTION.getCode() + ",null);";
                webView.evaluateJavascript(javascript, null);
            }
        });
    }

    /**
     * Notifies JavaScript when contact permission is denied.
     */
    public void notifyPermissionDenied() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                String javascript;
                ContactResponseCode contactResponseCode;
                // The denial code depends on never-ask-again, and the response function depends on
                // singleContactMode. Both branches end with the shared requestId and a null
                // payload.
                if (activity.isNeverAskAgain()) {
                    contactResponseCode = ContactResponseCode.PERMISSION_PERMANENTLY_DENIED;
                    if (!activity.singleContactMode) {
                        javascript = "javascript:onDeviceAllContactMessageResponse(";
                    } else {
                        javascript = "javascript:onDeviceContactMessageResponse (";
                    }
                } else {
                    contactResponseCode = ContactResponseCode.PERMISSION_TEMPORARY_DENIED;
                    if (!activity.singleContactMode) {
                        javascript = "javascript:onDeviceAllContactMessageResponse(";
                    } else {
                        javascript = "javascript:onDeviceContactMessageResponse (";
                    }
                }

                javascript += toJsString(requestId) + "," + contactResponseCode.getCode() + ",null);";
                webView.evaluateJavascript(javascript, null);
            }
        });
    }

    /**
     * Compresses and encodes a string using GZIP.
     * 
     * @param text The text to compress
     * @return The compressed and Base64 encoded string
     */
    public final String gzipEncode(String text) {
        try {
            // Null input, empty input and any stream failure all give an empty string, so an empty
            // result can come from any of these.
            if (text != null && text.length() != 0) {

                // The character count is only a starting capacity; the stream grows if the
                // compressed bytes exceed it.
                ByteArrayOutputStream output = new ByteArrayOutputStream(text.length());
                GZIPOutputStream gzip = new GZIPOutputStream(output);
                gzip.write(text.getBytes(StandardCharsets.UTF_8));
                // close writes the gzip trailer, so the bytes are taken only after it; reading
                // them earlier would give an incomplete stream.
                gzip.close();
                byte[] byteArray = output.toByteArray();
                output.close();
                // Base64.DEFAULT inserts line breaks and ends with a newline. decodeString decodes
                // with the same flag, which accepts that form.
                return Base64.encodeToString(byteArray, Base64.DEFAULT);
            } else {
                Log.e("No cryptic computation for null or empty string");
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(e.getMessage());
        }
        return "";
    }

    /**
     * Decodes a compressed and Base64 encoded string.
     * 
     * @param text The encoded text to decompress
     * @return The decompressed string
     */
    public final String decodeString(String text) {
        try {
            if (text != null && text.length() != 0) {

                // Text that is not Base64, such as plain JSON stored while isDeviceCryptoEnabled
                // was true, throws here. The exception falls into the catch, which returns an
                // empty string.
                byte[] compressed = Base64.decode(text, Base64.DEFAULT);
                ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
                // Reads with a 32-byte buffer, matching the chunk size of the loop below. The bytes
                // are decoded once at the end, so a character split between chunks stays whole.
                GZIPInputStream gzipIn = new GZIPInputStream(bis, 32);
                ByteArrayOutputStream json = new ByteArrayOutputStream();
                byte[] buffer = new byte[32];
                int length;
                while ((length = gzipIn.read(buffer)) != -1) {
                    json.write(buffer, 0, length);
                }
                gzipIn.close();
                bis.close();
                // All collected bytes are decoded as UTF-8 in one step, matching the encoding
                // gzipEncode used before compressing.
                return json.toString("UTF-8");
            } else {
                Log.e("No de-cryptic computation for null or empty string");
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(e.getMessage());
        }
        return "";
    }

    /**
     * Callback method for successful operations.
     * Called from JavaScript to notify the SDK client of a successful operation.
     */
    @JavascriptInterface
    public void successCallback() {
        try {
            // An exception from the client callback is logged and swallowed, so the JavaScript
            // caller gets no error back.
            resultCallback.onSuccess();
        } catch (Exception e) {
            Log.e(e.toString());
        }
        Log.d("Success  Callback");
    }

    /**
     * Callback method for failed operations.
     * Called from JavaScript to notify the SDK client of a failure,
     * then finishes the activity.
     * 
     * @param errorCode The error code indicating the reason for failure
     */
    @JavascriptInterface
    public void failureCallback(int errorCode) {
        try {
            // The activity finishes even when onFailure throws, because the finish call comes
            // after the catch.
            resultCallback.onFailure(errorCode);
        } catch (Exception e) {
            Log.e(e.toString());
        }
        activity.finish();
        Log.d("Failure  Callback");
    }

    /**
     * Callback method for canceled operations.
     * Called from JavaScript to notify the SDK client of a cancellation,
     * then finishes the activity.
     */
    @JavascriptInterface
    public void cancelCallback() {
        try {
            // The same order as failureCallback: an exception from onCancel is logged, and the
            // activity is still finished afterwards.
            resultCallback.onCancel();
        } catch (Exception e) {
            Log.e(e.toString());
        }
        activity.finish();
        Log.d("Cancel  Callback");
    }

}
