package com.weltetia.common.entity;

import java.io.Serializable;

/**
 * Stand-in for the host app's SourceEntity: where a product page was opened from.
 */
public class SourceEntity implements Serializable {

    public String type;
    public String value;

    public SourceEntity(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
