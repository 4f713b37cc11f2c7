package com.belvara.taofen8;

/**
 * Help, from the more tab: a plain screen showing its name.
 */
public class HelpActivity extends PlainActivity {
}
