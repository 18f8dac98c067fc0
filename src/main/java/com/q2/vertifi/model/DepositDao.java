package com.q2.vertifi.model;

import androidx.lifecycle.LiveData;

/**
 * Data Accessor class for Deposit objects.
 * Defines both DepositBase and Deposit operations, with Deposit being a UI view.
 */
public abstract class DepositDao {

    /**
     * Delete all active deposits.
     * NOTE: This is database delete, not via DepositModel
     */
    public abstract void deleteAll();

    /**
     * Delete deposit by member.
     * @param member the member name.
     */
    public abstract void deleteDepositByMember(String member);

    /**
     * Delete the given deposit base records.
     */
    public abstract void delete(DepositBase... depositBases);

    /**
     * Get a deposit UI view by member ID.
     * @param member the member name.
     * @return LiveData reference to Deposit object.
     */
    public abstract LiveData<Deposit> getDepositByMember(String member);

    /**
     * Insert base record of deposit.
     * @param depositBase the base deposit to insert.
     */
    public abstract void insert(DepositBase depositBase);

    /**
     * Update deposit base record.
     * @param depositBase the deposit to update.
     */
    public abstract void update(DepositBase depositBase);


}
