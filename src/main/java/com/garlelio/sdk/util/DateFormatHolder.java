/*
 * Gives each thread its own SimpleDateFormat using yyyy-MM-dd, created on that thread's first get.
 */
package com.garlelio.sdk.util;

import java.text.SimpleDateFormat;

/**
 * Class providing thread-local DateFormatter instances.
 */
final class DateFormatHolder extends ThreadLocal {
    @Override
    protected final Object initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }
}
