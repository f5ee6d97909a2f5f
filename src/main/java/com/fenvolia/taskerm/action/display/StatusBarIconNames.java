/*
 * Maps status bar icon slot ids to readable names for display, and falls back to the id itself
 * when a slot isn't listed. The table is filled once, in a static block, from a flat array of
 * alternating ids and names, and the private constructor keeps the class from being instantiated.
 * After class initialization the shared HashMap is only read, never written.
 */
package com.fenvolia.taskerm.action.display;

import java.util.HashMap;
import java.util.Map;

/**
 * Readable names of the status bar icon slots.
 */
public final class StatusBarIconNames {
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        // Kept as id, name, id, name so the loop below can step by two; the length must stay even,
        // since an odd length makes pairs[i + 1] run past the end on the last id and the class
        // then fails to initialize.
        String[] pairs = {
                "airplane", "Airplane Mode", "alarm_clock", "Alarm Clock", "battery", "Battery",
                "bluetooth", "Bluetooth", "cast", "Cast", "cdma_eri", "CDMA Roaming Indicator",
                "clock", "Clock", "com.samsung.rcs", "Samsung RCS", "data_connection", "Data Connection",
                "data_saver", "Data Saver", "ethernet", "Ethernet", "face", "Face Recognition",
                "felica_lock", "FeliCa Lock", "femtoicon", "Femtocell", "gesture", "Gestures",
                "glove", "Glove Mode", "gps", "GPS", "headset", "Headset", "hotspot", "Hotspot",
                "ime", "Input Method", "ims_volte", "IMS VoLTE", "keyguard_wakeup", "Keyguard Wake Up",
                "knox_container", "Knox Container", "lbs", "Location Based Services", "location", "Location",
                "managed_profile", "Work Profile", "mobile", "Mobile Signal", "mute", "Mute", "nfc", "NFC",
                "nfc_on", "NFC On", "phone_evdo_signal", "EVDO Signal", "phone_signal", "Phone Signal",
                "phone_signal_second_sub", "Second SIM Signal", "popup", "Pop-up", "power_saver", "Power Saver",
                "private_mode", "Private Mode", "rotate", "Rotation", "safezone", "Safe Zone", "secure", "Secure",
                "smart_bonding", "Smart Bonding", "smart_network", "Smart Network", "smart_scroll", "Smart Scroll",
                "speakerphone", "Speakerphone", "sync_active", "Sync Active", "sync_failing", "Sync Failing",
                "toddler", "Kids Mode", "tty", "TTY", "volte", "VoLTE", "volume", "Volume", "vowifi", "Wi-Fi Calling",
                "wearable_gear", "Wearable", "wifi", "Wi-Fi", "wifi_ap", "Wi-Fi Access Point",
                "wifi_oxygen", "Wi-Fi Oxygen", "wifi_p2p", "Wi-Fi Direct", "wimax", "WiMAX", "zen", "Do Not Disturb",
                "left_clock_position", "Clock (left)", "right_clock_position", "Clock (right)",
                "middle_clock_position", "Clock (middle)", "nw_booster", "Network Booster"
        };
        // For example, i = 0 maps airplane to Airplane Mode and i = 2 maps alarm_clock to Alarm
        // Clock; an id repeated later in the array would overwrite the earlier name.
        for (int i = 0; i < pairs.length; i += 2)
            NAMES.put(pairs[i], pairs[i + 1]);
    }

    private StatusBarIconNames() {
    }

    /** The name of the slot, or the id itself for an unknown one. */
    public static String getIconName(String iconId) {
        // A null id finds no entry in the HashMap, so it comes back as null.
        String name = NAMES.get(iconId);
        return name != null ? name : iconId;
    }
}
