package com.valsaro.vvm.application;

public final class Manifest { 
    /**
     * Custom permission names, all under this app's com.elvalin.service.vvm prefix.
     */
    public static final class permission { 
        public static final String ACCESS_PROVIDER="com.elvalin.service.vvm.permission.ACCESS_PROVIDER"; 
        public static final String READ_ATTACHMENT="com.elvalin.service.vvm.permission.READ_ATTACHMENT"; 
    } 
}
