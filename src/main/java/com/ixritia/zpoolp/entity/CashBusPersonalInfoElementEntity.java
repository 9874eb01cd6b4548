/*
 * Holds the option lists for the personal info form, with one list each for gender, marital
 * status, number of children and education level. Every entry is an Option with a value key and an
 * en_name label. The four subclasses add nothing, so the lists differ only in their element type.
 */
package com.ixritia.zpoolp.entity;

import java.util.List;

/**
 * The personal info form's option lists (findByCodeList, code "personalInfo").
 */
public class CashBusPersonalInfoElementEntity {

    /**
     * This reply type carries no code or message, only data; a reply without data leaves the field
     * null.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<GenderBean> gender;
        public List<MaritalStatusBean> maritalStatus;
        public List<ChildrenNumberBean> childrenNumber;
        public List<EducationLevelBean> educationLevel;

        public List<GenderBean> getGender() {
            return gender;
        }

        public List<MaritalStatusBean> getMaritalStatus() {
            return maritalStatus;
        }

        public List<ChildrenNumberBean> getChildrenNumber() {
            return childrenNumber;
        }

        public List<EducationLevelBean> getEducationLevel() {
            return educationLevel;
        }

        /** An option: value is the key, en_name the label. */
        public static class Option {
            public String value;
            public String en_name;

            public String getValue() {
                return value;
            }

            public String getEn_name() {
                return en_name;
            }
        }

        /**
         * The subclasses are empty. Keeping them separate stops one list type from being assigned
         * to another at compile time, while each entry still reads as a plain Option.
         */
        public static class GenderBean extends Option {
        }

        public static class MaritalStatusBean extends Option {
        }

        public static class ChildrenNumberBean extends Option {
        }

        public static class EducationLevelBean extends Option {
        }
    }
}
