package org.gardavan.geefen.target;

import java.io.Serializable;

/**
 * 响应设置
 */
public class ResponseSettings implements Serializable {

}
