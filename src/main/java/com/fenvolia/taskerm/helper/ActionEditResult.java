package com.fenvolia.taskerm.helper;

/**
 * What an ActionBase gives ActionEdit to edit its args: the editor hooks (see ActionEditBase).
 */
public abstract class ActionEditResult {
}
