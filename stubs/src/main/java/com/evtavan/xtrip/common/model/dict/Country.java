// Stand-in for the xtrip platform (host): a country of the dictionary, with its names by locale.
package com.evtavan.xtrip.common.model.dict;

import com.evtavan.xtrip.common.model.BaseEntity;

import java.util.HashMap;
import java.util.Map;

public class Country extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private String code;
    private final Map<String, String> translations = new HashMap<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }
}
