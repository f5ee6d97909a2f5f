/*
 * Exposes the device's Material You system palette as output values: five palettes (accent1,
 * accent2, accent3, neutral1, neutral2) with thirteen tones each, namely 0, 10, 50, then 100 to
 * 1000 in hundreds. Each annotated color getter passes one platform color resource to getHex,
 * which formats it through BundleUtils.colorResToHex using the stored context and hashtag flag.
 * Nothing is cached, so every color getter call looks the color up again. Both fields are set once
 * by the constructor and never change.
 */
package com.fenvolia.taskerm.action.system;

import android.content.Context;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;
import com.fenvolia.taskerm.util.BundleUtils;

import net.ixletro.android.taskerm.R;

@TaskerOutputObject(varPrefix = "my")
public final class OutputGetMaterialYouColors {

    /**
     * Context used for every color lookup, held for the life of this object.
     */
    private final Context context;
    /**
     * Set at construction and forwarded unchanged to every hex conversion, so all 65 values share
     * one hashtag setting.
     */
    private final boolean withHashTags;

    public OutputGetMaterialYouColors(Context context, boolean withHashTags) {
        this.context = context;
        this.withHashTags = withHashTags;
    }

    /**
     * Plain accessor; unlike the color getters it carries no output annotation.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Returns the constructor's flag, for example true when the action's option was left unset.
     */
    public boolean getWithHashTags() {
        return withHashTags;
    }

    /**
     * Single funnel for all color getters. The resource id, the stored context and the hashtag
     * flag go to BundleUtils.colorResToHex, and its string is returned unchanged, so formatting
     * changes belong there, not in the getters.
     */
    private String getHex(int color) {
        return BundleUtils.colorResToHex(color, context, withHashTags);
    }

    @TaskerOutputVariable(
            name = "accent1_0",
            labelResId = R.string.pl_accent_1_0,
            htmlLabelResId = R.string.accent_1_0_description
    )
    public String getAccent1_0() {
        // Tone 0 of the first accent palette, the lightest end of its scale.
        return getHex(android.R.color.system_accent1_0);
    }

    @TaskerOutputVariable(
            name = "accent1_10",
            labelResId = R.string.pl_accent_1_10,
            htmlLabelResId = R.string.accent_1_10_description
    )
    public String getAccent1_10() {
        // Tone 10 of accent1; the annotation name, label and description all share this suffix.
        return getHex(android.R.color.system_accent1_10);
    }

    @TaskerOutputVariable(
            name = "accent1_50",
            labelResId = R.string.pl_accent_1_50,
            htmlLabelResId = R.string.accent_1_50_description
    )
    public String getAccent1_50() {
        // Tone 50 of accent1, the step between 10 and 100.
        return getHex(android.R.color.system_accent1_50);
    }

    @TaskerOutputVariable(
            name = "accent1_100",
            labelResId = R.string.pl_accent_1_100,
            htmlLabelResId = R.string.accent_1_100_description
    )
    public String getAccent1_100() {
        // Tone 100 of accent1, from where the scale advances in steps of one hundred.
        return getHex(android.R.color.system_accent1_100);
    }

    @TaskerOutputVariable(
            name = "accent1_200",
            labelResId = R.string.pl_accent_1_200,
            htmlLabelResId = R.string.accent_1_200_description
    )
    public String getAccent1_200() {
        // Tone 200 of accent1, looked up afresh on every call.
        return getHex(android.R.color.system_accent1_200);
    }

    @TaskerOutputVariable(
            name = "accent1_300",
            labelResId = R.string.pl_accent_1_300,
            htmlLabelResId = R.string.accent_1_300_description
    )
    public String getAccent1_300() {
        // Tone 300 of accent1; these android.R.color system entries exist from API level 31
        // onward.
        return getHex(android.R.color.system_accent1_300);
    }

    @TaskerOutputVariable(
            name = "accent1_400",
            labelResId = R.string.pl_accent_1_400,
            htmlLabelResId = R.string.accent_1_400_description
    )
    public String getAccent1_400() {
        // Tone 400 of accent1, resolved through the stored context.
        return getHex(android.R.color.system_accent1_400);
    }

    @TaskerOutputVariable(
            name = "accent1_500",
            labelResId = R.string.pl_accent_1_500,
            htmlLabelResId = R.string.accent_1_500_description
    )
    public String getAccent1_500() {
        // Tone 500 of accent1, the midpoint of the 0 to 1000 scale.
        return getHex(android.R.color.system_accent1_500);
    }

    @TaskerOutputVariable(
            name = "accent1_600",
            labelResId = R.string.pl_accent_1_600,
            htmlLabelResId = R.string.accent_1_600_description
    )
    public String getAccent1_600() {
        // Tone 600 of accent1, formatted with the same hashtag flag as every other color.
        return getHex(android.R.color.system_accent1_600);
    }

    @TaskerOutputVariable(
            name = "accent1_700",
            labelResId = R.string.pl_accent_1_700,
            htmlLabelResId = R.string.accent_1_700_description
    )
    public String getAccent1_700() {
        // Tone 700 of accent1; the output name accent1_700 mirrors the resource suffix.
        return getHex(android.R.color.system_accent1_700);
    }

    @TaskerOutputVariable(
            name = "accent1_800",
            labelResId = R.string.pl_accent_1_800,
            htmlLabelResId = R.string.accent_1_800_description
    )
    public String getAccent1_800() {
        // Tone 800 of accent1, one of the darker steps.
        return getHex(android.R.color.system_accent1_800);
    }

    @TaskerOutputVariable(
            name = "accent1_900",
            labelResId = R.string.pl_accent_1_900,
            htmlLabelResId = R.string.accent_1_900_description
    )
    public String getAccent1_900() {
        // Tone 900 of accent1, the step before the darkest.
        return getHex(android.R.color.system_accent1_900);
    }

    @TaskerOutputVariable(
            name = "accent1_1000",
            labelResId = R.string.pl_accent_1_1000,
            htmlLabelResId = R.string.accent_1_1000_description
    )
    public String getAccent1_1000() {
        // Tone 1000 of accent1, the darkest end and the thirteenth tone of this palette.
        return getHex(android.R.color.system_accent1_1000);
    }

    // Accent2 colors
    @TaskerOutputVariable(
            name = "accent2_0",
            labelResId = R.string.pl_accent_2_0,
            htmlLabelResId = R.string.accent_2_0_description
    )
    public String getAccent2_0() {
        // Tone 0 of the secondary accent palette, which repeats accent1's thirteen-tone layout.
        return getHex(android.R.color.system_accent2_0);
    }

    @TaskerOutputVariable(
            name = "accent2_10",
            labelResId = R.string.pl_accent_2_10,
            htmlLabelResId = R.string.accent_2_10_description
    )
    public String getAccent2_10() {
        // Tone 10 of accent2, paired with output name accent2_10.
        return getHex(android.R.color.system_accent2_10);
    }

    @TaskerOutputVariable(
            name = "accent2_50",
            labelResId = R.string.pl_accent_2_50,
            htmlLabelResId = R.string.accent_2_50_description
    )
    public String getAccent2_50() {
        // Tone 50 of accent2, the last step before hundreds begin.
        return getHex(android.R.color.system_accent2_50);
    }

    @TaskerOutputVariable(
            name = "accent2_100",
            labelResId = R.string.pl_accent_2_100,
            htmlLabelResId = R.string.accent_2_100_description
    )
    public String getAccent2_100() {
        // Tone 100 of accent2, resolved through getHex like every palette entry.
        return getHex(android.R.color.system_accent2_100);
    }

    @TaskerOutputVariable(
            name = "accent2_200",
            labelResId = R.string.pl_accent_2_200,
            htmlLabelResId = R.string.accent_2_200_description
    )
    public String getAccent2_200() {
        // Tone 200 of accent2, recomputed on each call.
        return getHex(android.R.color.system_accent2_200);
    }

    @TaskerOutputVariable(
            name = "accent2_300",
            labelResId = R.string.pl_accent_2_300,
            htmlLabelResId = R.string.accent_2_300_description
    )
    public String getAccent2_300() {
        // Tone 300 of accent2.
        return getHex(android.R.color.system_accent2_300);
    }

    @TaskerOutputVariable(
            name = "accent2_400",
            labelResId = R.string.pl_accent_2_400,
            htmlLabelResId = R.string.accent_2_400_description
    )
    public String getAccent2_400() {
        // Tone 400 of accent2, using the context stored at construction.
        return getHex(android.R.color.system_accent2_400);
    }

    @TaskerOutputVariable(
            name = "accent2_500",
            labelResId = R.string.pl_accent_2_500,
            htmlLabelResId = R.string.accent_2_500_description
    )
    public String getAccent2_500() {
        // Tone 500 of accent2, the midpoint of this palette.
        return getHex(android.R.color.system_accent2_500);
    }

    @TaskerOutputVariable(
            name = "accent2_600",
            labelResId = R.string.pl_accent_2_600,
            htmlLabelResId = R.string.accent_2_600_description
    )
    public String getAccent2_600() {
        // Tone 600 of accent2.
        return getHex(android.R.color.system_accent2_600);
    }

    @TaskerOutputVariable(
            name = "accent2_700",
            labelResId = R.string.pl_accent_2_700,
            htmlLabelResId = R.string.accent_2_700_description
    )
    public String getAccent2_700() {
        // Tone 700 of accent2, sharing the one hashtag setting.
        return getHex(android.R.color.system_accent2_700);
    }

    @TaskerOutputVariable(
            name = "accent2_800",
            labelResId = R.string.pl_accent_2_800,
            htmlLabelResId = R.string.accent_2_800_description
    )
    public String getAccent2_800() {
        // Tone 800 of accent2.
        return getHex(android.R.color.system_accent2_800);
    }

    @TaskerOutputVariable(
            name = "accent2_900",
            labelResId = R.string.pl_accent_2_900,
            htmlLabelResId = R.string.accent_2_900_description
    )
    public String getAccent2_900() {
        // Tone 900 of accent2.
        return getHex(android.R.color.system_accent2_900);
    }

    @TaskerOutputVariable(
            name = "accent2_1000",
            labelResId = R.string.pl_accent_2_1000,
            htmlLabelResId = R.string.accent_2_1000_description
    )
    public String getAccent2_1000() {
        // Tone 1000 of accent2, closing this palette's thirteen getters.
        return getHex(android.R.color.system_accent2_1000);
    }

    // Accent3 colors
    @TaskerOutputVariable(
            name = "accent3_0",
            labelResId = R.string.pl_accent_3_0,
            htmlLabelResId = R.string.accent_3_0_description
    )
    public String getAccent3_0() {
        // Tone 0 of the tertiary accent palette, again with thirteen tones from 0 to 1000.
        return getHex(android.R.color.system_accent3_0);
    }

    @TaskerOutputVariable(
            name = "accent3_10",
            labelResId = R.string.pl_accent_3_10,
            htmlLabelResId = R.string.accent_3_10_description
    )
    public String getAccent3_10() {
        // Tone 10 of accent3.
        return getHex(android.R.color.system_accent3_10);
    }

    /**
     * Written on one line but identical in effect to the multi-line annotations around it.
     */
    @TaskerOutputVariable(name = "accent3_50", labelResId = R.string.pl_accent_3_50, htmlLabelResId = R.string.accent_3_50_description)
    public String getAccent3_50() {
        // Tone 50 of accent3.
        return getHex(android.R.color.system_accent3_50);
    }

    @TaskerOutputVariable(
            name = "accent3_100",
            labelResId = R.string.pl_accent_3_100,
            htmlLabelResId = R.string.accent_3_100_description
    )
    public String getAccent3_100() {
        // Tone 100 of accent3.
        return getHex(android.R.color.system_accent3_100);
    }

    @TaskerOutputVariable(
            name = "accent3_200",
            labelResId = R.string.pl_accent_3_200,
            htmlLabelResId = R.string.accent_3_200_description
    )
    public String getAccent3_200() {
        // Tone 200 of accent3, looked up on each call rather than stored.
        return getHex(android.R.color.system_accent3_200);
    }

    @TaskerOutputVariable(
            name = "accent3_300",
            labelResId = R.string.pl_accent_3_300,
            htmlLabelResId = R.string.accent_3_300_description
    )
    public String getAccent3_300() {
        // Tone 300 of accent3.
        return getHex(android.R.color.system_accent3_300);
    }

    @TaskerOutputVariable(
            name = "accent3_400",
            labelResId = R.string.pl_accent_3_400,
            htmlLabelResId = R.string.accent_3_400_description
    )
    public String getAccent3_400() {
        // Tone 400 of accent3, resolved through the stored context.
        return getHex(android.R.color.system_accent3_400);
    }

    @TaskerOutputVariable(
            name = "accent3_500",
            labelResId = R.string.pl_accent_3_500,
            htmlLabelResId = R.string.accent_3_500_description
    )
    public String getAccent3_500() {
        // Tone 500 of accent3, the palette midpoint.
        return getHex(android.R.color.system_accent3_500);
    }

    @TaskerOutputVariable(
            name = "accent3_600",
            labelResId = R.string.pl_accent_3_600,
            htmlLabelResId = R.string.accent_3_600_description
    )
    public String getAccent3_600() {
        // Tone 600 of accent3.
        return getHex(android.R.color.system_accent3_600);
    }

    @TaskerOutputVariable(
            name = "accent3_700",
            labelResId = R.string.pl_accent_3_700,
            htmlLabelResId = R.string.accent_3_700_description
    )
    public String getAccent3_700() {
        // Tone 700 of accent3, with the same hashtag flag as all other outputs.
        return getHex(android.R.color.system_accent3_700);
    }

    @TaskerOutputVariable(
            name = "accent3_800",
            labelResId = R.string.pl_accent_3_800,
            htmlLabelResId = R.string.accent_3_800_description
    )
    public String getAccent3_800() {
        // Tone 800 of accent3.
        return getHex(android.R.color.system_accent3_800);
    }

    @TaskerOutputVariable(
            name = "accent3_900",
            labelResId = R.string.pl_accent_3_900,
            htmlLabelResId = R.string.accent_3_900_description
    )
    public String getAccent3_900() {
        // Tone 900 of accent3.
        return getHex(android.R.color.system_accent3_900);
    }

    @TaskerOutputVariable(
            name = "accent3_1000",
            labelResId = R.string.pl_accent_3_1000,
            htmlLabelResId = R.string.accent_3_1000_description
    )
    public String getAccent3_1000() {
        // Tone 1000 of accent3, the last of the three accent palettes.
        return getHex(android.R.color.system_accent3_1000);
    }

    // Neutral1 colors
    @TaskerOutputVariable(
            name = "neutral1_0",
            labelResId = R.string.pl_neutral_1_0,
            htmlLabelResId = R.string.neutral_1_0_description
    )
    public String getNeutral1_0() {
        // Tone 0 of the first neutral palette; the neutral getters follow the accent pattern
        // exactly.
        return getHex(android.R.color.system_neutral1_0);
    }

    @TaskerOutputVariable(
            name = "neutral1_10",
            labelResId = R.string.pl_neutral_1_10,
            htmlLabelResId = R.string.neutral_1_10_description
    )
    public String getNeutral1_10() {
        // Tone 10 of neutral1.
        return getHex(android.R.color.system_neutral1_10);
    }

    /**
     * A single-line annotation that works the same as the multi-line forms.
     */
    @TaskerOutputVariable(name = "neutral1_50", labelResId = R.string.pl_neutral_1_50, htmlLabelResId = R.string.neutral_1_50_description)
    public String getNeutral1_50() {
        // Tone 50 of neutral1.
        return getHex(android.R.color.system_neutral1_50);
    }

    @TaskerOutputVariable(
            name = "neutral1_100",
            labelResId = R.string.pl_neutral_1_100,
            htmlLabelResId = R.string.neutral_1_100_description
    )
    public String getNeutral1_100() {
        // Tone 100 of neutral1, resolved through getHex.
        return getHex(android.R.color.system_neutral1_100);
    }

    @TaskerOutputVariable(
            name = "neutral1_200",
            labelResId = R.string.pl_neutral_1_200,
            htmlLabelResId = R.string.neutral_1_200_description
    )
    public String getNeutral1_200() {
        // Tone 200 of neutral1.
        return getHex(android.R.color.system_neutral1_200);
    }

    @TaskerOutputVariable(
            name = "neutral1_300",
            labelResId = R.string.pl_neutral_1_300,
            htmlLabelResId = R.string.neutral_1_300_description
    )
    public String getNeutral1_300() {
        // Tone 300 of neutral1, recomputed whenever read.
        return getHex(android.R.color.system_neutral1_300);
    }

    @TaskerOutputVariable(
            name = "neutral1_400",
            labelResId = R.string.pl_neutral_1_400,
            htmlLabelResId = R.string.neutral_1_400_description
    )
    public String getNeutral1_400() {
        // Tone 400 of neutral1.
        return getHex(android.R.color.system_neutral1_400);
    }

    @TaskerOutputVariable(
            name = "neutral1_500",
            labelResId = R.string.pl_neutral_1_500,
            htmlLabelResId = R.string.neutral_1_500_description
    )
    public String getNeutral1_500() {
        // Tone 500 of neutral1, the midpoint of this palette.
        return getHex(android.R.color.system_neutral1_500);
    }

    @TaskerOutputVariable(
            name = "neutral1_600",
            labelResId = R.string.pl_neutral_1_600,
            htmlLabelResId = R.string.neutral_1_600_description
    )
    public String getNeutral1_600() {
        // Tone 600 of neutral1.
        return getHex(android.R.color.system_neutral1_600);
    }

    @TaskerOutputVariable(
            name = "neutral1_700",
            labelResId = R.string.pl_neutral_1_700,
            htmlLabelResId = R.string.neutral_1_700_description
    )
    public String getNeutral1_700() {
        // Tone 700 of neutral1, using the stored context.
        return getHex(android.R.color.system_neutral1_700);
    }

    @TaskerOutputVariable(
            name = "neutral1_800",
            labelResId = R.string.pl_neutral_1_800,
            htmlLabelResId = R.string.neutral_1_800_description
    )
    public String getNeutral1_800() {
        // Tone 800 of neutral1.
        return getHex(android.R.color.system_neutral1_800);
    }

    @TaskerOutputVariable(
            name = "neutral1_900",
            labelResId = R.string.pl_neutral_1_900,
            htmlLabelResId = R.string.neutral_1_900_description
    )
    public String getNeutral1_900() {
        // Tone 900 of neutral1.
        return getHex(android.R.color.system_neutral1_900);
    }

    @TaskerOutputVariable(
            name = "neutral1_1000",
            labelResId = R.string.pl_neutral_1_1000,
            htmlLabelResId = R.string.neutral_1_1000_description
    )
    public String getNeutral1_1000() {
        // Tone 1000 of neutral1, the darkest neutral1 tone.
        return getHex(android.R.color.system_neutral1_1000);
    }

    // Neutral2 colors
    @TaskerOutputVariable(
            name = "neutral2_0",
            labelResId = R.string.pl_neutral_2_0,
            htmlLabelResId = R.string.neutral_2_0_description
    )
    public String getNeutral2_0() {
        // Tone 0 of the second neutral palette, the last group of thirteen.
        return getHex(android.R.color.system_neutral2_0);
    }

    @TaskerOutputVariable(
            name = "neutral2_10",
            labelResId = R.string.pl_neutral_2_10,
            htmlLabelResId = R.string.neutral_2_10_description
    )
    public String getNeutral2_10() {
        // Tone 10 of neutral2.
        return getHex(android.R.color.system_neutral2_10);
    }

    @TaskerOutputVariable(
            name = "neutral2_50",
            labelResId = R.string.pl_neutral_2_50,
            htmlLabelResId = R.string.neutral_2_50_description
    )
    public String getNeutral2_50() {
        // Tone 50 of neutral2.
        return getHex(android.R.color.system_neutral2_50);
    }

    @TaskerOutputVariable(
            name = "neutral2_100",
            labelResId = R.string.pl_neutral_2_100,
            htmlLabelResId = R.string.neutral_2_100_description
    )
    public String getNeutral2_100() {
        // Tone 100 of neutral2, where hundred-steps begin.
        return getHex(android.R.color.system_neutral2_100);
    }

    @TaskerOutputVariable(
            name = "neutral2_200",
            labelResId = R.string.pl_neutral_2_200,
            htmlLabelResId = R.string.neutral_2_200_description
    )
    public String getNeutral2_200() {
        // Tone 200 of neutral2.
        return getHex(android.R.color.system_neutral2_200);
    }

    @TaskerOutputVariable(
            name = "neutral2_300",
            labelResId = R.string.pl_neutral_2_300,
            htmlLabelResId = R.string.neutral_2_300_description
    )
    public String getNeutral2_300() {
        // Tone 300 of neutral2, looked up on each call.
        return getHex(android.R.color.system_neutral2_300);
    }

    @TaskerOutputVariable(
            name = "neutral2_400",
            labelResId = R.string.pl_neutral_2_400,
            htmlLabelResId = R.string.neutral_2_400_description
    )
    public String getNeutral2_400() {
        // Tone 400 of neutral2.
        return getHex(android.R.color.system_neutral2_400);
    }

    @TaskerOutputVariable(
            name = "neutral2_500",
            labelResId = R.string.pl_neutral_2_500,
            htmlLabelResId = R.string.neutral_2_500_description
    )
    public String getNeutral2_500() {
        // Tone 500 of neutral2, the palette midpoint.
        return getHex(android.R.color.system_neutral2_500);
    }

    @TaskerOutputVariable(
            name = "neutral2_600",
            labelResId = R.string.pl_neutral_2_600,
            htmlLabelResId = R.string.neutral_2_600_description
    )
    public String getNeutral2_600() {
        // Tone 600 of neutral2, sharing the single hashtag setting.
        return getHex(android.R.color.system_neutral2_600);
    }

    @TaskerOutputVariable(
            name = "neutral2_700",
            labelResId = R.string.pl_neutral_2_700,
            htmlLabelResId = R.string.neutral_2_700_description
    )
    public String getNeutral2_700() {
        // Tone 700 of neutral2.
        return getHex(android.R.color.system_neutral2_700);
    }

    @TaskerOutputVariable(
            name = "neutral2_800",
            labelResId = R.string.pl_neutral_2_800,
            htmlLabelResId = R.string.neutral_2_800_description
    )
    public String getNeutral2_800() {
        // Tone 800 of neutral2.
        return getHex(android.R.color.system_neutral2_800);
    }

    @TaskerOutputVariable(
            name = "neutral2_900",
            labelResId = R.string.pl_neutral_2_900,
            htmlLabelResId = R.string.neutral_2_900_description
    )
    public String getNeutral2_900() {
        // Tone 900 of neutral2.
        return getHex(android.R.color.system_neutral2_900);
    }

    @TaskerOutputVariable(
            name = "neutral2_1000",
            labelResId = R.string.pl_neutral_2_1000,
            htmlLabelResId = R.string.neutral_2_1000_description
    )
    public String getNeutral2_1000() {
        // Tone 1000 of neutral2, the sixty-fifth and final color output.
        return getHex(android.R.color.system_neutral2_1000);
    }
}
