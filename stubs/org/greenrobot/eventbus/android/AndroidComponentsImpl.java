/* Stand-in: the bus's Android part, which BaseAgent touches to check it is present. */
package org.greenrobot.eventbus.android;

public class AndroidComponentsImpl {
    public static final boolean c = true;
}
