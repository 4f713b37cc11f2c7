package com.belvara.taofen8;

/**
 * Unsettled orders, from the my-fanli tab: a plain screen showing its name.
 */
public class UnsettledOrderActivity extends PlainActivity {
}
