package com.belvara.taofen8;

/**
 * Feedback, from the more tab: a plain screen showing its name.
 */
public class FeedbackActivity extends PlainActivity {
}
