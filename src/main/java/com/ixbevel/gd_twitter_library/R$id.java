/*
 * Declares an empty final class with no id constants.
 */
package com.ixbevel.gd_twitter_library;

public final class R$id {
}
