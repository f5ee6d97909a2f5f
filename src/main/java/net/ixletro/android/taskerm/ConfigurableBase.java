package net.ixletro.android.taskerm;

/**
 * The base of the app's configurable items with args (actions).
 */
public abstract class ConfigurableBase implements HasArgs {
}
