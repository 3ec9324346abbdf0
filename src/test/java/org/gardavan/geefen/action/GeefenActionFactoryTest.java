/*
 * Checks GeefenActionFactory. It instantiates the class named in ActionSettings and passes the
 * action props as the action's map. A class name that cannot be found, or a class such as Object
 * that has only a no-argument constructor, makes it throw DydkRuntimeException.
 */
package org.gardavan.geefen.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Map;

import org.gardavan.base.exceptions.DydkRuntimeException;
import org.gardavan.geefen.target.ActionSettings;
import org.junit.Test;

public class GeefenActionFactoryTest
{
        /**
         * Joins two props with a context value, so one string shows that both the props and the
         * context reached the action.
         */
        public static class JoinAction extends AbstractGeefenAction
        {
                public JoinAction(Map<String, Object> actionMap)
                {
                        super(actionMap);
                }

                @Override
                public Object action(ActionContext actionContext)
                {
                        return actionMap.get("a") + "," + actionMap.get("b") + ","
                            + actionContext.get("c");
                }
        }

        @Test
        public void buildsTheNamedActionWithItsProps()
        {
                ActionSettings settings = new ActionSettings();
                settings.setActionClazz(JoinAction.class.getName());
                settings.getActionProps().put("a", "1");
                settings.getActionProps().put("b", "2");
                ActionContext context = new ActionContext();
                context.put("c", "3");
                // "1" and "2" come through actionMap from the settings' props, and "3" comes from
                // the context.
                assertEquals("1,2,3", GeefenActionFactory.createGeefenAction(settings).action(context));
        }

        @Test
        public void missingClassOrMapConstructorIsRethrown()
        {
                // One class name that cannot be loaded and one class that exists but has no
                // constructor taking a map.
                for (String clazz : new String[] { "org.gardavan.NoSuchAction", Object.class.getName() }) {
                        ActionSettings settings = new ActionSettings();
                        settings.setActionClazz(clazz);
                        try {
                                GeefenActionFactory.createGeefenAction(settings);
                                // fail throws an AssertionError, which the catch below does not
                                // swallow, so a missing exception fails the test with the class
                                // name as its message.
                                fail(clazz);
                        }
                        catch (DydkRuntimeException e) {
                        }
                }
        }
}
