package com.ixlerel.dev145147.app697983.ads;

/**
 * The places on a screen where a banner ad can go.
 */
public enum AdPlacements {
    CONTENT
}
