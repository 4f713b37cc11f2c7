package com.belvara.taofen8;

/**
 * Search results, opened with the "keyword" launch extra: a plain screen showing its name.
 */
public class SearchResultActivity extends PlainActivity {
}
