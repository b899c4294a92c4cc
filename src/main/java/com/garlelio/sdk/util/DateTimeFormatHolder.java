/*
 * Gives each thread its own yyyy-MM-dd HH:mm:ss SimpleDateFormat, created on that thread's first
 * get.
 */
package com.garlelio.sdk.util;

import java.text.SimpleDateFormat;

/**
 * Class providing thread-local DateFormatter instances.
 */
final class DateTimeFormatHolder extends ThreadLocal {
    @Override
    protected final Object initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
