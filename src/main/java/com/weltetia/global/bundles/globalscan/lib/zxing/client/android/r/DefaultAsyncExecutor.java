/*
 * Starts each task with AsyncTask.execute, passing the parameters through unchanged.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.r;

import android.os.AsyncTask;

public final class DefaultAsyncExecutor implements AsyncExecutor {
	@Override
	public <T> void execute(AsyncTask<T, ?, ?> asyncTask, T... params) {
		asyncTask.execute(params);
	}
}
