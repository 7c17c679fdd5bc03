// Stand-in for Glide's RequestManager under a shrunk name (the code never names it); hands on to the real one.
package com.bumptech.glide;

public final class m_2 {
    private final RequestManager manager;

    m_2(RequestManager manager) {
        this.manager = manager;
    }

    /** A request for the image at the URL or path (RequestManager.load). */
    public l_2 j(String model) {
        return new l_2(manager.load(model));
    }
}
