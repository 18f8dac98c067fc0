/*
 * Tracks one check item in a deposit: the entered and recognized amounts, a hash and size for each
 * side's image, and a list of result strings for each side. Results are classified only through
 * ResultsConverters.isWarning, and any entry that is not a warning counts as an error in the count
 * and has methods. A side counts as having an image only when both its width and height are
 * positive. calculateDiffs compares two item lists for a RecyclerView update, matching items by
 * itemId and then comparing the fields shown in the list.
 */
package com.q2.vertifi.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public class DepositItem {

    @NonNull
    private final String member; //primary key part
    private final long itemId; //primary key part

    private double amount; //check amount
    private double amountCAR; //recognized check amount

    //front
    private String frontHash; //hash of front image
    private int widthFront; //width of front image
    private int heightFront; //height of front image
    /**
     * Public and also returned directly by getImageResultsFront, so entries added straight to this
     * list skip the duplicate check done in addResultFront.
     */
    public ArrayList<String> resultsFront;

    //back
    private String backHash; //hash of back image
    private int widthBack; //width of back image
    private int heightBack; //height of back image
    public ArrayList<String> resultsBack;

    public interface ImageBitmapCallback {
        void callback(Bitmap bmp);
    }

    /**
     * Has one constant for each side, front and back, in each of the two forms, BW and COLOR.
     */
    public enum RDCImageType {
        FRONTBW, FRONTCOLOR, BACKBW, BACKCOLOR
    }

    /**
     * Starts the hashes as empty strings rather than null, so the equals calls in calculateDiffs
     * work on a new item. Sizes of 0 mean no image is present on either side.
     */
    public DepositItem(@NonNull String member, long itemId, double amount, double amountCAR) {
        this.member = member;
        this.itemId = itemId;
        this.amount = amount;
        this.amountCAR = amountCAR;
        this.frontHash = "";
        this.backHash = "";
        this.widthFront = 0;
        this.heightFront = 0;
        this.widthBack = 0;
        this.heightBack = 0;
        this.resultsFront = new ArrayList<>();
        this.resultsBack = new ArrayList<>();
    }

    /**
     * Copies both result lists, so later changes to the caller's lists do not reach this item. A
     * null list makes the ArrayList constructor throw NullPointerException.
     */
    public DepositItem(@NonNull String member, long itemId, double amount, double amountCAR, String frontHash, int widthFront, int heightFront, String backHash, int widthBack, int heightBack, ArrayList<String> resultsFront, ArrayList<String> resultsBack) {
        this.member = member;
        this.itemId = itemId;
        this.amount = amount;
        this.amountCAR = amountCAR;
        this.frontHash = frontHash;
        this.backHash = backHash;
        this.widthFront = widthFront;
        this.heightFront = heightFront;
        this.widthBack = widthBack;
        this.heightBack = heightBack;
        this.resultsFront = new ArrayList<String>(resultsFront);
        this.resultsBack = new ArrayList<String>(resultsBack);
    }

    /**
     * The callback reads both lists while the diff is being calculated, so neither list may change
     * until calculateDiff returns.
     */
    public static DiffUtil.DiffResult calculateDiffs(List<DepositItem> oldDepositItemList, List<DepositItem> depositItemList) {
        return DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Identity uses only itemId, so two items with the same itemId but different
                // members are treated as the same row.
                return oldDepositItemList.get(oldItemPosition).getItemId() == depositItemList.get(newItemPosition).getItemId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                final DepositItem newItem = depositItemList.get(newItemPosition);
                final DepositItem oldItem = oldDepositItemList.get(oldItemPosition);

                // Amounts are compared with ==, and amountCAR is not compared at all, so a change
                // in the recognized amount alone does not mark the contents as changed. The lists
                // are compared with equals, so order matters: ["a","b"] differs from ["b","a"].
                return (newItem.getItemId() == oldItem.getItemId())
                        && (newItem.getAmount() == oldItem.getAmount())
                        && (newItem.getFrontHash().equals(oldItem.getFrontHash()))
                        && (newItem.getBackHash().equals(oldItem.getBackHash()))
                        && (newItem.getHeightFront() == oldItem.getHeightFront())
                        && (newItem.getWidthFront() == oldItem.getWidthFront())
                        && (newItem.getHeightBack() == oldItem.getHeightBack())
                        && (newItem.getWidthBack() == oldItem.getWidthBack())
                        && (newItem.getImageResultsFront().equals(oldItem.getImageResultsFront()))
                        && (newItem.getImageResultsBack().equals(oldItem.getImageResultsBack()));


            }

            @Override
            public int getNewListSize() {
                return depositItemList.size();
            }

            @Override
            public int getOldListSize() {
                return oldDepositItemList.size();
            }
        });
    }

    /**
     * The contains check keeps each distinct result once, so adding the same string twice leaves
     * one entry; each call scans the whole list.
     */
    public void addResultBack(String backResult) {
        if (!resultsBack.contains(backResult)) {
            resultsBack.add(backResult);
        }
    }

    public void addResultFront(String frontResult) {
        if (!resultsFront.contains(frontResult)) {
            resultsFront.add(frontResult);
        }
    }

    public void clearResultsBack() {
        resultsBack.clear();
    }

    public void clearResultsFront() {
        resultsFront.clear();
    }

    /**
     * Counts the entries on both sides that are not warnings. For example, front ["w","e"] and
     * back ["e"], where only "w" is a warning, gives 2, and countWarnings gives 1. The two counts
     * always add up to the total number of entries.
     */
    public int countErrors() {
        int errCount = 0;

        for (String res : getImageResultsFront()) {
            if (!ResultsConverters.isWarning(res)) {
                errCount++;
            }
        }

        for (String res : getImageResultsBack()) {
            if (!ResultsConverters.isWarning(res)) {
                errCount++;
            }
        }

        return errCount;
    }

    public int countWarnings() {
        int warCount = 0;

        for (String res : getImageResultsFront()) {
            if (ResultsConverters.isWarning(res)) {
                warCount++;
            }
        }

        for (String res : getImageResultsBack()) {
            if (ResultsConverters.isWarning(res)) {
                warCount++;
            }
        }

        return warCount;
    }

    public double getAmount() {
        return amount;
    }

    public double getAmountCAR() {
        return amountCAR;
    }

    public String getBackHash() {
        return backHash;
    }

    public String getFrontHash() {
        return frontHash;
    }

    public int getHeightBack() {
        return heightBack;
    }

    public int getHeightFront() {
        return heightFront;
    }

    public ArrayList<String> getImageResultsBack() {
        return resultsBack;
    }

    public ArrayList<String> getImageResultsFront() {
        return resultsFront;
    }

    public long getItemId() {
        return itemId;
    }

    @NonNull
    public String getMember() {
        return member;
    }

    /**
     * The rectangle starts at the origin, so a width or height of 0 gives an empty Rect.
     */
    public Rect getRectBack() {
        return new Rect(0, 0, widthBack, heightBack);
    }

    public Rect getRectFront() {
        return new Rect(0, 0, widthFront, heightFront);
    }

    public int getWidthBack() {
        return widthBack;
    }

    public int getWidthFront() {
        return widthFront;
    }

    /**
     * Returns true at the first back result that is not a warning; an empty list gives false.
     */
    public boolean hasBackErrors() {
        for (String res : getImageResultsBack()) {
            if (!ResultsConverters.isWarning(res)) {
                return true;
            }
        }

        return false;
    }

    public boolean hasBackWarnings() {
        for (String res : getImageResultsBack()) {
            if (ResultsConverters.isWarning(res)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks the front list first and then the back list, stopping at the first non-warning entry
     * on either side.
     */
    public boolean hasErrors() {
        for (String res : getImageResultsFront()) {
            if (!ResultsConverters.isWarning(res)) {
                return true;
            }
        }

        for (String res : getImageResultsBack()) {
            if (!ResultsConverters.isWarning(res)) {
                return true;
            }
        }

        return false;
    }

    public boolean hasFrontErrors() {
        for (String res : getImageResultsFront()) {
            if (!ResultsConverters.isWarning(res)) {
                return true;
            }
        }

        return false;
    }

    public boolean hasFrontWarnings() {
        for (String res : getImageResultsFront()) {
            if (ResultsConverters.isWarning(res)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true as soon as any result on either side is a warning, and false when both lists
     * are empty.
     */
    public boolean hasWarnings() {
        for (String res : getImageResultsFront()) {
            if (ResultsConverters.isWarning(res)) {
                return true;
            }
        }

        for (String res : getImageResultsBack()) {
            if (ResultsConverters.isWarning(res)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Both dimensions must be positive, so a width of 640 with a height of 0 reports no back
     * image.
     */
    public boolean isBackImagePresent() {
        return ((widthBack > 0) && (heightBack > 0));
    }

    public boolean isFrontImagePresent() {
        return ((widthFront > 0) && (heightFront > 0));
    }

    /**
     * Setting an amount, hash or size leaves the result lists unchanged; results change only
     * through the add and clear methods or the public fields.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAmountCAR(double amountCAR) {
        this.amountCAR = amountCAR;
    }

    public void setBackHash(String backHash) {
        this.backHash = backHash;
    }

    public void setFrontHash(String frontHash) {
        this.frontHash = frontHash;
    }

    public void setHeightBack(int heightBack) {
        this.heightBack = heightBack;
    }

    public void setHeightFront(int heightFront) {
        this.heightFront = heightFront;
    }

    public void setWidthBack(int widthBack) {
        this.widthBack = widthBack;
    }

    public void setWidthFront(int widthFront) {
        this.widthFront = widthFront;
    }
}
