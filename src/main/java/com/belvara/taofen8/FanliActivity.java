package com.belvara.taofen8;

/**
 * Fanli orders, from the my-fanli tab: a plain screen showing its name.
 */
public class FanliActivity extends PlainActivity {
}
