/*
 * A lazily created process-wide singleton holds one Properties object of runtime settings.
 * getProperties hands out that live object, so what one caller puts is seen by all.
 */
package com.seldetia.appmove;

import java.util.Properties;

/*********************************************************************************
 * 类描述：运行时配置
 *********************************************************************************/
public final class Configurator {

    private static Configurator instance;

    private final Properties properties = new Properties();

    public static synchronized Configurator getInstance() {
        if (instance == null) {
            instance = new Configurator();
        }
        return instance;
    }

    public final Properties getProperties() {
        return properties;
    }
}
