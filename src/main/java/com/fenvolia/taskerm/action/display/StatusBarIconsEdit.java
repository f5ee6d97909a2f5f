/*
 * Edits which status bar icons to hide. It offers a fixed list of icon slot ids in a
 * multiple-choice dialog, labelling each with the name from StatusBarIconNames while storing the
 * raw id. Every field is always visible, and configure shows a tip after the base setup.
 */
package com.fenvolia.taskerm.action.display;

import java.util.ArrayList;
import java.util.List;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.R;

import org.jetbrains.annotations.NotNull;

import com.fenvolia.taskerm.action.setting.SettingActionBase;
import com.fenvolia.taskerm.action.setting.SettingEdit;
import com.fenvolia.taskerm.helper.ActionEditHelper;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.ChoiceItem;
import com.fenvolia.taskerm.helper.actions.ActionArgs;

public final class StatusBarIconsEdit extends SettingEdit<StatusBarIconsInput> {

    @Override
    public boolean isAlwaysVisible(int requirementId) {
        // Visibility does not depend on any other field, whatever the requirement id.
        return true;
    }

    @Override
    public void configure(@NotNull Configurable config) {
        super.configure(config);
        ActionEditResult.showTip(this, R.string.tip_status_bar_icons, 0, 2, null);
    }

    @Override
    public void addIconsToHide(@NotNull ActionArgs<Configurable> actionArgs, @NotNull ActionEditHelper<?, ?, ?, ?, ?> actionEditHelper, @NotNull StatusBarIconsInput input) {
        // These ids are the values stored and later passed to the action; their order here is the
        // order shown to the user.
        List<String> iconIds = kotlin.collections.CollectionsKt.listOf(new String[]{"airplane", "alarm_clock", "battery", "bluetooth", "cast", "cdma_eri", "clock", "com.samsung.rcs", "data_connection", "data_saver", "ethernet", "face", "felica_lock", "femtoicon", "gesture", "glove", "gps", "headset", "hotspot", "ime", "ims_volte", "keyguard_wakeup", "knox_container", "lbs", "location", "managed_profile", "mobile", "mute", "nfc", "nfc_on", "phone_evdo_signal", "phone_signal", "phone_signal_second_sub", "popup", "power_saver", "private_mode", "rotate", "safezone", "secure", "smart_bonding", "smart_network", "smart_scroll", "speakerphone", "sync_active", "sync_failing", "toddler", "tty", "volte", "volume", "vowifi", "wearable_gear", "wifi", "wifi_ap", "wifi_oxygen", "wifi_p2p", "wimax", "zen", "left_clock_position", "right_clock_position", "middle_clock_position", "nw_booster"});
        // collectionSizeOrDefault only presizes the list to the number of ids.
        List<StatusBarIcon> allAvailableIcons = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iconIds, 10));
        for (String iconId : iconIds) {
            allAvailableIcons.add(new StatusBarIcon(iconId));
        }
        // The icons already held by the input are preselected, so reopening the editor keeps
        // earlier choices.
        ActionEditResult.selectMultipleChoices(this, allAvailableIcons, R.string.dt_icon_to_hide, actionArgs.getConfigurable(), actionEditHelper, input.getIconsToHide(), null, false, null, null, 240, null);
    }

    /**
     * Pairs a stored id with its display name: toString gives the label shown in the list, and
     * getIconId gives the value that is saved.
     */
    private static final class StatusBarIcon implements ChoiceItem {
        private final String iconId;
        private final String iconName;

        public StatusBarIcon(String iconId, String iconName) {
            this.iconId = iconId;
            this.iconName = iconName;
        }

        @Override
        public String getIconId() {
            return this.iconId;
        }

        /**
         * The display name is looked up once, when the item is built.
         */
        public StatusBarIcon(String iconID) {
            this(iconID, StatusBarIconNames.getIconName(iconID));
        }

        @Override
        public String toString() {
            return this.iconName;
        }
    }

    public StatusBarIconsEdit(@NotNull ActionEdit actionEdit, @NotNull SettingActionBase<StatusBarIconsInput> actionBase) {
        super(actionEdit, actionBase);
    }
}
