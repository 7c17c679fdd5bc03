package com.gd.platform.dto;

/**
 * Response of the new third-party login. Same layout as GDFreeLoginNew.
 */
public class GDThirdLoginNew extends GDFreeLoginNew {
}
