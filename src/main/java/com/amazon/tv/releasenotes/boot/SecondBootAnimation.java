/*
 * Declares an empty final class with no fields or methods.
 */
package com.amazon.tv.releasenotes.boot;

public final class SecondBootAnimation {
}
