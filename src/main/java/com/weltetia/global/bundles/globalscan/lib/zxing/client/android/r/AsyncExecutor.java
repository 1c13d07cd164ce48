/*
 * Abstraction for starting an AsyncTask with typed parameters.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.r;

import android.os.AsyncTask;

public interface AsyncExecutor {
	<T> void execute(AsyncTask<T, ?, ?> asyncTask, T... params);
}
