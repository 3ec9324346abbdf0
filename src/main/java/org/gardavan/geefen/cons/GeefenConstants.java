/*
 * Holds shared names as public static final constants, twelve strings and one millisecond minimum,
 * and has no behaviour.
 */
package org.gardavan.geefen.cons;

/**
 * <p>
 * Title: GeefenConstants
 * </p>
 * 
 * <p>
 * Description: 常量类
 * </p>
 * 
 */
public class GeefenConstants
{
        public static final String URL = "url";

        public static final String METHOD = "method";

        public static final String LANGUAGE = "language";

        public static final String CHARSET = "charset";

        public static final String RESPONSE_DATA_TYPE = "responseDataType";

        public static final String REQUEST_HEADERS = "requestHeaders";

        /**
         * The constant's name is singular, but its value is the plural "cookies".
         */
        public static final String COOKIE = "cookies";

        public static final String REQUEST_BODY = "requestBody";

        public static final String DOMAIN = "domain";

        public static final String TARGETS = "targets";

        public static final String TARGET = "target";

        /**
         * Unlike the lower-camel-case values above, this one is capitalised, and Java string
         * comparison is case sensitive.
         */
        public static final String TAG_DOMESTIC = "Domestic";

        /**
         * 最小selenium仿真毫秒数
         */
        public static final int SELENIUM_MIN_MILLI_SECONDS = 30000;
}
