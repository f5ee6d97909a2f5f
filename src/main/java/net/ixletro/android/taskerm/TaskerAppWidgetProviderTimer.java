package net.ixletro.android.taskerm;

/**
 * The countdown-timer widget: drawn as any task widget, set up by TaskerAppWidgetConfigureTimer.
 */
public class TaskerAppWidgetProviderTimer extends TaskerAppWidgetProvider {
}
