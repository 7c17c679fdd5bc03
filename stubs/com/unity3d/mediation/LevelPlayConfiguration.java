// Stand-in for Unity LevelPlay's LevelPlayConfiguration.
package com.unity3d.mediation;

public final class LevelPlayConfiguration {
    LevelPlayConfiguration() {
    }
}
