/*
 * Declares an empty final class with no layout constants.
 */
package com.ixbevel.gd_twitter_library;

public final class R$layout {
}
