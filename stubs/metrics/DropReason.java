// Stand-in for datatransport's LogEventDropped.Reason (renamed metrics.DropReason); the ordinal is the stored value.
package metrics;

public enum DropReason {
    REASON_UNKNOWN,
    MESSAGE_TOO_OLD;

    public static DropReason forNumber(int number) {
        DropReason[] values = values();
        return number >= 0 && number < values.length ? values[number] : REASON_UNKNOWN;
    }
}
