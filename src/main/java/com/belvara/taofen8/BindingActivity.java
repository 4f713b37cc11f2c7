package com.belvara.taofen8;

/**
 * Account binding, from the more tab: a plain screen showing its name.
 */
public class BindingActivity extends PlainActivity {
}
