package com.huawei.android.torbenex.protocol;

/**
 * The models of the update server's replies.
 */
public class XmlManager {
    /**
     * A new-version reply.
     */
    public static class NewVersionInfoXml {
        /**
         * A component of the reply.
         */
        public static class Component {
        }
    }
}
