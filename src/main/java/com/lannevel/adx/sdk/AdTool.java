/*
 * Keeps one process-wide AdTool, built when the class loads, whose AdxManager holds the current ad
 * settings.
 */
package com.lannevel.adx.sdk;

/**
 * 广告工具入口，持有广告配置管理类
 */
public class AdTool {

    private static final AdTool adTool = new AdTool();

    private final AdxManager adxManager = new AdxManager();

    public static AdTool getAdTool() {
        return adTool;
    }

    private AdTool() {

    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
