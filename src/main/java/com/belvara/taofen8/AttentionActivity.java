package com.belvara.taofen8;

/**
 * Tab 0 of the main screen: a plain screen showing its name.
 */
public class AttentionActivity extends PlainActivity {
}
