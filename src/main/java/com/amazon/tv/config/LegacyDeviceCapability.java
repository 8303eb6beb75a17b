/*
 * Empty deprecated final class with no fields, methods or behavior.
 */
package com.amazon.tv.config;

@Deprecated
public final class LegacyDeviceCapability {}
