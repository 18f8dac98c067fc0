/*
 * Holds one process-wide Rect with the front image's size, set by DepositModel.setFrontImages on
 * the disk IO thread.
 */
package com.q2.vertifi.model;

import android.graphics.Rect;

public class Q2ImageHolder {

    private Rect frontImageRect;

    private static Q2ImageHolder INSTANCE;

    /**
     * Created lazily without locking.
     */
    public static Q2ImageHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Q2ImageHolder();
        }
        return INSTANCE;
    }

    private Q2ImageHolder() {
    }

    public Rect getFrontImageRect() {
        return frontImageRect;
    }

    public void setFrontImageRect(Rect frontImageRect) {
        this.frontImageRect = frontImageRect;
    }
}
