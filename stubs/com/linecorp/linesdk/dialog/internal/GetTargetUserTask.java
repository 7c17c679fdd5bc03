// Stand-in for the LINE SDK's GetTargetUserTask (its NextAction is implemented by CallbackAdapter).
package com.linecorp.linesdk.dialog.internal;

import java.util.List;

public final class GetTargetUserTask {
    public interface NextAction {
        void run(List<TargetUser> targetUsers);
    }
}
