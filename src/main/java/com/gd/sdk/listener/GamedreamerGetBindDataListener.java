package com.gd.sdk.listener;

import java.util.ArrayList;

/**
 * The account channels the player has bound and those still free to bind.
 */
public interface GamedreamerGetBindDataListener {
    void onResult(ArrayList<String> bound, ArrayList<String> unbound);
}
