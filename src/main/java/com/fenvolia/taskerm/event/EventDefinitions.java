/*
 * Holds the event types by code and gives each one's editor hooks: get looks a code up, and
 * createEditor on the found type yields a HasArgsEditResult for an EventEdit. The three types are
 * added once, in the constructor. Each editor's hooks call into edit.helper, and only the NFC type
 * adds arg buttons, filling its two args from a tag through the edit's arg texts.
 */
package com.fenvolia.taskerm.event;

import com.fenvolia.taskerm.configurable.ConfigurableDefinitions;
import com.fenvolia.taskerm.helper.HasArgsEditResult;

import java.util.HashMap;
import java.util.Map;

import net.ixletro.android.taskerm.EventEdit;
import net.ixletro.android.taskerm.R;

/**
 * The event types whose editors do more than bind their args: the NFC tag (its id and content read
 * from a tag), the assistant (the Pixel squeeze setting it needs) and the volume long press (a
 * warning).
 */
public final class EventDefinitions implements ConfigurableDefinitions {
    public static final int NFC_TAG = 2092;
    public static final int ASSISTANT = 2093;
    public static final int VOLUME_LONG_PRESS = 2094;

    /**
     * One entry per code; adding a second type with the same code replaces the first.
     */
    private final Map<Integer, EventConfigurable<?, ?, ?, ?>> types = new HashMap<>();

    EventDefinitions() {
        // The two labels make args 0 and 1: the tag id and its content.
        add(new EventConfigurable<Object, Object, Object, Object>(NFC_TAG, R.string.pl_nfc_id, R.string.pl_nfc_content) {
            @Override
            public HasArgsEditResult createEditor(EventEdit edit) {
                return new HasArgsEditResult() {
                    @Override
                    public boolean hasArgButton(int argIndex) {
                        // Shows a button for arg indexes up to 1, the two labelled args.
                        return argIndex <= 1;
                    }

                    // Fills the arg from the next tag read
                    @Override
                    public void onArgButtonClick(int argIndex) {
                        // Index 0 reads the tag id; the other index with a button, 1, reads the
                        // content.
                        if (argIndex == 0)
                            edit.helper.setNfcIdText(edit.getArgTexts());
                        else
                            edit.helper.setNfcPayloadText(edit.getArgTexts());
                    }
                };
            }
        });
        add(new EventConfigurable<Object, Object, Object, Object>(ASSISTANT) {
            @Override
            public HasArgsEditResult createEditor(EventEdit edit) {
                return new HasArgsEditResult() {
                    @Override
                    public void configure() {
                        edit.helper.checkPixelAssistSqueeze();
                    }
                };
            }
        });
        add(new EventConfigurable<Object, Object, Object, Object>(VOLUME_LONG_PRESS) {
            @Override
            public HasArgsEditResult createEditor(EventEdit edit) {
                return new HasArgsEditResult() {
                    @Override
                    public void configure() {
                        edit.helper.showVolumeLongPressWarning();
                    }
                };
            }
        });
    }

    private void add(EventConfigurable<?, ?, ?, ?> type) {
        types.put(type.getCode(), type);
    }

    @Override
    public EventConfigurable<?, ?, ?, ?> get(int code) {
        // Null for a code no type was added under, e.g. any code other than 2092, 2093 or 2094.
        return types.get(code);
    }
}
