/*
 * Holds a single instance, created when the nested holder class is first used.
 */
package com.ixlerel.dev145147.app697983;

public final class LazySingleton {

    static final class InstanceHolder {

        public static final LazySingleton INSTANCE = new LazySingleton();
    }

    private LazySingleton() {
    }

}
