// Stand-in for the LINE SDK's LoginButton widget (named only by ClickRouter).
package com.linecorp.linesdk.widget;

import android.view.View;

public final class LoginButton {
    public static void b(LoginButton button, View.OnClickListener listener, View view) {
    }
}
