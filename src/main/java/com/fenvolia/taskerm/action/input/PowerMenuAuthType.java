package com.fenvolia.taskerm.action.input;

/**
 * Only Biometric lets CredentialsActionEdit show args 8 and 9, and only from Android Q on.
 */
public enum PowerMenuAuthType {
    Credentials,
    Biometric
}
