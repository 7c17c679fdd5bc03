// Stand-in for Glide's DownsampleStrategy under its shrunk name: the strategy constants the code uses.
package y;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class p_2 {
    private p_2() {
    }

    /** DownsampleStrategy.CENTER_INSIDE. */
    public static final DownsampleStrategy c = DownsampleStrategy.CENTER_INSIDE;
}
