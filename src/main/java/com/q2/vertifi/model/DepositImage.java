/*
 * Holds the four image byte arrays of one deposit item, a front and a back in two forms each,
 * under a member and itemId that are fixed at construction. Each image starts null and is set on
 * its own; getters and setters pass the arrays by reference, so changing a returned array also
 * changes this object.
 */
package com.q2.vertifi.model;

import androidx.annotation.NonNull;

public class DepositImage {
    public static final int VIP_COLOR_IMAGE_JPG_QUALITY = 30;

    @NonNull
    private final String member; //primary key part
    private final long itemId; //primary key part
    private byte[] imageFront; //deposit check front
    private byte[] imageFrontColor; //deposit check front color
    private byte[] imageBack; //deposit check back
    private byte[] imageBackColor; //deposit check back color

    /**
     * Creates an entry with no images; each getter returns null until its setter is called.
     */
    public DepositImage(@NonNull String member, long itemId) {
        this.member = member;
        this.itemId = itemId;
        this.imageFront = null;
        this.imageFrontColor = null;
        this.imageBack = null;
        this.imageBackColor = null;
    }

    public byte[] getImageBack() {
        return imageBack;
    }

    public byte[] getImageBackColor() {
        return imageBackColor;
    }

    public byte[] getImageFront() {
        return imageFront;
    }

    public byte[] getImageFrontColor() {
        return imageFrontColor;
    }

    public long getItemId() {
        return itemId;
    }

    @NonNull
    public String getMember() {
        return member;
    }

    public void setImageBack(byte[] imageBack) {
        this.imageBack = imageBack;
    }

    public void setImageBackColor(byte[] imageBackColor) {
        this.imageBackColor = imageBackColor;
    }

    public void setImageFront(byte[] imageFront) {
        this.imageFront = imageFront;
    }

    public void setImageFrontColor(byte[] imageFrontColor) {
        this.imageFrontColor = imageFrontColor;
    }
}
