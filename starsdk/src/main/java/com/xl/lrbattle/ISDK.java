package com.xl.lrbattle;

/**
 * The type of the SDK platforms (StarSDK and its platform subclasses).
 */
public interface ISDK {
}
