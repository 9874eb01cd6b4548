/*
 * Maps the saved personal info that the form is refilled from: names, birthday, four option
 * fields, two image references and a liveness state. To show a label for an option field, its key
 * has to be matched against the Option value keys in CashBusPersonalInfoElementEntity.
 */
package com.ixritia.zpoolp.entity;

/**
 * The saved personal info; option fields hold their keys.
 */
public class CashBusUserInfoEntity {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String firstName;
        public String middleName;
        public String lastName;
        /**
         * The birthday is a single String. CashBusChangeDatePopwindow2.setDate takes year, month
         * and day separately, with a 1-based month, so preselecting it there needs the string
         * split into those parts.
         */
        public String birthday;
        public String gender;
        public String maritalStatus;
        public String childrenNumber;
        public String educationLevel;
        public String idCardImg;
        public String faceImg;
        /**
         * checkLivingState is a primitive int, so a reply without this key reads as 0 rather than
         * null.
         */
        public int checkLivingState;

        public String getFirstName() {
            return firstName;
        }

        public String getMiddleName() {
            return middleName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getGender() {
            return gender;
        }

        public String getMaritalStatus() {
            return maritalStatus;
        }

        public String getChildrenNumber() {
            return childrenNumber;
        }

        public String getEducationLevel() {
            return educationLevel;
        }

        public String getIdCardImg() {
            return idCardImg;
        }

        public String getFaceImg() {
            return faceImg;
        }

        public int getCheckLivingState() {
            return checkLivingState;
        }
    }
}
