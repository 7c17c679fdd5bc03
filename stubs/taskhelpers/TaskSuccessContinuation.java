// Stand-in for Remote Config's merged continuation (renamed) that drops a finished step's result.
package taskhelpers;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class TaskSuccessContinuation implements SuccessContinuation<Object, Object> {
    public TaskSuccessContinuation(int kind) {
    }

    @Override
    public Task<Object> then(Object unused) {
        return Tasks.forResult(null);
    }
}
