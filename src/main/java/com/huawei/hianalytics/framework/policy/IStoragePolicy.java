package com.huawei.hianalytics.framework.policy;

/**
 * Decides when stored events go.
 */
public interface IStoragePolicy {
    /**
     * What is decided.
     */
    enum PolicyType {
        /**
         * Whether an event is too old to be sent.
         */
        STORAGECYCLY,

        /**
         * Whether the store has grown past its size.
         */
        STORAGELENGTH
    }

    /**
     * Decides for a report type.
     *
     * @param policyType what is decided
     * @param type the report type
     * @return true when the events go
     */
    boolean decide(PolicyType policyType, String type);

    /**
     * Decides for an event of a report type.
     *
     * @param policyType what is decided
     * @param type the report type
     * @param time when the event happened (ms since the epoch)
     * @return true when the event goes
     */
    boolean decide(PolicyType policyType, String type, long time);
}
