package org.gardavan.geefen.target;

import java.io.Serializable;

/**
 * 请求设置
 */
public class RequestSettings implements Serializable {

}
