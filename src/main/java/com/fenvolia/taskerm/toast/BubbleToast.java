/*
 * Shows a toast as a floating Bubble window. The constructor stores the look and behaviour
 * options, and bindViews finds the title view. createLayoutParams places the window by
 * ToastPosition gravity and dp offsets. showForDuration paints the colors, icon, title and text,
 * then returns a Completable that hides the bubble however it ends. When showOverEverything is
 * true on API 22 or later and the accessibility service is running, the window uses the
 * accessibility overlay type and the service's window manager, if the service has one. Clicks pass
 * from onClick to the caller's callback and to a PublishSubject that showForDuration can race
 * against the timeout.
 */
package com.fenvolia.taskerm.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import kotlin.Unit;

import com.fenvolia.taskerm.floatingview.Bubble;
import com.fenvolia.taskerm.util.AndroidVersion;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.DimensionUtils;
import com.fenvolia.taskerm.util.StringUtils;

import java.util.concurrent.TimeUnit;

import net.ixletro.android.taskerm.ColorHelper;
import net.ixletro.android.taskerm.MyAccessibilityService;
import net.ixletro.android.taskerm.R;

public final class BubbleToast extends Bubble {

    private final Drawable icon;
    private final Integer iconSizeDp;
    private final String title;
    private final String text;
    private final int duration;
    private final String textColor;
    private final String backgroundColor;
    /**
     * Only an exact true counts; null and false both mean the toast stays up until its timeout.
     */
    private final Boolean hideOnClick;
    private final Boolean showOverEverything;
    private final ToastPosition position;
    private final Integer positionOffsetX;
    private final Integer positionOffsetY;
    /**
     * Three states: null auto-detects markup in formatText, true always parses HTML, and false
     * never does.
     */
    private final Boolean useHtml;
    private final kotlin.jvm.functions.Function0<Unit> onClickInput;
    /**
     * Fixed at construction: true when a click callback exists or hideOnClick is true. getFlags
     * uses it to decide whether touches reach the window.
     */
    private final boolean isInteractive;
    /**
     * Each lazy runs its lookup once per toast, on first use, and reuses that result afterwards.
     */
    private final kotlin.Lazy accessibilityWindowManagerLazy;
    private final kotlin.Lazy onClickSubjectLazy;
    /**
     * Null until bindViews runs, and still null if the layout has no title view; showForDuration
     * checks for that.
     */
    private TextView textViewTitle;

    public final Drawable getIcon() {
        return this.icon;
    }

    public final Integer getIconSizeDp() {
        return this.iconSizeDp;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getText() {
        return this.text;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final String getTextColor() {
        return this.textColor;
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final Boolean getHideOnClick() {
        return this.hideOnClick;
    }

    public final Boolean getShowOverEverything() {
        return this.showOverEverything;
    }

    public final ToastPosition getPosition() {
        return this.position;
    }

    public final Integer getPositionOffsetX() {
        return this.positionOffsetX;
    }

    public final Integer getPositionOffsetY() {
        return this.positionOffsetY;
    }

    public final Boolean getUseHtml() {
        return this.useHtml;
    }

    public final kotlin.jvm.functions.Function0<Unit> getOnClickInput() {
        return this.onClickInput;
    }

    /**
     * Only context and text are required. Every other option may be null and gets its default
     * where it is read: position falls back to Bottom, icon size to 24 dp, and a missing offset on
     * an axis the position offsets to 28 dp.
     */
    public BubbleToast(Context context, Drawable icon, Integer iconSizeDp, String title, String text, int duration, String textColor, String backgroundColor, Boolean hideOnClick, Boolean showOverEverything, ToastPosition position, Integer positionOffsetX, Integer positionOffsetY, Boolean useHtml, kotlin.jvm.functions.Function0<Unit> onClickInput) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(text, "text");
        this.icon = icon;
        this.iconSizeDp = iconSizeDp;
        this.title = title;
        this.text = text;
        this.duration = duration;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.hideOnClick = hideOnClick;
        this.showOverEverything = showOverEverything;
        this.position = position;
        this.positionOffsetX = positionOffsetX;
        this.positionOffsetY = positionOffsetY;
        this.useHtml = useHtml;
        this.onClickInput = onClickInput;
        this.isInteractive = this.onClickInput != null || Intrinsics.areEqual(this.hideOnClick, true);
        this.accessibilityWindowManagerLazy = LazyKt.lazy(AccessibilityWindowLookup.INSTANCE);
        this.onClickSubjectLazy = LazyKt.lazy(OnClickSubjectFactory.INSTANCE);
    }

    // Drops the base's FLAG_TURN_SCREEN_ON; toasts that don't react to clicks also let touches pass through.
    @Override // com.fenvolia.taskerm.floatingview.Bubble
    protected int getFlags() {
        int flags = super.getFlags() & ~WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        return this.isInteractive ? flags : flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    /**
     * Re-evaluated on every call, so getAlertType and getWindowManager each check the API level
     * (22 or later), showOverEverything being exactly true, and whether MyAccessibilityService
     * reports itself running.
     */
    private final boolean getUseAccessibility() {
        return AndroidVersion.Companion.isAtLeast(Build.VERSION_CODES.LOLLIPOP_MR1) && Intrinsics.areEqual(this.showOverEverything, true) && MyAccessibilityService.isRunning();
    }

    @Override // com.fenvolia.taskerm.floatingview.Bubble
    protected int getAlertType() {
        return getUseAccessibility() ? WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY : super.getAlertType();
    }

    @Override // com.fenvolia.taskerm.floatingview.Bubble
    protected WindowManager getWindowManager() {
        if (!getUseAccessibility()) {
            WindowManager windowManager = super.getWindowManager();
            Intrinsics.checkExpressionValueIsNotNull(windowManager, "super.getWindowManager()");
            return windowManager;
        }
        // Falls back to the base window manager when the service lookup returned null.
        WindowManager accessibilityWindowManager = getAccessibilityWindowManager();
        if (accessibilityWindowManager == null) {
            accessibilityWindowManager = super.getWindowManager();
            Intrinsics.checkExpressionValueIsNotNull(accessibilityWindowManager, "super.getWindowManager()");
        }
        return accessibilityWindowManager;
    }

    @Override // com.fenvolia.taskerm.floatingview.Bubble
    protected void onClick() {
        // Order: base click handling first, then the caller's callback, then the subject emission
        // that lets showForDuration end early when hideOnClick is true.
        super.onClick();
        kotlin.jvm.functions.Function0<Unit> callback = this.onClickInput;
        if (callback != null) {
            callback.invoke();
        }
        getOnClickSubject().onNext(true);
    }

    @Override // com.fenvolia.taskerm.floatingview.Bubble
    protected void bindViews(Context context, LinearLayout linearLayout) {
        Intrinsics.checkParameterIsNotNull(linearLayout, "root");
        super.bindViews(context, linearLayout);
        // Runs after the base has bound the icon and label views; the title view sits in the same
        // root.
        this.textViewTitle = (TextView) linearLayout.findViewById(R.id.textView_toast_title);
    }

    public final TextView getTextViewTitle() {
        return this.textViewTitle;
    }

    public final void setTextViewTitle(TextView textView) {
        this.textViewTitle = textView;
    }

    @Override // com.fenvolia.taskerm.floatingview.Bubble
    protected WindowManager.LayoutParams createLayoutParams(Integer x, Integer y, Integer width, Integer height) {
        // The x and y arguments are ignored; placement comes only from the gravity and the dp
        // offsets set below.
        WindowManager.LayoutParams windowLayoutParams = getWindowLayoutParams(width, height);
        Intrinsics.checkExpressionValueIsNotNull(windowLayoutParams, "getWindowLayoutParams(width, height)");
        ToastPosition toastPosition = this.position;
        if (toastPosition == null) {
            toastPosition = ToastPosition.Bottom;
        }
        windowLayoutParams.gravity = toastPosition.getGravity();
        // Each axis the position offsets gets the same-axis option, else the other axis's option,
        // else 28 dp. For Bottom (vertical only) with offsetX 10 and offsetY null, y becomes 10 dp
        // here.
        if (toastPosition.getOffsets().getHorizontal()) {
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            Integer offsetX = this.positionOffsetX;
            if (offsetX == null) {
                offsetX = this.positionOffsetY;
            }
            windowLayoutParams.x = DimensionUtils.dpToPx(context, offsetX != null ? offsetX.intValue() : 28);
        }
        if (toastPosition.getOffsets().getVertical()) {
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            Integer offsetY = this.positionOffsetY;
            if (offsetY == null) {
                offsetY = this.positionOffsetX;
            }
            windowLayoutParams.y = DimensionUtils.dpToPx(context, offsetY != null ? offsetY.intValue() : 28);
        }
        // Any explicit offset is then applied to its own axis whatever the position's axes are, so
        // the Bottom example above also ends with x at 10 dp.
        if (this.positionOffsetX != null) {
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            windowLayoutParams.x = DimensionUtils.dpToPx(context, this.positionOffsetX.intValue());
        }
        if (this.positionOffsetY != null) {
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            windowLayoutParams.y = DimensionUtils.dpToPx(context, this.positionOffsetY.intValue());
        }
        return windowLayoutParams;
    }

    // Black text on bright backgrounds, white text on dark ones, weighted by the background's alpha.
    private final int pickTextColor(int color) {
        // The weighted channel sum divided by 1000 gives a brightness from 0 to 255 before the
        // alpha factor is applied. A black background gives 0, which stays below 153 whatever the
        // factor, so its text is white.
        return ((Color.red(color) * 299) + (Color.green(color) * 587) + (Color.blue(color) * 114)) / 1000 * BundleUtils.scaleValue(Color.alpha(color), 0, 255, 1, 1.5d, true, true) >= 153 ? Color.BLACK : Color.WHITE;
    }

    /**
     * With useHtml null, text is treated as HTML only if it contains "</" or "/>": "<b>hi</b>" is
     * parsed, while "a < b" stays plain.
     */
    private final CharSequence formatText(String value) {
        return this.useHtml == null ? StringUtils.containsAny(value, new String[]{"</", "/>"}) ? StringUtils.fromHtml(value) : value : this.useHtml.booleanValue() ? StringUtils.fromHtml(value) : value;
    }

    @Override // com.fenvolia.taskerm.floatingview.Bubble
    public io.reactivex.Completable showForDuration() {
        Integer parsedTextColor;
        Integer parsedBackgroundColor;
        // Background: a non-empty, parseable option wins, otherwise the fixed fallback string is
        // used. Only if that also fails to parse is the theme background, adjusted by 0.875, used.
        String backgroundColorString = StringUtils.nullIfEmpty(this.backgroundColor);
        if (backgroundColorString == null || (parsedBackgroundColor = StringUtils.parseColor(backgroundColorString)) == null) {
            parsedBackgroundColor = StringUtils.parseColor("#F0F0F0F0");
        }
        int backgroundColorValue = parsedBackgroundColor != null ? parsedBackgroundColor.intValue() : BundleUtils.adjustColor(ColorHelper.getBackgroundColor(getContext()), 0.875F);
        String textColorString = StringUtils.nullIfEmpty(this.textColor);
        // Text color: a parseable option wins; otherwise pickTextColor picks black or white to
        // contrast with the background resolved above.
        if (textColorString == null || (parsedTextColor = StringUtils.parseColor(textColorString)) == null) {
            parsedTextColor = Integer.valueOf(pickTextColor(backgroundColorValue));
        }
        int textColorValue = parsedTextColor != null ? parsedTextColor.intValue() : ColorHelper.getTextColor(getContext());
        LinearLayout rootLayout = this.root;
        if (rootLayout != null) {
            BundleUtils.setBackgroundColor(rootLayout, backgroundColorValue);
        }
        TextView textViewLabel = getTextViewLabel();
        if (textViewLabel != null) {
            textViewLabel.setTextColor(textColorValue);
        }
        ImageView imageViewIcon = getImageViewIcon();
        if (imageViewIcon != null) {
            // A null icon hides the image view; otherwise the icon is sized from iconSizeDp, or 24
            // dp when that is unset.
            if (this.icon == null) {
                imageViewIcon.setVisibility(View.GONE);
            } else {
                imageViewIcon.setVisibility(View.VISIBLE);
                imageViewIcon.setImageDrawable(this.icon);
                BundleUtils.setSize(imageViewIcon, DimensionUtils.dpToPx(imageViewIcon.getContext(), this.iconSizeDp != null ? this.iconSizeDp.intValue() : 24));
            }
        }
        TextView textView = this.textViewTitle;
        if (textView != null) {
            // A null or empty title hides the title view, so the label shows alone.
            if (this.title == null || this.title.length() == 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setTextColor(textColorValue);
                textView.setText(formatText(this.title));
            }
        }
        if (textViewLabel != null) {
            textViewLabel.setText(formatText(this.text));
        }
        // Delays the base Completable's completion by the converted duration, so the toast stays
        // up that long after the base show finishes.
        io.reactivex.Completable timeout = super.showForDuration().delay(BundleUtils.toDurationMillis(this.duration), TimeUnit.MILLISECONDS);
        if (Intrinsics.areEqual(this.hideOnClick, true)) {
            // With hideOnClick, the first click from onClick races the timeout through ambWith,
            // and whichever finishes first wins. PublishSubject does not replay, so only clicks
            // made after subscription count.
            timeout = getOnClickSubject().firstElement().ignoreElement().ambWith((io.reactivex.CompletableSource) timeout);
        }
        // doFinally runs on completion, on error or on disposal, so the bubble is hidden however
        // the Completable ends.
        io.reactivex.Completable clickOrTimeout = timeout.doFinally(new io.reactivex.functions.Action() {
            @Override
            public final void run() {
                BubbleToast.this.hide();
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(clickOrTimeout, "clickOrTimeout.doFinally…         hide()\n        }");
        return clickOrTimeout;
    }

    private final WindowManager getAccessibilityWindowManager() {
        kotlin.Lazy lazy = this.accessibilityWindowManagerLazy;
        return (WindowManager) lazy.getValue();
    }

    /**
     * The same subject instance is shared by onClick and by every showForDuration subscription on
     * this toast.
     */
    private final io.reactivex.subjects.PublishSubject<Boolean> getOnClickSubject() {
        kotlin.Lazy lazy = this.onClickSubjectLazy;
        return (io.reactivex.subjects.PublishSubject) lazy.getValue();
    }

    @Override // com.fenvolia.taskerm.floatingview.Bubble
    protected int getImageViewResId() {
        return R.id.imageView_toast;
    }

    @Override // com.fenvolia.taskerm.floatingview.Bubble
    protected int getLayoutResourceId() {
        return R.layout.super_toast;
    }

    @Override // com.fenvolia.taskerm.floatingview.Bubble
    protected int getTextViewResId() {
        return R.id.textView_toast;
    }

    /**
     * Both positions return 0; the window is placed by createLayoutParams instead.
     */
    @Override // com.fenvolia.taskerm.floatingview.Bubble
    protected int getXPosition() {
        return 0;
    }

    @Override // com.fenvolia.taskerm.floatingview.Bubble
    protected int getYPosition() {
        return 0;
    }

    @Override // com.fenvolia.taskerm.floatingview.Bubble
    protected boolean isAnimated() {
        return false;
    }

    @Override // com.fenvolia.taskerm.floatingview.Bubble
    protected boolean isDraggable() {
        return false;
    }

    @Override // com.fenvolia.taskerm.floatingview.Bubble
    protected boolean isRemovable() {
        return false;
    }

    /**
     * Lazy initializer that returns the accessibility service's window manager, which may be null;
     * getWindowManager handles that case.
     */
    static final class AccessibilityWindowLookup extends Lambda implements kotlin.jvm.functions.Function0 {
        public static final AccessibilityWindowLookup INSTANCE = new AccessibilityWindowLookup();

        AccessibilityWindowLookup() {
            super(0);
        }

        public final WindowManager getWindow() {
            return MyAccessibilityService.getServiceWindowManager();
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
            return getWindow();
        }
    }

    /**
     * Lazy initializer that creates one PublishSubject per toast to carry click events.
     */
    static final class OnClickSubjectFactory extends Lambda implements kotlin.jvm.functions.Function0 {
        public static final OnClickSubjectFactory INSTANCE = new OnClickSubjectFactory();

        OnClickSubjectFactory() {
            super(0);
        }

        public final io.reactivex.subjects.PublishSubject<Boolean> createSubject() {
            return io.reactivex.subjects.PublishSubject.create();
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
            return createSubject();
        }
    }
}
