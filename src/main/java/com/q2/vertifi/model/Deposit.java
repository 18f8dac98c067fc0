/*
 * Pairs one DepositBase record with its DepositItem list and derives the figures the screen needs
 * from them. These are the total amount, the item count, the deposit id and whether the deposit
 * may be submitted. canSubmit also reads registration status and the selected account index from
 * the shared DepositModel instance. The initialized flag is static, so it is shared by every
 * Deposit.
 */
package com.q2.vertifi.model;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Model object for UI, including both DepositBase record and list of DepositItem records.
 */
public class Deposit {

    /**
     * Static, so setInitialized on any instance changes what isInitialized reports for all
     * instances.
     */
    private static boolean initialized;
    public DepositBase deposit;
    public List<DepositItem> items;

    public Deposit() {
    }

    /**
     * Every check must pass: at least one item, a REGISTERED status, a non-null selected index of
     * 0 or more, and each item with a nonzero amount, both images and no errors. For example,
     * items of 10.0 and 0.0 return false.
     */
    public boolean canSubmit() {
        boolean bHasItems = items.size() > 0;
        if (!bHasItems) {
            return false;
        }
        DepositModel model = DepositModel.sharedInstance();
        if (model.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED) {
            return false;
        }
        LiveData<Integer> selAcctIndex = model.getSelectedAccountIndex();
        if (selAcctIndex.getValue() == null || selAcctIndex.getValue() < 0) {
            return false;
        }
        for (DepositItem item : items) {
            if (item.getAmount() == 0.0 || !item.isFrontImagePresent() || !item.isBackImagePresent()
                    || item.hasErrors()) {
                return false;
            }
        }
        return bHasItems;
    }

    public double getDepositAmount() {
        double depositTotal = 0.0;
        // Plain double sum, so 0.1 + 0.2 gives 0.30000000000000004 rather than exactly 0.3.
        for (DepositItem depositItem : items) {
            depositTotal += depositItem.getAmount();
        }
        return depositTotal;
    }

    public int getDepositCount() {
        return items.size();
    }

    public long getDepositId() {
        // A missing base record reads as id 0.
        return (deposit == null) ? 0 : deposit.getDepositId();
    }

    public void setDepositId(long depositId) {
        // With no base record the new id is silently dropped.
        if (deposit == null) return;
        deposit.setDepositId(depositId);
    }

    public DepositItem getItemWithItemId(long itemid) {
        // Linear scan that returns the first item with a matching id, or null when none matches.
        for (DepositItem item : items) {
            if (item.getItemId() == itemid) {
                return item;
            }
        }
        return null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        Deposit.initialized = initialized;
    }
}
