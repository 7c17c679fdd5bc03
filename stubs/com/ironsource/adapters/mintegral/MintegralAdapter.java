// Stand-in for ironSource's Mintegral adapter (named only by the R8 dispatcher files).
package com.ironsource.adapters.mintegral;

public final class MintegralAdapter {
    public static void e(String value, MintegralAdapter adapter) {
    }
}
