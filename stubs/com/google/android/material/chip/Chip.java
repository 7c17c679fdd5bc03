// Stand-in for Material's Chip (a plain CheckBox): only its checked-change step.
package com.google.android.material.chip;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class Chip extends CheckBox {
    public Chip(Context context) {
        super(context);
    }

    /**
     * Runs when the chip's checked state changes. A plain CheckBox already shows the state and
     * calls its own listener, so nothing is left to do here.
     */
    public static void a(Chip chip, CompoundButton button, boolean checked) {
    }
}
