/*
 * A name/value pair read from a config reply. It has getters only, so its fields come from
 * parsing.
 */
package com.zenvafen.app.network.company.result;

/**
 * One company config entry; LaunchActivity stores each value under "company_" + name.
 */
public class AppCompanyConfig {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
