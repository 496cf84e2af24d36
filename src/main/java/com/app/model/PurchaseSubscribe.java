/*
 * Record of a subscription purchase: state, acknowledgment, purchase time, SKU, package name,
 * order id and token. The constructor sets all of them, and afterwards there are only getters. Two
 * source-retained annotations mark which String constants belong to state and to acknowledgment.
 * isAutoRenewing and isAcknowledged compare the fields against those constants, and equals
 * compares every field.
 */
package com.app.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PurchaseSubscribe {

    /**
     * Retained only in source and declaring no members, so it just labels where PURCHASED or
     * CANCELED is expected, with nothing checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PurchaseState {}
    public static final String PURCHASED = "PURCHASED";
    public static final String CANCELED = "CANCELED";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Acknowledgment {}
    public static final String ACKNOWLEDGED = "ACKNOWLEDGED";
    public static final String NOT_ACKNOWLEDGED = "NOT_ACKNOWLEDGED";

    private String mState;
    private String mAcknowledgment;
    private long mPurchaseTime;
    private String mSku;
    private String mPackageName;
    private String mOrderId;
    private String mToken;

    public PurchaseSubscribe(@PurchaseState String state,
                             @Acknowledgment String acknowledgment,
                             long purchaseTime,
                             String sku,
                             String packageName,
                             String orderId,
                             String token) {
        mState = state;
        mAcknowledgment = acknowledgment;
        mPurchaseTime = purchaseTime;
        mSku = sku;
        mPackageName = packageName;
        mOrderId = orderId;
        mToken = token;
    }

    public @PurchaseState String getState() {
        return mState;
    }

    public @Acknowledgment String getAcknowledgment() {
        return mAcknowledgment;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public String getSku() {
        return mSku;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Derived purely from state: PURCHASED gives true, and CANCELED or any other value gives
     * false. The state must be non-null.
     */
    public boolean isAutoRenewing() {
        return mState.equals(PURCHASED);
    }

    /**
     * True only for ACKNOWLEDGED, so NOT_ACKNOWLEDGED or any other string gives false. The
     * acknowledgment must be non-null.
     */
    public boolean isAcknowledged() {
        return mAcknowledgment.equals(ACKNOWLEDGED);
    }

    @Override
    public String toString() {
        // The token is left out of this text, although equals compares it.
        return "state=" + mState + " time=" + mPurchaseTime + " sku=" + mSku
                + " packageName=" + mPackageName + " orderId=" + mOrderId + " acknowledged=" + mAcknowledgment;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PurchaseSubscribe)) {
            return false;
        }
        PurchaseSubscribe otherObj = (PurchaseSubscribe) obj;
        // The ternary binds loosest, so any single difference yields false, and only a match on
        // all seven fields yields true. Every string getter must return non-null here.
        return !this.getState().equals(otherObj.getState()) ||
                !this.getAcknowledgment().equals(otherObj.getAcknowledgment()) ||
                !this.getOrderId().equals(otherObj.getOrderId()) ||
                !this.getPackageName().equals(otherObj.getPackageName()) ||
                !this.getSku().equals(otherObj.getSku()) ||
                !this.getToken().equals(otherObj.getToken()) ||
                this.getPurchaseTime() != otherObj.getPurchaseTime() ? false : true;
    }
}
