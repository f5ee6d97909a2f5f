package com.fenvolia.taskerm.action.input;

/**
 * Only Biometric lets CredentialsActionEdit show args 8 and 9, and only before Android Q.
 */
public enum PowerMenuAuthType {
    Credentials,
    Biometric
}
