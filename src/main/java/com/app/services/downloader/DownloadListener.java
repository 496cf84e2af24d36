/*
 * Callbacks for a download's start, finish, progress value and status text with track uid.
 */
package com.app.services.downloader;

public interface DownloadListener 
{
	public void	onDownloadStarted					();
	public void	onDownloadFinished				();
	public void	onProgressChanged2					(int progress2);
	public void	onStatusChanged	(String currentAction, String trackUid);
}
