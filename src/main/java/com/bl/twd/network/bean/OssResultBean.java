/*
 * Reply of the OSS settings request. data holds the key pair, endpoint, bucket name and root
 * folder, in the same order as OssConfigManager.setConfig's arguments. The class has getters only;
 * nothing here sets the fields, and absent ones read as null.
 */
package com.bl.twd.network.bean;

public class OssResultBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String accessKeyId;
        private String accessKeySecret;
        private String endPoint;
        private String bucketName;
        private String rootDir;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getRootDir() {
            return rootDir;
        }
    }
}
