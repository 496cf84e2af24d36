package com.app.tools.billing;

/**
 * Gives the product id (SKU) of the subscription offered to the user; empty when none is known.
 */
public interface SkuReader {
    String getSku();
}
