/*
 * Maps one page of the product list reply: a code and a message, paging totals in pc and the
 * product entries in data. The adapter shows only getProductName for each entry, but hands the
 * whole entry, with its id, URL and state, to the listener on an apply tap.
 */
package com.ixritia.zpoolp.entity;

import java.util.List;

/**
 * One page of the product list.
 */
public class CashBusProductEntity {

    public String code;
    public String message;
    public PcBean pc;
    public List<DataBean> data;

    /**
     * total and maxPages are primitives, so they read 0 when their keys are absent. A reply
     * without pc at all leaves pc null.
     */
    public static class PcBean {
        public int total;
        public int maxPages;
    }

    public static class DataBean {
        public String id;
        public String productName;
        public String productSn;
        public int productType;
        public String applyState;
        public String applyH5Url;

        public String getId() {
            return id;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductSn() {
            return productSn;
        }

        public int getProductType() {
            return productType;
        }

        public String getApplyState() {
            return applyState;
        }

        public String getApplyH5Url() {
            return applyH5Url;
        }
    }
}
