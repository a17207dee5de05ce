// Stand-in for Akamai Bot Manager's CYFMonitor (no registry serves it): only the member the app calls.
// It gathers no device sensor data; the header it feeds carries an empty value.
package com.akamai.botman;

public final class CYFMonitor {
    private CYFMonitor() {
    }

    public static String getSensorData() {
        return "";
    }
}
