// Stand-in for datatransport's SynchronizationException (renamed synchronization.GuardException).
package synchronization;

public class GuardException extends RuntimeException {
    public GuardException(String message, Throwable cause) {
        super(message, cause);
    }
}
