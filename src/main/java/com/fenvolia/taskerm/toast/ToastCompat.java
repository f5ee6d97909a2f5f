/*
 * Wraps a platform Toast so callers can use one Toast-typed object: Factory.makeText builds the
 * base toast, and the setters and getters here forward to it. On API 25, the toast view's context
 * is replaced through reflection with a ToastContextWrapper, both at creation and in setView.
 * show() either calls the base toast's show, logging any exception, or posts a notification
 * instead. It does that when the app is in the background and toasts are restricted, reading
 * title, text and icon from the view through the ids given to setReplacementIds. setReplacementIds
 * must be called before show for that path to be taken.
 */
package com.fenvolia.taskerm.toast;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.fenvolia.taskerm.notification.ChannelInfo;
import com.fenvolia.taskerm.notification.ChannelSettingsAction;
import com.fenvolia.taskerm.notification.NotificationInfo;
import com.fenvolia.taskerm.rx.RxRunner;
import com.fenvolia.taskerm.util.AndroidVersion;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.LocationUtils;

import java.lang.reflect.Field;

import net.ixletro.android.taskerm.Log2;
import net.ixletro.android.taskerm.R;

public final class ToastCompat extends Toast {
    public static final Factory Companion = new Factory(null);
    private final Context appContext;
    private Integer iconViewId;
    private Integer textViewId;
    private Integer titleViewId;
    /**
     * All display state goes to this toast; the setters and getters below forward to it rather
     * than to the superclass state.
     */
    private final Toast baseToast;
    private final TextView iconView;
    private final TextView textView;
    private final TextView titleView;
    /**
     * Set only by setView; getView falls back to it when the base toast reports no view.
     */
    private View customView;
    public static final ToastCompat makeText(Context context, CharSequence text, int duration) {
        return Companion.makeText(context, text, duration);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Forwards to setViewContext; setView calls it with a wrapper that holds this ToastCompat.
         */
        public static final void injectContext(Factory factory, View view, Context context) {
            factory.setViewContext(view, context);
        }

        public final ToastCompat makeText(Context context, CharSequence text, int duration) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(text, "text");
            // The view is taken from the platform toast right after makeText, so the context swap
            // happens before the toast is wrapped or shown.
            Toast toast = Toast.makeText(context, text, duration);
            Intrinsics.checkExpressionValueIsNotNull(toast, "toast");
            setViewContext(toast.getView(), new ToastContextWrapper(context, toast));
            return new ToastCompat(context, toast);
        }

        // Only on API 25: swaps the view's context through reflection.
        private final void setViewContext(View view, Context context) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                try {
                    // Any failure, including a null view, is printed and ignored, and the view
                    // keeps its context.
                    Field declaredField = View.class.getDeclaredField("mContext");
                    Intrinsics.checkExpressionValueIsNotNull(declaredField, "field");
                    declaredField.setAccessible(true);
                    declaredField.set(view, context);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ToastCompat(Context context, Toast toast) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(toast, "baseToast");
        this.appContext = context;
        this.baseToast = toast;
        // The title, text and icon views are looked up once here, from the base toast's view,
        // because customView is still null at this point.
        View titleRoot = getView();
        this.titleView = titleRoot != null ? (TextView) titleRoot.findViewById(R.id.title) : null;
        View textRoot = getView();
        this.textView = textRoot != null ? (TextView) textRoot.findViewById(R.id.text) : null;
        View iconRoot = getView();
        this.iconView = iconRoot != null ? (TextView) iconRoot.findViewById(R.id.icon) : null;
    }

    // When the toast can't be shown as is, its title, text and icon are posted as a notification instead.
    @Override
    public void show() {
        String title;
        String text;
        Drawable icon;
        // All of these must hold, checked in this order, for the notification path:
        // LocationUtils.isAppInForeground() is false, toasts are restricted for this app, a view is
        // present, and title, text and icon are all found through the ids from setReplacementIds.
        // Any missing id or view falls through to the normal toast.
        if (!LocationUtils.isAppInForeground() && AndroidVersion.Companion.isToastRestricted() && AndroidVersion.Companion.isToastRestrictedFor(this.appContext) && getView() != null && (title = findText(this.titleViewId)) != null && (text = findText(this.textViewId)) != null && (icon = findDrawable(this.iconViewId)) != null) {
            // Each distinct title gets its own channel, and the notification key joins title and
            // text: title "Battery" with text "Low" gives channel "toastreplacementsBattery" and
            // key "BatteryLow".
            String channelId = "toastreplacements" + title;
            Context context = this.appContext;
            ChannelSettingsAction channelAction = new ChannelSettingsAction(context, channelId);
            String notificationKey = title + text;
            String problemText = BundleUtils.getString(R.string.problem, this.appContext, new Object[0]);
            // The channel is created at default importance, and its name includes the title.
            ChannelInfo channel = new ChannelInfo(channelId, BundleUtils.getString(R.string.toast_replacements, this.appContext, new Object[]{title}), BundleUtils.getString(R.string.toast_replacements_explained, this.appContext, new Object[0]), NotificationManager.IMPORTANCE_DEFAULT, null, false);
            Drawable largeIcon = icon;
            // The builder sets the subtext, the current time, the channel, the icons, and both the
            // click action and a button to the same ChannelSettingsAction; the created
            // notification is then passed to NotificationHandler.
            RxRunner.subscribe(NotificationInfo.createCustom(context, notificationKey, title, text, info -> {
                info.setSubText(problemText);
                info.setTime(System.currentTimeMillis());
                info.setClickAction(channelAction);
                info.getButtons().add(channelAction);
                info.setChannel(channel);
                info.setIcons(R.drawable.alert_decagram_outline, largeIcon);
                return Unit.INSTANCE;
            }), this.appContext, NotificationHandler.INSTANCE);
            // Returning here means the base toast is not shown in this case.
            return;
        }
        try {
            // Exceptions from the platform toast are logged under "ToastCompat" and not rethrown.
            this.baseToast.show();
        } catch (Exception e) {
            Log2.exception("ToastCompat", "Can't show toast compat", e);
        }
    }

    @Override
    public void setDuration(int duration) {
        this.baseToast.setDuration(duration);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.baseToast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setMargin(float horizontalMargin, float verticalMargin) {
        this.baseToast.setMargin(horizontalMargin, verticalMargin);
    }

    @Override
    public void setText(int resId) {
        this.baseToast.setText(resId);
    }

    @Override
    public void setText(CharSequence charSequence) {
        Intrinsics.checkParameterIsNotNull(charSequence, "s");
        this.baseToast.setText(charSequence);
    }

    @Override
    public void setView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The view is stored before forwarding so getView can still return it if the base toast
        // has none. The context wrapper here holds this ToastCompat, while makeText's wrapper
        // holds the base toast.
        this.customView = view;
        this.baseToast.setView(view);
        Factory factory = Companion;
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
        Factory.injectContext(factory, view, new ToastContextWrapper(context, this));
    }

    /**
     * Ids of the title TextView, the text TextView and the icon ImageView inside the toast view;
     * any null id leaves show() on the normal toast path.
     */
    public final void setReplacementIds(Integer titleId, Integer textId, Integer iconId) {
        this.titleViewId = titleId;
        this.textViewId = textId;
        this.iconViewId = iconId;
    }

    /**
     * Returns null when the id is null or there is no view; the result is cast unchecked to the
     * caller's expected type.
     */
    private final <T extends View> T findViewByIdOrNull(Integer id) {
        View view;
        if (id != null) {
            int intValue = id.intValue();
            View rootView = getView();
            if (rootView != null) {
                view = rootView.findViewById(intValue);
                return (T) view;
            }
        }
        view = null;
        return (T) view;
    }

    /**
     * An empty TextView gives an empty string rather than null, so it still passes show()'s check.
     */
    private final String findText(Integer id) {
        TextView view = (TextView) findViewByIdOrNull(id);
        if (view != null) {
            CharSequence text = view.getText();
            if (text != null) {
                return text.toString();
            }
        }
        return null;
    }

    /**
     * Null when the id, the view or the ImageView is missing, or when the ImageView has no
     * drawable.
     */
    private final Drawable findDrawable(Integer id) {
        ImageView imageView = (ImageView) findViewByIdOrNull(id);
        if (imageView != null) {
            return imageView.getDrawable();
        }
        return null;
    }

    @Override
    public float getHorizontalMargin() {
        return this.baseToast.getHorizontalMargin();
    }

    @Override
    public float getVerticalMargin() {
        return this.baseToast.getVerticalMargin();
    }

    @Override
    public int getDuration() {
        return this.baseToast.getDuration();
    }

    @Override
    public int getGravity() {
        return this.baseToast.getGravity();
    }

    @Override
    public int getXOffset() {
        return this.baseToast.getXOffset();
    }

    @Override
    public int getYOffset() {
        return this.baseToast.getYOffset();
    }

    @Override
    public View getView() {
        // The base toast's view takes priority; customView is used only when the base reports
        // none.
        View view = this.baseToast.getView();
        return view != null ? view : this.customView;
    }

    /**
     * Result callback for the notification subscription in show(); it only checks that its
     * argument is non-null.
     */
    static final class NotificationHandler extends Lambda implements kotlin.jvm.functions.Function1 {
        public static final NotificationHandler INSTANCE = new NotificationHandler();

        NotificationHandler() {
            super(1);
        }

        public final void handleNotification(NotificationInfo notification) {
            Intrinsics.checkParameterIsNotNull(notification, "it");
        }

        @Override // kotlin.jvm.functions.Function1
        public Object invoke(Object obj) {
            handleNotification((NotificationInfo) obj);
            return Unit.INSTANCE;
        }
    }
}
