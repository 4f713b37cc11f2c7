package com.belvara.taofen8;

/**
 * The object the my-fanli page reaches as AliansBridge. The page calls no member of it.
 */
final class ProxyBridge {
}
