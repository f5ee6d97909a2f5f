/*
 * Holds one shared provider. Each getController call builds a fresh DensityController rather than
 * reusing one.
 */
package com.fenvolia.taskerm.density;

import com.fenvolia.taskerm.util.AppContextProvider;

/**
 * Hands out the app's DensityController.
 */
public final class DensityControllerProvider {
    public static final DensityControllerProvider instance = new DensityControllerProvider();

    private DensityControllerProvider() {
    }

    public DensityController getController() {
        // The context comes from AppContextProvider, called with "density".
        return new DensityController(AppContextProvider.getContext("density"));
    }
}
