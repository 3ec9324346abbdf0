/*
 * Serializable, mutable state for one run of a crawl target: its downloader and proxy, when it
 * first started, the current crawl depth, how many retries have happened, the failures recorded
 * and an open map of further state. Numbers start at 0 and collections start empty, and everything
 * changes only through setters. Nothing here keeps retriedTimes equal to the size of failureInfos;
 * callers must update both.
 */
package org.gardavan.geefen.target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RunningContext implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 爬虫任务ID
     */
    protected String targetId;

    /**
     * 负责下载的下载器ID
     */
    protected String downloaderId;

    /**
     * 代理服务器地址
     */
    protected String proxyAddress;

    /**
     * 首次启动时间
     */
    protected long firstStartTime = 0L;

    /**
     * 当前抓取深度
     */
    protected int currentDepth = 0;

    /**
     * 已经重试的次数
     */
    protected int retriedTimes = 0;

    /**
     * 记录每次retry的失败情况
     */
    protected List<FailureInfo> failureInfos = new LinkedList<FailureInfo>();

    /**
     * 运行状态
     */
    protected Map<String, Object> runningStates = new HashMap<String, Object>();

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getDownloaderId() {
        return downloaderId;
    }

    public void setDownloaderId(String downloaderId) {
        this.downloaderId = downloaderId;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    /**
     * Returns 0 until setFirstStartTime is called.
     */
    public long getFirstStartTime() {
        return firstStartTime;
    }

    public void setFirstStartTime(long firstStartTime) {
        this.firstStartTime = firstStartTime;
    }

    /**
     * Starts at 0; the limit it is compared against, if any, lives outside this class, for example
     * TargetControlSettings.depth.
     */
    public int getCurrentDepth() {
        return currentDepth;
    }

    public void setCurrentDepth(int currentDepth) {
        this.currentDepth = currentDepth;
    }
    
    public int getRetriedTimes() {
        return retriedTimes;
    }

    public void setRetriedTimes(int retriedTimes) {
        this.retriedTimes = retriedTimes;
    }

    /**
     * Returns the live list, so callers append FailureInfo entries to it directly; it is a
     * LinkedList unless replaced through setFailureInfos, which may also set it to null.
     */
    public List<FailureInfo> getFailureInfos() {
        return failureInfos;
    }

    public void setFailureInfos(List<FailureInfo> failureInfos) {
        this.failureInfos = failureInfos;
    }

    /**
     * Returns the live HashMap; values are plain Objects, so readers must cast what they fetch,
     * and each stored value must itself be Serializable for the context to serialize.
     */
    public Map<String, Object> getRunningStates() {
        return runningStates;
    }

    public void setRunningStates(Map<String, Object> runningStates) {
        this.runningStates = runningStates;
    }

}
