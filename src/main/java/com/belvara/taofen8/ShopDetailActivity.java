package com.belvara.taofen8;

/**
 * A shop page, opened with the "pageArgument" launch extra: a plain screen showing its name.
 */
public class ShopDetailActivity extends PlainActivity {
}
