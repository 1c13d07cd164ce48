package com.weltetia.common.lbs;

/**
 * Stand-in for the host app's location service: the last known longitude and latitude (none
 * here).
 */
public class LocManager {

    public static double longi;
    public static double lati;
}
