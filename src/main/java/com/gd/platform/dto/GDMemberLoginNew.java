package com.gd.platform.dto;

/**
 * Response of the new phone/e-mail member login. Same layout as GDFreeLoginNew; lg.isAdmin marks
 * an account allowed to open the SDK debug mode.
 */
public class GDMemberLoginNew extends GDFreeLoginNew {
}
