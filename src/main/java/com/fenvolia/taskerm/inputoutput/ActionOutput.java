package com.fenvolia.taskerm.inputoutput;

import java.util.ArrayList;

/**
 * The outputs that an action declares, in the order the editor lists them.
 */
public class ActionOutput extends ArrayList<OutputItem> {
}
