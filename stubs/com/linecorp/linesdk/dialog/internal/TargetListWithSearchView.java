// Stand-in for the LINE SDK's TargetListWithSearchView (named only by CallbackAdapter).
package com.linecorp.linesdk.dialog.internal;

import java.util.List;

public final class TargetListWithSearchView {
    public void addTargetUsers(List<TargetUser> targetUsers) {
    }
}
