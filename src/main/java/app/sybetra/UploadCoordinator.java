package app.sybetra;

import android.content.Context;

import persistence.EventDatabase;
import persistence.EventRepository;
import synchronization.Guard;
import transport.DeliveryContext;

/**
 * Runs one upload attempt for the events stored under a delivery context. The store behind
 * eventRepository, metricsRepository and guard is an EventDatabase. This build has no delivery
 * backend, so a batch can never be sent: upload removes the context's stored events, the way an
 * event batch whose backend is unknown is discarded.
 */
public final class UploadCoordinator {

    /**
     * Schedules an upload attempt for a context; force asks for one even if an attempt is already
     * pending.
     */
    public interface WorkScheduler {
        void schedule(DeliveryContext context, int attempt, boolean force);
    }

    public final Context context;
    public final EventRepository eventRepository;
    public final EventRepository metricsRepository;
    public final Guard guard;
    public final WorkScheduler workScheduler;

    public UploadCoordinator(Context context, EventRepository eventRepository, EventRepository metricsRepository, Guard guard, WorkScheduler workScheduler) {
        this.context = context;
        this.eventRepository = eventRepository;
        this.metricsRepository = metricsRepository;
        this.guard = guard;
        this.workScheduler = workScheduler;
    }

    public void upload(DeliveryContext deliveryContext, int attempt) {
        final Iterable<?> eventIds = (Iterable<?>) guard.runCriticalSection(new ExecuteTask(this, deliveryContext, 1));
        if (eventIds == null || !eventIds.iterator().hasNext()) {
            return;
        }
        final EventDatabase store = (EventDatabase) eventRepository;
        guard.runCriticalSection(() -> {
            for (Object id : eventIds) {
                store.getDatabase().delete("events", "_id = ?", new String[]{String.valueOf(id)});
            }
            return null;
        });
    }
}
