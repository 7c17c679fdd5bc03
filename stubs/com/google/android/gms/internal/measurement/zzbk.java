// Stand-in for an internal enum of the measurement SDK (renamed zzbk); a dead ActionUtil helper only reads name().
package com.google.android.gms.internal.measurement;

public enum zzbk {
}
