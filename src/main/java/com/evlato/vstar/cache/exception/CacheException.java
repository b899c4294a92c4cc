/*
 * A checked exception that only wraps a cause; the private constructor means every instance is
 * made through wrap.
 */
package com.evlato.vstar.cache.exception;

/**
 * Thrown when a cached JSON reply cannot be parsed or read.
 */
public class CacheException extends Exception {

    private CacheException(Throwable cause) {
        super(cause);
    }

    public static CacheException wrap(Throwable cause) {
        return new CacheException(cause);
    }

}
