/*
 * Single-method contract: run one action against a context map and return any result.
 */
package org.gardavan.geefen.action;

public interface GeefenAction
{
        public Object action(ActionContext actionContext);
}
