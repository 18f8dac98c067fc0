package com.q2.vertifi.model;

import androidx.annotation.NonNull;

/**
 * A representation of all previous deposits created by this user.
 * This is a reduced record, excluding items.
 */
public class DepositHistory {

    /**
     * Member is set once and must not be null. Every other field is public and may stay unset.
     */
    @NonNull
    public final String member;
    public long depositId;
    public int items; /* number of items (count) */
    public double amount; /* total amount of deposit */
    public String accountNumber; /* account number for deposit */
    public String notes;
    public String memo;
    public String depositStatus;
    public String releaseTimestamp;
    public String adminReleaseTimestamp;

    public DepositHistory(@NonNull String member) {
        this.member = member;
    }
}
