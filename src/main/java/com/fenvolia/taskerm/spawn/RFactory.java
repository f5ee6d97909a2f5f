package com.fenvolia.taskerm.spawn;

/**
 * Resource ids of the factory-built app. Its raw resources take the place of the manifest's xml
 * resources, in id order.
 */
public final class RFactory {
    public static final class raw {
        public static final int device_admin = 0x7f100000;
        public static final int widget_provider = 0x7f100001;
        public static final int widget_provider_timer = 0x7f100002;
    }
}
