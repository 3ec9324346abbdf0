/*
 * A string-keyed HashMap handed to GeefenAction.action, with two key names defined as constants.
 */
package org.gardavan.geefen.action;

import java.util.HashMap;

/**
 * <p>
 * Title: ActionContext
 * </p>
 * 
 */
public class ActionContext extends HashMap<String, Object>
{
        public static final String PROP_WEBDRIVER = "geefen.action.webDriver";

        public static final String PROP_TARGET = "geefen.action.target";
}
