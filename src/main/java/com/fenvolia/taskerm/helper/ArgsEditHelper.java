package com.fenvolia.taskerm.helper;

/**
 * The name some action types give the editor they return (see ActionEditBase).
 */
public abstract class ArgsEditHelper extends ActionEditResult {
}
