// Stand-in for Unity LevelPlay's LevelPlayInitError (the stand-in's initialisation never fails).
package com.unity3d.mediation;

public final class LevelPlayInitError {
    private LevelPlayInitError() {
    }
}
