/*
 * Holds the settings for a web detection action in mutable, nullable fields. The API key lookup is
 * handed to the shared ApiKeyAction implementation. The full constructor stores its arguments as
 * given. The masked constructor replaces selected arguments with defaults before calling it. The
 * no-argument constructor sets every mask bit, so every field starts at its default.
 */
package com.fenvolia.taskerm.action.detection;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.action.ApiKeyAction;
import com.fenvolia.taskerm.inputoutput.ActionOutput;

public final class WebDetectionConfig implements ApiKeyAction {
    private DetectionAction action;
    private WebDetectionType webDetectionType;
    private String image;
    private Integer maxResults;
    private String uploadSize;
    private String overrideApiKey;
    /**
     * The only field whose default is not null: when mask bit 64 is set it gets a fresh
     * ActionOutput.
     */
    private ActionOutput outputClass;

    public WebDetectionConfig(
            DetectionAction action,
            WebDetectionType webDetectionType,
            String image,
            Integer maxResults,
            String uploadSize,
            String overrideApiKey,
            ActionOutput outputClass
    ) {
        super();
        this.action = action;
        this.webDetectionType = webDetectionType;
        this.image = image;
        this.maxResults = maxResults;
        this.uploadSize = uploadSize;
        this.overrideApiKey = overrideApiKey;
        this.outputClass = outputClass;
    }

    @Override
    public String getApiKey(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Passes this instance to the interface's shared implementation, so any behaviour added
        // there applies to this config unchanged.
        return ApiKeyAction.DefaultImpls.getApiKey(this, context);
    }

    // Bits set in mask make the matching argument take its default value
    public WebDetectionConfig(
            DetectionAction action,
            WebDetectionType webDetectionType,
            String image,
            Integer maxResults,
            String uploadSize,
            String overrideApiKey,
            ActionOutput outputClass,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Each bit maps to one argument in order, from 1 for action up to 64 for outputClass. For
        // example, mask 8 nulls only maxResults and keeps the other six as passed. Bits 1 to 32
        // give null, while bit 64 gives a new ActionOutput, so a caller-supplied outputClass is
        // discarded whenever that bit is set.
        this((mask & 1) != 0 ? null : action,
                (mask & 2) != 0 ? null : webDetectionType,
                (mask & 4) != 0 ? null : image,
                (mask & 8) != 0 ? null : maxResults,
                (mask & 16) != 0 ? null : uploadSize,
                (mask & 32) != 0 ? null : overrideApiKey,
                (mask & 64) != 0 ? new ActionOutput() : outputClass
        );
    }

    public final DetectionAction getAction() {
        return action;
    }

    public final void setAction(DetectionAction detectionAction) {
        this.action = detectionAction;
    }

    public final WebDetectionType getWebDetectionType() {
        return webDetectionType;
    }

    public final void setWebDetectionType(WebDetectionType webDetectionType) {
        this.webDetectionType = webDetectionType;
    }

    public final String getImage() {
        return image;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final Integer getMaxResults() {
        return maxResults;
    }

    public final void setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
    }

    public final String getUploadSize() {
        return uploadSize;
    }

    public final void setUploadSize(String uploadSize) {
        this.uploadSize = uploadSize;
    }

    @Override
    public String getOverrideApiKey() {
        return overrideApiKey;
    }

    public void setOverrideApiKey(String overrideApiKey) {
        this.overrideApiKey = overrideApiKey;
    }

    public final ActionOutput getOutputClass() {
        return outputClass;
    }

    public final void setOutputClass(ActionOutput actionOutput) {
        this.outputClass = actionOutput;
    }

    public WebDetectionConfig() {
        // 127 is 1+2+4+8+16+32+64, all seven bits, so the six other fields become null and
        // outputClass gets a new ActionOutput. The marker is only there to make the signature
        // distinct and is passed as null.
        this(null, null, null, null, null, null, null, 127, null);
    }

    public static void action$annotations() {
    }

    public static void image$annotations() {
    }

    public static void maxResults$annotations() {
    }

    public static void outputClass$annotations() {
    }

    public static void overrideApiKey$annotations() {
    }

    public static void uploadSize$annotations() {
    }

    public static void webDetectionType$annotations() {
    }
}
