/*
 * Names three device conditions: unmetered network, idle and charging.
 */
package app.sybetra;

public enum Constraint {
    NETWORK_UNMETERED,

    DEVICE_IDLE,

    DEVICE_CHARGING
}
