package app.sybetra;

import persistence.EventRepository;

/**
 * What is needed to reschedule the contexts that still have stored events: the store (an
 * EventDatabase) and the scheduler each such context is handed to, at attempt 1.
 */
public final class PendingWorkScheduler {

    public final EventRepository store;
    public final UploadCoordinator.WorkScheduler workScheduler;

    public PendingWorkScheduler(EventRepository store, UploadCoordinator.WorkScheduler workScheduler) {
        this.store = store;
        this.workScheduler = workScheduler;
    }
}
