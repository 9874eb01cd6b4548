/*
 * Maps the about-us reply: a code and a message, plus a data object holding five contact strings
 * that are read back through getters. The fields are public and have no defaults, so any key
 * missing from the reply leaves its field null, including data itself.
 */
package com.ixritia.zpoolp.entity;

/**
 * Reply of queryAboutUsInfo.
 */
public class CashBusAboutUsEntity {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String faceBook;
        public String website;
        public String supportEmail;
        public String supportHotline;
        public String whatsapp;

        public String getFaceBook() {
            return faceBook;
        }

        public String getWebsite() {
            return website;
        }

        public String getSupportEmail() {
            return supportEmail;
        }

        public String getSupportHotline() {
            return supportHotline;
        }

        public String getWhatsapp() {
            return whatsapp;
        }
    }
}
