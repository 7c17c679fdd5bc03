// Stand-in for datatransport's Clock (renamed timing.Clock).
package timing;

public interface Clock {
    long getTime();
}
