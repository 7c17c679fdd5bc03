package com.gd.gdcore.utils;

/**
 * Type of {@link com.gd.gdcore.annotation.GRes#type()}. Nothing in the tree uses @GRes, so no kind
 * is named yet.
 */
public enum ResType {
}
