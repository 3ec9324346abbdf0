/*
 * Serializable set of limits for crawling one target: maximum depth, duration, the media and
 * attachment file types to fetch, a repeat count, a failure retry count and free-form extra
 * parameters. Only depth (1) and duration (-1) have explicit defaults; the arrays and the map
 * start null, and the two counts start at 0. The class only stores these values and applies none
 * of them.
 */
package org.gardavan.geefen.target;

import java.io.Serializable;
import java.util.Map;

import org.gardavan.geefen.MediaType;

public class TargetControlSettings implements Serializable {

    /**
     * 最大深度
     */
    protected int depth = 1;

    /**
     * 持续时长
     */
    protected int duration = -1;

    /**
     * 抓取哪些媒体类型
     */
    protected MediaType[] mediaTypes;

    /**
     * 抓取哪些附件文件类型
     */
    protected String[] attachFileTypes;

    /**
     * 重复抓取的次数
     */
    protected int repetitions;

    /**
     * 失败重试次数
     */
    protected int failureRetries;

    /**
     * 扩展参数
     */
    protected Map<String, Object> extendParams;

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns the stored array itself, so changing its elements changes these settings; null when
     * never set.
     */
    public MediaType[] getMediaTypes() {
        return mediaTypes;
    }

    public void setMediaTypes(MediaType[] mediaTypes) {
        this.mediaTypes = mediaTypes;
    }

    public String[] getAttachFileTypes() {
        return attachFileTypes;
    }

    public void setAttachFileTypes(String[] attachFileTypes) {
        this.attachFileTypes = attachFileTypes;
    }

    public int getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(int repetitions) {
        this.repetitions = repetitions;
    }

    public int getFailureRetries() {
        return failureRetries;
    }

    public void setFailureRetries(int failureRetries) {
        this.failureRetries = failureRetries;
    }

    /**
     * Null until set, unlike the maps in RunningContext and ActionSettings, which start empty, so
     * readers must check for null.
     */
    public Map<String, Object> getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(Map<String, Object> extendParams) {
        this.extendParams = extendParams;
    }

}
