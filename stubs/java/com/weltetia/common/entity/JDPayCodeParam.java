package com.weltetia.common.entity;

/**
 * Stand-in for the host app's JDPayCodeParam: what the pay code screen is opened with, written
 * out by fastjson.
 */
public class JDPayCodeParam {

    public String jdId;
    public String source;
    public String mode;
    public String token;
    public String fromModuleName;
}
