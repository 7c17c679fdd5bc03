/*
 * Lists four repeat choices: none, daily, weekly and monthly.
 */
package com.gd.sdk;

public enum GDRepeatType {
    NONE,
    DAILY,
    WEEKLY,
    MONTHLY
}
