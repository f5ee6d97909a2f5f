package com.fenvolia.taskerm.settings;

import java.util.ArrayList;

/**
 * The user's favourite actions, in the order added.
 */
public class FavoriteActionList extends ArrayList<FavoriteAction> {
}
