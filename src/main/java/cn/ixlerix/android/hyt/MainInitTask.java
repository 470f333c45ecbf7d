/*
 * Runs initApp off the UI thread and posts the message it returns to the launcher's handler.
 */
package cn.ixlerix.android.hyt;

/**
 * Registers the app and hands the result to the launcher's handler.
 */
class MainInitTask implements Runnable {

	final Main main;

	MainInitTask(Main main) {
		this.main = main;
	}

	@Override
	public void run() {
		main.handler.sendMessage(main.initService.initApp());
	}
}
