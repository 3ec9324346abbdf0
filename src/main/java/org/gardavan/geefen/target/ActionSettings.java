/*
 * Serializable holder naming an action class by its full class name plus string parameters for
 * running it; both fields are read and replaced only through accessors.
 */
package org.gardavan.geefen.target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ActionSettings implements Serializable {

    /**
     * 执行的action类，完整的类名
     */
    protected String actionClazz;

    /**
     * 执行action的参数
     */
    protected Map<String, String> actionProps = new HashMap<String, String>();

    public String getActionClazz() {
        return actionClazz;
    }

    public void setActionClazz(String actionClazz) {
        this.actionClazz = actionClazz;
    }

    public Map<String, String> getActionProps() {
        return actionProps;
    }

    /**
     * Replaces the map reference itself, so passing null makes getActionProps return null instead
     * of the empty map created with the object.
     */
    public void setActionProps(Map<String, String> actionProps) {
        this.actionProps = actionProps;
    }

}
