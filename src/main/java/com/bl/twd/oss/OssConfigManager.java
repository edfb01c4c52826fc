/*
 * Process-wide holder for the five OSS settings. setConfig replaces all five together.
 * isConfigured checks only accessKeyId, so a config with that key set counts as configured even if
 * the others are null, and nothing here clears it.
 */
package com.bl.twd.oss;

/** Keeps the OSS access settings fetched from the server. */
public class OssConfigManager {
    private static final OssConfigManager INSTANCE = new OssConfigManager();
    private String accessKeyId;
    private String accessKeySecret;
    private String endPoint;
    private String bucketName;
    private String rootDir;

    public static OssConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConfig(String accessKeyId, String accessKeySecret, String endPoint, String bucketName, String rootDir) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.endPoint = endPoint;
        this.bucketName = bucketName;
        this.rootDir = rootDir;
    }

    public boolean isConfigured() {
        return accessKeyId != null;
    }
}
