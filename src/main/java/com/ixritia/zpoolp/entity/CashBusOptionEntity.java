package com.ixritia.zpoolp.entity;

/**
 * An option: the key sent to the server and the label shown.
 */
public class CashBusOptionEntity {

    private final String key;
    private final String value;

    public CashBusOptionEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
