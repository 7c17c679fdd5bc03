// Stand-in for an R8-renamed ironSource SDK internal (named only by an unused ActionUtil helper).
package com.ironsource;

public final class x5 {
    public String b() {
        return null;
    }
}
