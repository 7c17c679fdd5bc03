package app.sybetra;

import synchronization.CriticalSection;
import transport.DeliveryContext;

/**
 * Run under the guard when the device is offline: the attempt is handed back to the scheduler as
 * the next attempt number, so attempt 2 is retried as attempt 3.
 */
public final class OfflineRetry implements CriticalSection<Object> {
    public final UploadCoordinator owner;
    public final DeliveryContext item;
    public final int attempt;

    public OfflineRetry(UploadCoordinator owner, DeliveryContext item, int attempt) {
        this.owner = owner;
        this.item = item;
        this.attempt = attempt;
    }

    @Override
    public Object execute() {
        owner.workScheduler.schedule(item, attempt + 1, false);
        return null;
    }
}
