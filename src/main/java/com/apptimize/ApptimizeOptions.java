/*
 * Read-only view of the startup options that offers only getters, so each value keeps its field
 * default. Third-party event importing, third-party event exporting and visual changes start
 * enabled. Developer mode disabling, explicit enabling and multiprocess mode start off. The log
 * level starts at WARNING, and the metadata timeout and device name start as null.
 */
package com.apptimize;

/**
 * Options the app sets before it starts the SDK.
 */
public class ApptimizeOptions {
    /** How much the SDK logs. */
    public enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARNING,
        ERROR;

        /**
         * Returns the first letter of the constant's name, for example WARNING gives "W" and
         * VERBOSE gives "V".
         */
        public String getTag() {
            return name().substring(0, 1);
        }
    }

    /**
     * Boxed, so null means no timeout was given.
     */
    private Long updateMetaDataTimeout;
    private boolean developerModeDisabled;
    private boolean explicitEnablingRequired;
    private boolean multiprocessModeEnabled;
    private boolean thirdPartyEventImportingEnabled = true;
    private boolean thirdPartyEventExportingEnabled = true;
    private boolean visualChangesEnabled = true;
    private String deviceName;
    private LogLevel logLevel = LogLevel.WARNING;

    public Long getUpdateMetaDataTimeout() {
        return updateMetaDataTimeout;
    }

    public boolean isDeveloperModeDisabled() {
        return developerModeDisabled;
    }

    public boolean isExplicitEnablingRequired() {
        return explicitEnablingRequired;
    }

    public boolean isMultiprocessModeEnabled() {
        return multiprocessModeEnabled;
    }

    public boolean isThirdPartyEventImportingEnabled() {
        return thirdPartyEventImportingEnabled;
    }

    public boolean isThirdPartyEventExportingEnabled() {
        return thirdPartyEventExportingEnabled;
    }

    public boolean isVisualChangesEnabled() {
        return visualChangesEnabled;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }
}
