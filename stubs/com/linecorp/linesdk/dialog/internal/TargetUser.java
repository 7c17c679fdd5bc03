// Stand-in for the LINE SDK's TargetUser (named only by ClickRouter and CallbackAdapter).
package com.linecorp.linesdk.dialog.internal;

public final class TargetUser {
}
