/*
 * Supplies a DefaultAsyncExecutor to the Provider base as the AsyncExecutor implementation.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.r;

public final class AsyncExecutorProvider extends	Provider<AsyncExecutor> {
	public AsyncExecutorProvider() {
		super(AsyncExecutor.class, new DefaultAsyncExecutor());
	}
}
