package com.huawei.watch.kit.hiwear.p2p;

/**
 * start data encapsulation structure
 */
public class StartData {
    private int type;

    private String name;

    private String path;

    private String token;

    protected StartData(StartDataBuilder startDataBuilder) {
        this.type = startDataBuilder.item.value();
        this.name = startDataBuilder.name;
        this.path = startDataBuilder.path;
        this.token = startDataBuilder.token;
    }

    /**
     * get transfer file path
     *
     * @return path
     */
    public String getPath() {
        return path;
    }

    /**
     * get transfer file name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * get transfer type
     *
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * get token
     *
     * @return token
     */
    public String getToken() {
        return token;
    }

    /**
     * start data builder
     */
    public static class StartDataBuilder {
        private String name;

        private String path;

        private String token;

        private StartItem item;

        /**
         * build start data
         *
         * @return start data
         */
        public StartData build() {
            return new StartData(this);
        }

        /**
         * get transfer file path
         *
         * @return path
         */
        public String getPath() {
            return path;
        }

        /**
         * get transfer file name
         *
         * @return name
         */
        public String getName() {
            return name;
        }

        /**
         * get token
         *
         * @return token
         */
        public String getToken() {
            return token;
        }

        /**
         * get start item
         *
         * @return StartItem
         */
        public StartItem getItem() {
            return item;
        }

        /**
         * set path for start data builder
         *
         * @param path path
         * @return StartDataBuilder
         */
        public StartDataBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * set item for start data builder
         *
         * @param item item
         * @return StartDataBuilder
         */
        public StartDataBuilder setItem(StartItem item) {
            this.item = item;
            return this;
        }

        /**
         * set name for start data builder
         *
         * @param name name
         * @return StartDataBuilder
         */
        public StartDataBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * set token for start data builder
         *
         * @param token token
         * @return StartDataBuilder
         */
        public StartDataBuilder setToken(String token) {
            this.token = token;
            return this;
        }
    }
}
