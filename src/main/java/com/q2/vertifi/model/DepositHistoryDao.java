package com.q2.vertifi.model;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Data Accessor class for DepositHistory objects.
 */
public interface DepositHistoryDao {

    /**
     * Delete all deposit history records.
     * NOTE: This is database delete, not via DepositModel
     */
    void deleteAll();

    /**
     * Delete deposit by depositid and member.
     * @param depositid      the id to delete
     */
    int deleteDepositForMember(String member, long depositid);

    /**
     * Delete deposit history by member.
     * @param member the member name.
     */
    void deleteAll(String member);

    /**
     * Delete the given deposit history records.
     */
    void delete(DepositHistory... depositHistories);

    /**
     * The LiveData is raw, so its value type is unchecked and a wrong cast shows only when the
     * value is read.
     */
    LiveData selectHistoryForMember(String member);

    void insert(DepositHistory depositHistory);

    /**
     * This takes a whole list in one call, whereas insert takes a single record.
     */
    void bulkInsert(List<DepositHistory> depositList);

    /**
     * This accepts several records in one call.
     */
    void update(DepositHistory... depositHistories);
}
