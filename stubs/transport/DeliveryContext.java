// Stand-in for datatransport's TransportContext (renamed transport.DeliveryContext).
package transport;

import budget.BudgetKey;

/**
 * Public fields replace the library's getters and builder.
 */
public final class DeliveryContext {
    public final String backendName;
    public final BudgetKey priority;
    public final byte[] extras;

    public DeliveryContext(String backendName, BudgetKey priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }
}
