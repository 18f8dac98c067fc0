/*
 * Keeps remote deposit capture state in one shared model: the account list and selection as
 * LiveData, registration status, settings, and the Room DAOs that store deposits, items, images
 * and history. setApplicationContext must run before the first sharedInstance call, because field
 * initializers open the database and the constructor builds the key store from that static
 * context. Write methods queue their DAO work on the disk IO executor and return at once, so rows
 * change later. getBitmap replies on the main thread, while getImageSync queries on the caller's
 * thread. release clears data and drops the instance, so the next sharedInstance builds a fresh
 * one.
 */
package com.q2.vertifi.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.q2.vertifi.AppExecutors;
import com.q2.vertifi.utility.VIPImageUtils;
import com.vertifi.viplibrary.RearEndorsementTest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DepositModel {

    //region Static Instance
    private static DepositModel _instance;
    /**
     * Stores the application context of the given context, so an activity passed in is not
     * retained; this must be set before sharedInstance first runs.
     */
    public static void setApplicationContext(Context applicationContext) {synchronized (DepositModel.class) {DepositModel.applicationContext = applicationContext.getApplicationContext();}}
    /**
     * The null check and creation happen under the class lock, so concurrent first calls still
     * build only one model; the reference is returned after the lock is left.
     */
    public static DepositModel sharedInstance() {synchronized (DepositModel.class){if(_instance==null) _instance = new DepositModel();} return _instance;}
    /**
     * Deletion of stored deposits and history is only queued, so it may finish after the instance
     * is dropped; the selection is reset to -1 and the account list emptied in place before the
     * reference is cleared.
     */
    public static void release(){synchronized (DepositModel.class){if(_instance!=null){_instance.deleteAll();_instance.registrationStatus = RDCRegistrationStatus.UNKNOWN;_instance.setSelectedAccountIndex(-1);_instance.getDepositAccounts().getValue().clear();}_instance=null;}}
    //endregion
    
    //region Enums
    /** Interface for completion handlers */
    public interface CompletionHandler {
        /** Callback with an empty response */
        void completion();
    }
    /** RDC Registration Status Property */
    public enum RDCRegistrationStatus {
        /** This is the default value for this property. */
        UNKNOWN,
        DISABLED,
        REGISTERED,
        PENDING,
        UNREGISTERED
    }
    /** framework image sides */
    public enum RDCImageSide {
        FRONT,
        BACK
    }
    //endregion
    
    //region Properties
    public final MutableLiveData<Integer> heldForReviewDepositCount = new MutableLiveData<>();
    /** registration status */
    public RDCRegistrationStatus registrationStatus = RDCRegistrationStatus.UNKNOWN;
    @Nullable
    public String htmlContent = null;
    /** RDC deposit limit */
    public double depositLimit = 0;
    /**
     * Persists preferences such as the last chosen account number; it is built in the constructor
     * from the static context.
     */
    private final RDCKeyStore keyStore;
    //endregion
    
    //region Public Properties
    /** adapter class for the account picker */
    public Class<ArrayAdapter<DepositAccount>> pickerAdapter;
    /** certificate pins for pinned SSL sessions */
    public final ArrayList<String> certificatePins;
    /** expiry date of the certificate pins */
    @Nullable
    public Date certificatePinExpiry;
    public boolean allowDepositsExceedingLimit = true;
    public boolean enableEndorsementUsabilityWarnings = true;
    /** setting for using the memo field in the deposit item */
    public boolean enableMemo = false;
    public String title = "";
    public boolean testMode = true;
    public String serverURL = null;
    /** when true debug messages are logged under the "RDCFramework" tag */
    public boolean debugMode = false;
    /**
     * Starts as an empty list, so getValue is non-null unless setDepositAccounts is given null.
     */
    private final MutableLiveData<List<DepositAccount>> depositAccounts;
    /**
     * -1 means no selection; any index outside the list also leaves selectedAccount null.
     */
    private final MutableLiveData<Integer> selectedAccountIndex;
    public final MutableLiveData<DepositAccount> selectedAccount;
    /**
     * Stores the index, resolves it against the current account list into selectedAccount, and
     * saves the chosen account number in the key store. Because passing the current index returns
     * early, selectedAccount keeps its old object after setDepositAccounts until a different index
     * is set.
     */
    public void setSelectedAccountIndex(int index){
        if (debugMode)Log.d("RDCFramework", String.format("DepositModel: setSelectedAccountIndex %d->%d", selectedAccountIndex.getValue(), index));
        // The Integer is unboxed for the compare; for example, right after construction
        // setSelectedAccountIndex(-1) does nothing.
        if (index == selectedAccountIndex.getValue()) return;
        final DepositAccount prev = selectedAccount.getValue();
        selectedAccountIndex.setValue(index);
        // With three accounts, index 3 or -2 is still stored as the index, but selectedAccount
        // becomes null and no preference is written.
        if (index < 0 || index >= depositAccounts.getValue().size())
            selectedAccount.setValue(null);
        else {
            final DepositAccount account = depositAccounts.getValue().get(index);
            selectedAccount.setValue(account);
            // Only in-range selections are saved, under the key "settings.deposit.lastAccount".
            getKeyStore().putPreference("settings.deposit.lastAccount", account.account);
            // a changed member or profile, or a missing registration, needs a registration query
            if (prev == null || !prev.member.equals(account.member) ||
                    (prev.profile != null && account.profile != null && !prev.profile.equals(account.profile)) ||
                    registrationStatus != RDCRegistrationStatus.REGISTERED)
            {
                // This branch is taken when there was no previous account, the member changed,
                // both profiles are set and differ, or the status is not REGISTERED; a null
                // profile on either side never counts as a profile change. Its body only writes a
                // debug log.
                if (debugMode)
                    Log.d("RDCFramework", String.format("DepositModel: setSelectedAccountIndex member=%s sendRegistrationQuery", account.member));
            }
        }
    }
    /** rear endorsement test result */
    public RearEndorsementTest.EndorsementResult iuRearEndorsement = RearEndorsementTest.EndorsementResult.VIP_ENDORSEMENT_TEST_NOT_TESTED;
    public short endorsementThreshold = 100;
    /** Optional Vision API Endpoint and API Key parameters */
    public String visionApiUrl = null, visionApiKey = null;
    /** endorsement strings */
    public ArrayList<String> endorsements = new ArrayList<>();
    //endregion
    
    //region Settings persistent global variables
    public long depositId = 0;
    public String depositDisposition = null;
    public String depositDispositionMessage = null;
    /** settings such as the service URL paths */
    private final HashMap<String, String> dictSettings;

    /**
     * Returns null for a key that was never put; putSetting replaces any default set in the
     * constructor.
     */
    public String getSetting(final String key) {return dictSettings.get(key);}
    public void putSetting(final String key, final String value) {dictSettings.put(key, value);}
    
    /**
     * Field initializers run in text order before the constructor body, so applicationContext must
     * already be set here, and the DAO fields below rely on database being assigned first.
     */
    private final RDCDatabase database = RDCDatabase.getInstance(applicationContext);
    private final DepositDao depositDao = database.depositDao();
    /**
     * These static accessors take the model explicitly; the background tasks below pass either
     * this or the shared instance.
     */
    public static RDCDatabase getDatabase(DepositModel model) {return model.database;}
    public static DepositDao getDepositDao(DepositModel model) {return model.depositDao;}
    public static DepositHistoryDao getDepositHistoryDao(DepositModel model) {return model.depositHistoryDao;}
    public static DepositItemDao getDepositItemDao(DepositModel model) {return model.depositItemDao;}
    private final DepositItemDao depositItemDao = database.depositItemDao();
    private final DepositHistoryDao depositHistoryDao = database.depositHistoryDao();
    //endregion
    
    //region LiveData Getters
    public LiveData<Deposit> getDepositByMember(@Nullable DepositAccount account){return depositDao.getDepositByMember(account == null ? null : account.member);}
    public LiveData<List<DepositItem>> getItemsForDeposit(@Nullable DepositAccount account){return depositItemDao.selectItemsForDeposit(account == null ? null : account.member);}
    public LiveData<List<DepositHistory>> getDepositHistory(@Nullable DepositAccount account){return depositHistoryDao.selectHistoryForMember(account == null ? null : account.member);}
    @NonNull
    public LiveData<List<DepositAccount>> getDepositAccounts(){return depositAccounts;}
    @NonNull
    public LiveData<Integer> getSelectedAccountIndex(){return selectedAccountIndex;}
    @Nullable
    public LiveData<DepositAccount> getCurrentAccount(){return selectedAccount;}
    //endregion
    
    //region Init
    private static Context applicationContext;
    public Context getApplicationContext() {
        return applicationContext;
    }
    /**
     * Values assigned here override the field initializers, which run first.
     */
    public DepositModel() {
        // Starts the count at 0 so the first read is 0 rather than null.
        heldForReviewDepositCount.setValue(0);
        keyStore = new RDCKeyStore(applicationContext);
        depositAccounts = new MutableLiveData<>();
        depositAccounts.setValue(new ArrayList<>());
        // -1 marks no selection, matching the range check in setSelectedAccountIndex.
        selectedAccountIndex = new MutableLiveData<>(-1);
        selectedAccount = new MutableLiveData<>();
        endorsementThreshold = 100;
        visionApiUrl = null;
        visionApiKey = null;
        endorsements = new ArrayList<>();
        iuRearEndorsement = RearEndorsementTest.EndorsementResult.VIP_ENDORSEMENT_TEST_NOT_TESTED;
        depositId = 0;
        depositDisposition = null;
        depositDispositionMessage = null;
        dictSettings = new HashMap<>();
        // Default endpoint paths are relative; getSetting returns them and putSetting can replace
        // any of them.
        dictSettings.put("RDC_SETTING_URL_REGISTRATION_QUERY", "rdc/api/v2/dep_regquery.ashx");
        dictSettings.put("RDC_SETTING_URL_GET_EUA", "rdc/api/v2/dep_reggeteua.ashx");
        dictSettings.put("RDC_SETTING_URL_REGISTRATION_ACCEPT", "rdc/api/v2/dep_regaccept.ashx");
        dictSettings.put("RDC_SETTING_URL_DEPOSIT_INIT", "rdc/api/v2/dep_init.ashx");
        dictSettings.put("RDC_SETTING_URL_DEPOSIT_ITEM_UPDATE", "rdc/api/v2/dep_item_update.ashx");
        dictSettings.put("RDC_SETTING_URL_DEPOSIT_ITEM_DELETE", "rdc/api/v2/dep_item_delete.ashx");
        dictSettings.put("RDC_SETTING_URL_DEPOSIT_DELETE", "rdc/api/v2/dep_submitqueuedelete.ashx");
        dictSettings.put("RDC_SETTING_URL_DEPOSIT_COMMIT", "rdc/api/v2/dep_commit.ashx");
        dictSettings.put("RDC_SETTING_URL_HISTORY_QUERY", "rdc/api/v2/dep_historyaudit.ashx");
        dictSettings.put("RDC_SETTING_URL_REVIEW_REPORT", "rdc/api/v2/dep_reviewreport.ashx");
        dictSettings.put("RDC_SETTING_URL_REVIEW_DELETE", "rdc/api/v2/dep_reviewdelete.ashx");
        dictSettings.put("RDC_SETTING_URL_HISTORY_REPORT", "rdc/api/v2/dep_historyreport.ashx");
        // Pins start empty with no expiry.
        certificatePins = new ArrayList<>();
        certificatePinExpiry = null;
    }
    //endregion
    
    //region Methods
    public void setDepositAccounts(final ArrayList<DepositAccount> accounts) {
        // The given list is stored as is; the selection is not revisited, so selectedAccountIndex
        // and selectedAccount may still refer to the old list.
        depositAccounts.setValue(accounts);
    }
    public void deleteDepositAccounts() {
        // Clears the stored list in place without setValue, so observers are not notified, and a
        // list that was passed to setDepositAccounts is emptied as well.
        depositAccounts.getValue().clear();
    }
    public RDCKeyStore getKeyStore() {
        return keyStore;
    }
    
    /**
     * Queues deletion of all deposit and history rows and returns before they are gone; the catch
     * covers only a failure to submit the task.
     */
    public void deleteAll() {
        try {
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    getDepositDao(DepositModel.this).deleteAll();
                    getDepositHistoryDao(DepositModel.this).deleteAll();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void deleteDeposit(@NonNull final Deposit deposit) {
        try {
            // Works on the shared instance rather than this, both for the deletion and for the
            // field reset.
            final DepositModel model = DepositModel.sharedInstance();
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    if (model.debugMode) Log.d("RDCFramework", String.format("DepositModel: deleteDeposit %s", deposit.deposit.member));
                    getDepositDao(model).deleteDepositByMember(deposit.deposit.member);
                }
            });
            // The id and disposition fields are reset on the caller's thread right after queuing,
            // so they are cleared before the row deletion may have run.
            synchronized (DepositModel.class) {
                model.depositId = 0;
                model.depositDisposition = null;
                model.depositDispositionMessage = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The choice is made inside the background task. The completion runs on the disk IO thread,
     * and it never runs when deposit is null.
     */
    public void deleteDepositItem(final Deposit deposit, final DepositItem item, @NonNull final DepositModel.CompletionHandler completion) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                if (deposit == null) return;
                // Uses the item count of the deposit snapshot passed in, not a fresh query: two
                // items delete the given row, a single item is reset through resetDepositItem
                // rather than deleted.
                if (deposit.items.size() > 1) {
                    getDepositItemDao(DepositModel.sharedInstance()).delete(item);
                    completion.completion();
                }
                else {
                    if (debugMode) Log.d("RDCFramework", String.format("DepositModel: deleteDepositItem %d use resetDepositItem()", item.getItemId()));
                    getDepositItemDao(DepositModel.this).resetDepositItem(item.getMember(), item.getItemId());
                    completion.completion();
                }
            }
        });
    }
    
    /**
     * Deletes, in the background, the one history row matching the account's member and the given
     * id; account must be non-null.
     */
    public void deleteDepositHistoryItem(final DepositAccount account, final long id) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                getDepositHistoryDao(DepositModel.this).deleteDepositForMember(account.member, id);
            }
        });
    }
    
    public void clearHistory() {
        try {
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    // Reads the current account on the disk IO thread; when none is selected no
                    // rows are deleted, yet the held-for-review count is still reset.
                    DepositAccount account = getCurrentAccount().getValue();
                    if (account != null) getDepositHistoryDao(DepositModel.this).deleteAll(account.member);
                    synchronized (DepositModel.class) {
                        // postValue is needed because this runs off the main thread, where
                        // LiveData rejects setValue.
                        heldForReviewDepositCount.postValue(0);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Keeps the "CARUsability" flag in the front results in line with the two amounts. Equal
     * amounts remove it, and two different positive amounts add it once; if they differ and either
     * is zero or less, the results stay as they are. Example: 125 and 125 removes it, 125 and 152
     * adds it, 125 and 0 changes nothing. The comparison is exact equality.
     */
    public void checkCARUsability(DepositItem item) {
        if (item.getAmount() == item.getAmountCAR())
            item.getImageResultsFront().remove("CARUsability");
        else if (item.getAmountCAR() > 0 && item.getAmount() > 0 &&
                !item.getImageResultsFront().contains("CARUsability"))
        {
            item.addResultFront("CARUsability");
        }
    }
    
    /**
     * Reads the size of the black-and-white image, hashes it and checks it against the back image.
     * It then stores both images with that size, the hash and the front results in one DAO update,
     * all on the disk IO thread, where the item object is changed as well.
     */
    public void setFrontImages(final DepositItem item, final byte[] bw, final byte[] color) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                String md5;
                int w=0, h=0;
                DepositModel model = DepositModel.sharedInstance();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes only the bounds, so width and height are read without allocating pixels.
                options.inJustDecodeBounds = true;
                if (bw != null) {
                    BitmapFactory.decodeByteArray(bw, 0, bw.length, options);
                    w = options.outWidth;
                    h = options.outHeight;
                    md5 = VIPImageUtils.getHashMD5(bw);
                    // flag the back image when its size differs too much from the front image
                    if (item.isBackImagePresent() &&
                            (Math.abs(item.getHeightBack() - h) >= 100 ||
                                    Math.abs(item.getWidthBack() - w) >= 80) &&
                            item.getImageResultsBack().size() == 0)
                    {
                        // Example: a back of 1200x550 against a front of 1200x680 differs by 130
                        // in height, at least 100, so OutOfScale is added if the back has no
                        // results yet; a back of 1150x560 against 1200x600 differs by 50 and 40
                        // and is not flagged.
                        item.addResultBack("OutOfScale");
                    }
                }
                else
                    md5 = "";
                item.setWidthFront(w);
                item.setHeightFront(h);
                // The front rect is published to Q2ImageHolder from the background thread; with no
                // image it is 0 by 0.
                Q2ImageHolder.getInstance().setFrontImageRect(new Rect(0, 0, w, h));
                getDepositItemDao(model).updateFrontImageDataForItem(
                        item.getMember(), item.getItemId(), bw, color,
                        md5, w, h, ResultsConverters.fromArrayList(item.getImageResultsFront()));
            }
        });
    }
    
    /**
     * Follows the same steps as setFrontImages but without the scale check or results, so
     * OutOfScale is checked only when the front is set while a back image is already present.
     */
    public void setBackImages(final DepositItem item, final byte[] bw, final byte[] color) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                String md5;
                int w=0, h=0;
                DepositModel model = DepositModel.sharedInstance();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                if (bw != null) {
                    BitmapFactory.decodeByteArray(bw, 0, bw.length, options);
                    w = options.outWidth;
                    h = options.outHeight;
                    md5 = VIPImageUtils.getHashMD5(bw);
                }
                else
                    md5 = "";
                item.setWidthBack(w);
                item.setHeightBack(h);
                getDepositItemDao(model).updateBackImageDataForItem(
                        item.getMember(), item.getItemId(), bw, color,
                        md5, w, h);
            }
        });
    }
    
    /**
     * Loads the requested image bytes and decodes them in full when thumbWidth is 0 or less, or as
     * a thumbnail of that width otherwise. It delivers the bitmap on the main thread, null when no
     * bytes are stored; with a null callback the query and decode still run.
     */
    public void getBitmap(@NonNull final DepositItem item, final DepositItem.RDCImageType type, final int thumbWidth, final DepositItem.ImageBitmapCallback callback) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                byte[] imageData = null;
                switch (type) {
                    case FRONTBW:
                        imageData = getDepositItemDao(DepositModel.this).selectFrontImageForItem(item.getMember(), item.getItemId());
                        break;
                    case FRONTCOLOR:
                        imageData = getDepositItemDao(DepositModel.this).selectFrontImageColorForItem(item.getMember(), item.getItemId());
                        break;
                    case BACKBW:
                        imageData = getDepositItemDao(DepositModel.this).selectBackImageForItem(item.getMember(), item.getItemId());
                        break;
                    case BACKCOLOR:
                        imageData = getDepositItemDao(DepositModel.this).selectBackImageColorForItem(item.getMember(), item.getItemId());
                        break;
                }
                final Bitmap bitmap = imageData == null ? null : (thumbWidth <= 0 ? BitmapFactory.decodeByteArray(imageData, 0, imageData.length) : VIPImageUtils.getBitmapThumbFromBytes(imageData, thumbWidth));
                if (callback != null) {
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(bitmap);
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Queries on the caller's thread; the database is built without allowMainThreadQueries, so
     * Room rejects a call from the main thread with IllegalStateException.
     */
    public byte[] getImageSync(@NonNull final DepositItem item, final DepositItem.RDCImageType type) {
        switch (type) {
            case FRONTBW:
                return getDepositItemDao(this).selectFrontImageForItem(item.getMember(), item.getItemId());
            case FRONTCOLOR:
                return getDepositItemDao(this).selectFrontImageColorForItem(item.getMember(), item.getItemId());
            case BACKBW:
                return getDepositItemDao(this).selectBackImageForItem(item.getMember(), item.getItemId());
            case BACKCOLOR:
                return getDepositItemDao(this).selectBackImageColorForItem(item.getMember(), item.getItemId());
        }
        return null;
    }
    
    /**
     * A null deposit is checked inside the task, so the call still queues work; only the base row
     * object is passed to the DAO, and items are not written here.
     */
    public void updateDeposit(@Nullable final Deposit deposit) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                DepositModel model = DepositModel.sharedInstance();
                if (deposit == null) return;
                if (model.debugMode) Log.d("RDCFramework", String.format("DepositModel: updateDeposit %d", deposit.getDepositId()));
                getDepositDao(model).update(deposit.deposit);
            }
        });
    }
    
    /**
     * Reads the selected account on the caller's thread and queues nothing when none is selected.
     * The transaction makes the new deposit row for the member and its first item, numbered 1,
     * appear together or not at all.
     */
    public void insertDeposit() {
        final DepositAccount account = selectedAccount.getValue();
        if (account == null) return;
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                getDatabase(DepositModel.this).runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        if (debugMode) Log.d("RDCFramework", String.format("DepositModel: insertDeposit creating deposit for %s", account.member));
                        DepositBase deposit = new DepositBase(account.member, 0, "", "");
                        getDepositDao(DepositModel.this).insert(deposit);
                        getDepositItemDao(DepositModel.this).insertDepositItemImage(account.member, 1);
                    }
                });
            }
        });
    }
    
    /**
     * The new item id is one more than the last item's id in the given snapshot, for example items
     * 1 and 2 give 3. deposit.items must be non-empty, since the last element is read with
     * get(size - 1).
     */
    public void insertItemForDeposit(@Nullable final Deposit deposit) {
        final DepositAccount account = getCurrentAccount().getValue();
        if (deposit == null || account == null) return;
        if (debugMode) Log.d("RDCFramework", String.format("DepositModel: addItem %d", deposit.getDepositId()));
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                final List<DepositItem> items = deposit.items;
                final long itemId = items.get(items.size() - 1).getItemId() + 1;
                getDepositItemDao(DepositModel.this).insertDepositItemImage(account.member, itemId);
            }
        });
    }
    
    /**
     * Replaces the current account's history by deleting that member's rows and then inserting the
     * list; an account must be selected when the task runs.
     */
    public void insertDepositHistoryList(final List<DepositHistory> depositHistoryList) {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                getDepositHistoryDao(DepositModel.this).deleteAll(getCurrentAccount().getValue().member);
                getDepositHistoryDao(DepositModel.this).bulkInsert(depositHistoryList);
            }
        });
    }
    //endregion
}
