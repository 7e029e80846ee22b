/*
 * Base for SQLite-backed content providers, holding a per-thread transaction flag.
 */
package com.ixlerel.dev145147.app697983;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
	private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
