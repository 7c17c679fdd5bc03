package com.gd.platform.dto;

/**
 * Response of the new guest login. Same layout as GDFreeLoginNew; lg.showid and lg.randomPwd are
 * the generated guest credentials.
 */
public class GDTourLoginNew extends GDFreeLoginNew {
}
