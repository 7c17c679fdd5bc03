// Stand-in for datatransport's SynchronizationGuard (renamed synchronization.Guard).
package synchronization;

public interface Guard {
    /** Runs the section under the guard; throws GuardException when the guard cannot be taken. */
    <T> T runCriticalSection(CriticalSection<T> section);
}
