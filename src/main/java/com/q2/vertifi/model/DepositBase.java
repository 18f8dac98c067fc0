/*
 * Holds the top-level deposit row. Member and notes are fixed at construction, while the deposit
 * id and memo can be changed later.
 */
package com.q2.vertifi.model;

import androidx.annotation.NonNull;

/**
 * Model class for top-level deposit record.
 */
public class DepositBase {
    private String memo;
    private long depositId;
    private final String notes;

    /**
     * Also the value used to find this row in updates and deletes by member.
     */
    @NonNull
    public final String member;

    public DepositBase(@NonNull String member, long depositId, String memo, String notes) {
        this.member = member;
        this.depositId = depositId;
        this.memo = memo;
        this.notes = notes;
    }

    public long getDepositId() {
        return depositId;
    }

    @NonNull
    public String getMember() {
        return member;
    }

    public String getMemo() {
        return memo;
    }

    public String getNotes() {
        return notes;
    }

    public void setDepositId(long depositId) {
        this.depositId = depositId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
