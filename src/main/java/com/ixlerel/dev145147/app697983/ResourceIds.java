package com.ixlerel.dev145147.app697983;

/**
 * Resource ids that the app's views read.
 */
final class ResourceIds {

    private ResourceIds() {
    }

    static final class Styleable {

        /** Indexes: 0 aspectMatch, 1 heightRatio, 2 parentId, 3 widthRatio. */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleable() {
        }
    }
}
