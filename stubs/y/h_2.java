// Stand-in for Glide's CircleCrop under its shrunk name.
package y;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class h_2 extends CircleCrop {
}
