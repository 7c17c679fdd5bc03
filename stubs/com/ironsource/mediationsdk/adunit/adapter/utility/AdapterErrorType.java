// Stand-in for ironSource's AdapterErrorType (named only by the R8 dispatcher files).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public enum AdapterErrorType {
}
