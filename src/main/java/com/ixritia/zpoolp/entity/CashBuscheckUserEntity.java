package com.ixritia.zpoolp.entity;

/**
 * Reply to checkUser: data is true when the profile is complete.
 */
public class CashBuscheckUserEntity {

    public String code;
    public String message;
    public boolean data;

    public boolean isData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
