/*
 * Builds one Room database named "RDC" on demand and exposes its three DAOs to DepositModel.
 */
package com.q2.vertifi.model;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class RDCDatabase extends RoomDatabase {
    
    // For Singleton instantiation
    private static final String DATABASE_NAME = "RDC";
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile RDCDatabase sInstance;
    
    /**
     * Drops the reference without closing the database; the next getInstance builds a new one.
     */
    public static void release() {synchronized (RDCDatabase.class) {sInstance=null;}}
    
    
    public static RDCDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RDCDatabase.class) {
                if (sInstance == null) {
                    // Destructive fallback drops and recreates tables on a schema change without a
                    // migration, losing stored deposits.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), RDCDatabase.class, DATABASE_NAME).fallbackToDestructiveMigration().build();
                }
            }
        }
        return sInstance;
    }
    
    public abstract DepositDao depositDao();
    public abstract DepositItemDao depositItemDao();
    public abstract DepositHistoryDao depositHistoryDao();
    
}
