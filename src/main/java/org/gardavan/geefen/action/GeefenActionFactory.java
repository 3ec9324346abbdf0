/*
 * Builds an action by reflection from settings: it loads the named class and calls its public
 * one-argument Map constructor with the settings' action properties.
 */
package org.gardavan.geefen.action;

import java.lang.reflect.Constructor;
import java.util.Map;

import org.gardavan.base.exceptions.DydkRuntimeException;
import org.gardavan.geefen.target.ActionSettings;

public abstract class GeefenActionFactory
{
        public static GeefenAction createGeefenAction(
            ActionSettings actionSettings)
        {
                try {
                        Class clazz = Class.forName(actionSettings.getActionClazz());
                        Class[] parameterTypes = new Class[] { Map.class };
                        // getConstructor finds only a public constructor declared with exactly a
                        // Map parameter, so a class without one fails here.
                        Constructor cnst = clazz.getConstructor(parameterTypes);
                        Object[] params = new Object[] { actionSettings.getActionProps() };
                        return (GeefenAction) cnst.newInstance(params);
                }
                catch (Exception e) {
                        // Any failure is rethrown wrapped, including a missing class or a class
                        // that is not a GeefenAction.
                        throw new DydkRuntimeException(e);
                }
        }
}
