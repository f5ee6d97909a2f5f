package com.fenvolia.taskerm.action.display;

/** Display sizes, as factors of the current density: the items of the display size action's arg 0. */
public enum DensityScale {
    Smallest(0.75f), Smaller(0.85f), Default(1f), Larger(1.15f), Largest(1.3f);

    private final float factor;

    DensityScale(float factor) {
        this.factor = factor;
    }

    public float getFactor() {
        return factor;
    }
}
