package org.gardavan.geefen.action;

import java.util.Map;

/**
 * <p>
 * Title: AbstractGeefenAction
 * </p>
 * 
 * <p>
 * Description: Abstract action.
 * </p>
 * 
 */
public abstract class AbstractGeefenAction implements GeefenAction
{
        /**
         * Settings given at construction, kept as passed rather than copied; subclasses read their
         * own keys from it.
         */
        protected Map<String, Object> actionMap;

        public AbstractGeefenAction(Map<String, Object> actionMap)
        {
                this.actionMap = actionMap;
        }
}
