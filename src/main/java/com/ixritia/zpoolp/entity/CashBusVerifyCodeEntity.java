package com.ixritia.zpoolp.entity;

/** Server reply {code, message, data}. */
public class CashBusVerifyCodeEntity {
    public String code;
    public String message;
    public Object data;
}
