/*
 * Declares storage operations for deposit items and their images, each addressed by member and
 * itemId, with a few concrete methods that call abstract ones in a fixed order. Each side's data
 * is written in two steps, first the image bytes and then the hash and size. The front info step
 * also takes results, while back results are written separately through updateBackResults. Item
 * lists, the total amount and the item count are read per member as LiveData.
 */
package com.q2.vertifi.model;

import androidx.lifecycle.LiveData;

import java.util.List;

public abstract class DepositItemDao {
    /* General */
    //resets the item data and images for an entry
    public void resetDepositItem(String member, long itemId) {
        // Clears the images first and then the item data, for the same member and itemId.
        clearImagesForItem(member, itemId);
        clearItem(member, itemId);
    }

    //adds a placeholder item and its image for an entry
    public void insertDepositItemImage(String member, long itemId) {
        // The placeholder has zero amounts, empty hashes and zero sizes, so isFrontImagePresent
        // and isBackImagePresent both return false, and all four image arrays are null.
        DepositItem item = new DepositItem(member, itemId, 0.0, 0.0);
        DepositImage image = new DepositImage(member, itemId);
        insert(item);
        insertImage(image);
    }


    public abstract void delete(DepositItem... item);

    public abstract void insert(DepositItem item);

    public abstract void update(DepositItem... item);

    public abstract void clearImagesForItem(String member, long itemId);

    public abstract void clearItem(String member, long itemId);

    //Front Image
    public abstract void updateFrontImageInfoForItem(String member, long itemId, String hash, int width, int height, String results);

    public abstract void updateFrontImagesForItem(String member, long itemId, byte[] imageFront, byte[] imageFrontColor);

    /**
     * Writes the image bytes before the hash, size and results, with the same member and itemId
     * for both calls.
     */
    public void updateFrontImageDataForItem(String member, long itemId, byte[] imageFront, byte[] imageFrontColor, String hash, int width, int height, String results) {
        updateFrontImagesForItem(member, itemId, imageFront, imageFrontColor);
        updateFrontImageInfoForItem(member, itemId, hash, width, height, results);
    }

    public abstract byte[] selectFrontImageForItem(String member, long itemId);

    public abstract byte[] selectFrontImageColorForItem(String member, long itemId);

    //Back Image Data
    public abstract void updateBackImageInfoForItem(String member, long itemId, String hash, int width, int height);

    public abstract void updateBackImagesForItem(String member, long itemId, byte[] imageBack, byte[] imageBackColor);

    /**
     * Unlike the front path, this takes no results; back results are stored through
     * updateBackResults.
     */
    public void updateBackImageDataForItem(String member, long itemId, byte[] imageBack, byte[] imageBackColor, String hash, int width, int height) {
        updateBackImagesForItem(member, itemId, imageBack, imageBackColor);
        updateBackImageInfoForItem(member, itemId, hash, width, height);
    }

    public abstract byte[] selectBackImageForItem(String member, long itemId);

    public abstract byte[] selectBackImageColorForItem(String member, long itemId);

    //Result Data
    public abstract void updateFrontAmountResults(String member, long itemId, double amount, double amountCar, String results);

    public abstract void updateBackResults(String member, long itemId, String results);

    /**
     * Returns LiveData, so callers observe the member's item list rather than reading it once.
     */
    public abstract LiveData<List<DepositItem>> selectItemsForDeposit(String member);

    public abstract LiveData<Double> amountItemsForDeposit(String member);

    public abstract LiveData<Integer> countItemsForDeposit(String member);

    public abstract void insertImage(DepositImage image);
}
