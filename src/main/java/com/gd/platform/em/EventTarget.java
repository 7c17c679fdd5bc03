package com.gd.platform.em;

/**
 * Event目标.
 */
public enum EventTarget {
    /**
     * 目标为全部目标。
     */
    ALL,
    /**
     * 目标为SDK。
     */
    PLATFORM
}
