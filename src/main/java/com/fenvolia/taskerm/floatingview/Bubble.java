package com.fenvolia.taskerm.floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.taskerm.rx.RxRunner;

import io.reactivex.Completable;

/**
 * A small window over other apps: the layout of getLayoutResourceId, inflated when the bubble is
 * made, added through the window manager by showForDuration and removed by hide. A click on its
 * root goes to onClick.
 */
public abstract class Bubble {
    private final Context context;
    protected LinearLayout root;
    private TextView textViewLabel;
    private ImageView imageViewIcon;
    // The manager the window was added through, while it shows.
    private WindowManager shownIn;

    public Bubble(Context context) {
        this.context = context;
        root = (LinearLayout) LayoutInflater.from(context).inflate(getLayoutResourceId(), null);
        root.setOnClickListener(view -> onClick());
        bindViews(context, root);
    }

    public Context getContext() {
        return context;
    }

    protected abstract int getLayoutResourceId();

    protected abstract int getTextViewResId();

    protected abstract int getImageViewResId();

    protected abstract int getXPosition();

    protected abstract int getYPosition();

    protected abstract boolean isAnimated();

    protected abstract boolean isDraggable();

    protected abstract boolean isRemovable();

    /** Not focusable, placed in the whole screen, and turning the screen on. */
    protected int getFlags() {
        return WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
    }

    protected int getAlertType() {
        return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    protected WindowManager getWindowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    protected void onClick() {
    }

    protected void bindViews(Context context, LinearLayout root) {
        textViewLabel = root.findViewById(getTextViewResId());
        imageViewIcon = root.findViewById(getImageViewResId());
    }

    public TextView getTextViewLabel() {
        return textViewLabel;
    }

    public ImageView getImageViewIcon() {
        return imageViewIcon;
    }

    /** Window params of this size (null: as the content needs), type and flags. */
    protected WindowManager.LayoutParams getWindowLayoutParams(Integer width, Integer height) {
        return new WindowManager.LayoutParams(width == null ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                height == null ? ViewGroup.LayoutParams.WRAP_CONTENT : height, getAlertType(), getFlags(), PixelFormat.TRANSLUCENT);
    }

    /** Window params placing the bubble at x, y. */
    protected abstract WindowManager.LayoutParams createLayoutParams(Integer x, Integer y, Integer width, Integer height);

    /** Adds the window (on the main thread) when subscribed; completes once it shows. */
    public Completable showForDuration() {
        return Completable.defer(() -> RxRunner.runOnMain(() -> {
            WindowManager windowManager = getWindowManager();
            windowManager.addView(root, createLayoutParams(getXPosition(), getYPosition(), null, null));
            shownIn = windowManager;
        }));
    }

    /** Removes the window, if it shows. */
    public void hide() {
        RxRunner.runOnMain(() -> {
            if (shownIn != null)
                shownIn.removeView(root);
            shownIn = null;
        });
    }
}
