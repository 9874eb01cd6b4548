/*
 * Maps the app update reply: a code and a message, plus a data object with the version, download
 * URL, description and forced-update flag.
 */
package com.ixritia.zpoolp.entity;

/**
 * Reply of queryAppUpdateInfo.
 */
public class CashBusUpDateAppEntity {

    public String code;
    public String message;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String appVersions;
        public String appDownloadUrl;
        public String appUpdateDescribe;
        /**
         * The forced flag is a String rather than a boolean, so callers have to compare its text
         * instead of testing it directly.
         */
        public String appUpdateForcedSupport;

        public String getAppVersions() {
            return appVersions;
        }

        public String getAppDownloadUrl() {
            return appDownloadUrl;
        }

        public String getAppUpdateDescribe() {
            return appUpdateDescribe;
        }

        public String getAppUpdateForcedSupport() {
            return appUpdateForcedSupport;
        }
    }
}
