/*
 * Product ids for the billing manager: four subscription SKUs and empty in-app lists, so the
 * in-app detail query and the consume path are skipped.
 */
package com.norvenor.kny.shimeji.purchase;

public final class BillingConstants {

    public static final String SKU_1_MONTH = "vip_1";
    public static final String SKU_3_MONTH = "vip_3";
    public static final String SKU_6_MONTH = "vip_6_fix";
    public static final String SKU_12_MONTH   = "vip_12";

    public static final String[]    SUBSCRIPTIONS_SKU    = { SKU_1_MONTH, SKU_3_MONTH, SKU_6_MONTH, SKU_12_MONTH };
    public static final String[]    IN_APP_SKU           = {};
    public static final String[]    IN_APP_CONSUME_SKU   = {};
}
