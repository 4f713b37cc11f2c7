package com.belvara.taofen8;

/**
 * Shopping cart, from the my-fanli tab: a plain screen showing its name.
 */
public class TrolleyActivity extends PlainActivity {
}
