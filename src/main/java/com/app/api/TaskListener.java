/*
 * Lifecycle callbacks for background track loaders; onResult receives a parsed result or an
 * exception.
 */
package com.app.api;

public interface TaskListener {
	public void onStart();

	public void onResult(Object result);

	public void onComplete();

	public void onCancelled();
}
