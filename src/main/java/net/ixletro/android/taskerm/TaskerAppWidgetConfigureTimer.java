package net.ixletro.android.taskerm;

/**
 * Configures a countdown-timer widget: the widget screen with its timer button.
 */
public class TaskerAppWidgetConfigureTimer extends TaskerAppWidgetConfigure {
	{
		timerMode = true;
	}
}
