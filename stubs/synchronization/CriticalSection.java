// Stand-in for datatransport's SynchronizationGuard.CriticalSection (renamed synchronization.CriticalSection).
package synchronization;

public interface CriticalSection<T> {
    T execute();
}
