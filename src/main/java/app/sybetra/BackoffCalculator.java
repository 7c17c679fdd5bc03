/*
 * Computes a retry delay for a budget key: the budget from the subclass's map gives a base and a
 * cap, the delay grows by powers of three of the retry count, and the result is kept at least the
 * elapsed value and at most the cap.
 */
package app.sybetra;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import budget.BudgetKey;
import timing.Clock;

public abstract class BackoffCalculator {
    public final long backoffDelay(BudgetKey key, long now, int retryCount) {
        long elapsed = now - getClock().getTime();
        final BackendBudget budget = (BackendBudget) getBackendStates().get(key);

        final long baseDelay = budget.getBaseDelay();
        int exponent = retryCount - 1;

        long base = baseDelay > 1L ? baseDelay : 2L;

        // With base 1000 and retry 3, exponent 2 gives ln 10000 / ln 2000 ≈ 1.21, so about 10,905
        // before clamping.
        final double factor = Math.max(1.0, Math.log(10000.0) / Math.log(base * exponent));

        return Math.min(Math.max((long) (Math.pow(3.0, exponent) * baseDelay * factor), elapsed), budget.getMaxDelay());
    }

    public abstract Map getBackendStates();

    public abstract Clock getClock();

    public abstract static class BackendBudget {
        public abstract long getBaseDelay();

        public abstract long getMaxDelay();

        public abstract Set getFlags();

        public abstract static class Builder {

        }
    }

    public static class Snapshot {
        public HashMap stateMap = new HashMap<>();
        public Clock clock;
    }
}
