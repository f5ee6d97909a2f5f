package com.fenvolia.taskerm.util;

/**
 * What a structure type's factory gives for content it could read: the parsed structure.
 */
public interface ValidationResult {
}
