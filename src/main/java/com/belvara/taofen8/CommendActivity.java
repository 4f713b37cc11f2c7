package com.belvara.taofen8;

/**
 * Recommend the app, from the more tab once logged in: a plain screen showing its name.
 */
public class CommendActivity extends PlainActivity {
}
