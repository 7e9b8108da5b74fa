/*
 * Formats byte counts for display by dividing by 1024 until the value is below 1024 or the largest
 * unit is reached. For example, 1572864 bytes becomes 1536 KB and then 1.50MB.
 */
package com.talvebex.recorscreen.utils;

import java.util.Locale;

public class DataSize {
    private static final String[] UNITS = {"KB", "MB", "GB"};

    /**
     * A byte count as readable text: whole bytes below 1 KB, else two decimals of KB, MB or GB.
     */
    public static String getFormatSize(double size) {
        if (size < 1024) {
            return (long) size + "B";
        }
        double value = size / 1024;
        int unit = 0;
        // Stops at GB, so 2 TB is shown as 2048.00GB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot on every device.
        return String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
