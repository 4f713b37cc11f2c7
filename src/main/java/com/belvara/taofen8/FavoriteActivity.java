package com.belvara.taofen8;

/**
 * Favourites, from the my-fanli tab: a plain screen showing its name.
 */
public class FavoriteActivity extends PlainActivity {
}
