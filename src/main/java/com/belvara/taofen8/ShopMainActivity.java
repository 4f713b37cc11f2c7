package com.belvara.taofen8;

/**
 * The shop build's main screen, opened when shop_name is set: the same screen as MainActivity.
 */
public class ShopMainActivity extends MainActivity {
}
