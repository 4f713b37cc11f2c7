package com.belvara.taofen8;

/**
 * About the app, from the more tab: a plain screen showing its name.
 */
public class AboutActivity extends PlainActivity {
}
