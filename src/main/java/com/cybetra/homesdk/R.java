package com.cybetra.homesdk;

public final class R {
    public static final class string {
        public static final int app_name = 2131623979;
        public static final int properties = 2131624034;
        public static final int properties_production = 2131624035;
        public static final int properties_qa = 2131624036;
        public static final int properties_sfp = 2131624037;
    }
}
