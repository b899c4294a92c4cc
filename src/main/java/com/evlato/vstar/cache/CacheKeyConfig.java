/*
 * Holds no state of its own; each implementation fixes one reply layout, given by four getters
 * that the cache reads.
 */
package com.evlato.vstar.cache;

/**
 * Tells JsonCache how to read a reply: which field holds the flag, whether a flag marks a valid reply,
 * and which key holds the data and the type it is converted to.
 */
public interface CacheKeyConfig {

    String getFlagKey();

    /**
     * Receives the raw text found under the flag key; true marks the reply as one the cache may
     * use.
     */
    boolean isValid(String flag);

    String getDataKey();

    Class<?> getDataType();

}
