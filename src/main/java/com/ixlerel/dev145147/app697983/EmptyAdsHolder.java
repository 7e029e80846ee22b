/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixlerel.dev145147.app697983;

public final class EmptyAdsHolder {
}
