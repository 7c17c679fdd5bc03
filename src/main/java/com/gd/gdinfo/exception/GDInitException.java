package com.gd.gdinfo.exception;

/**
 * GDInfo.init was given no context.
 */
public class GDInitException extends Exception {

    public GDInitException() {
        super("context is null");
    }
}
