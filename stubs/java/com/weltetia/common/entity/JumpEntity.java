package com.weltetia.common.entity;

import java.io.Serializable;

/**
 * Stand-in for the host app's JumpEntity: the "jump" text of a lookup answer, parsed by fastjson.
 */
public class JumpEntity implements Serializable {

    public String des;
    public String params;
    public String srv;
}
