/*
 * Serializable description of one crawl target, tying together its id, request, response and
 * control settings and its running context. The id and the three settings objects are only set
 * through setters and stay null until then. The running context has no setter and is created on
 * demand by the first getRunningContext call.
 */
package org.gardavan.geefen.target;

import java.io.Serializable;

public class GeefenTarget implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 爬虫任务
     */
    protected String targetId;

    /**
     * 请求设置
     */
    protected RequestSettings requestSettings;

    protected ResponseSettings responseSettings;

    protected TargetControlSettings targetControlSettings;

    /**
     * 运行上下文信息
     */
    protected RunningContext runningContext;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public RequestSettings getRequestSettings() {
        return requestSettings;
    }

    public void setRequestSettings(RequestSettings requestSettings) {
        this.requestSettings = requestSettings;
    }

    public ResponseSettings getResponseSettings() {
        return responseSettings;
    }

    public void setResponseSettings(ResponseSettings responseSettings) {
        this.responseSettings = responseSettings;
    }

    /**
     * The accessor pair is named after controlSettings rather than the field
     * targetControlSettings, so property-based binding sees the name controlSettings.
     */
    public TargetControlSettings getControlSettings() {
        return targetControlSettings;
    }

    public void setControlSettings(TargetControlSettings targetControlSettings) {
        this.targetControlSettings = targetControlSettings;
    }

    /**
     * Synchronized so that concurrent first calls share one RunningContext instead of each
     * creating its own; once created, the same instance is returned for the life of the target and
     * is serialized with it.
     */
    public synchronized RunningContext getRunningContext() {
        if (runningContext == null) {
            runningContext = new RunningContext();
        }
        return runningContext;
    }

}
