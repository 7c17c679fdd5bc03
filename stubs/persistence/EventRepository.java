// Stand-in for datatransport's EventStore (renamed persistence.EventRepository).
package persistence;

public interface EventRepository {
}
