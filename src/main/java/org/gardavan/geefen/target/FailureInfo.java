/*
 * Serializable record describing one failed request: the HTTP status code, the downloader's IP and
 * account, the proxy host and a failure reason. It holds no logic beyond getters and setters;
 * RunningContext keeps a list of these objects.
 */
package org.gardavan.geefen.target;

import java.io.Serializable;

public class FailureInfo implements Serializable {

    /**
     * http响应状态码
     */
    protected int statusCode = 0;

    /**
     * 下载器的IP
     */
    protected String downloaderIp;

    /**
     * 下载器的访问账号
     */
    protected String downloaderAccount;

    /**
     * 代理主机
     */
    protected String proxyHost;

    /**
     * 失败原因
     */
    protected String faiureReason;

    /**
     * Returns 0 until setStatusCode is called, since the field starts at 0.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getDownloaderIp() {
        return downloaderIp;
    }

    public void setDownloaderIp(String downloaderIp) {
        this.downloaderIp = downloaderIp;
    }

    public String getDownloaderAccount() {
        return downloaderAccount;
    }

    public void setDownloaderAccount(String downloaderAccount) {
        this.downloaderAccount = downloaderAccount;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    /**
     * The accessor names follow the field name as spelled, so anything binding by property name
     * must use faiureReason.
     */
    public String getFaiureReason() {
        return faiureReason;
    }

    public void setFaiureReason(String faiureReason) {
        this.faiureReason = faiureReason;
    }

}
