package com.belvara.taofen8;

/**
 * Tab 1 of the main screen: a plain screen showing its name.
 */
public class SearchActivity extends PlainActivity {
}
