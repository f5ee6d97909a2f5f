package net.ixletro.android.taskerm;

/**
 * The action editor for actions whose screen must not resize when the keyboard shows (its
 * manifest entry pans instead).
 */
public class ActionEditNoResize extends ActionEdit {
}
