/*
 * Runs a command line as a child process and waits for it to end, reading its output and error
 * streams on daemon threads. It returns false if starting or waiting throws, and true otherwise,
 * whatever exit status the process reports.
 */
package com.ralsadex.mhs.android.tools;

import java.io.IOException;
import java.io.InputStream;

/**
 * 运行linux 命  执行工具类
 */
public class CommandRunner {
	
	/**
	 * 执行linux command 命令
	 * 
	 * 
	 */
	public static boolean execCommand(String command) {
		

		Process p = null;
		try {
            p = Runtime.getRuntime().exec(command);
            // Both pipes are read at the same time so the child cannot stall on a full buffer
            // while waitFor is blocking; daemon readers never keep the process alive.
            drain(p.getErrorStream());
            drain(p.getInputStream());
            p.waitFor();
		} catch (Exception e) {
			return false;
		}
		finally{
			try{
				// If exec threw, p is still null and this call throws, which the empty catch
				// swallows.
				p.destroy();
			}
			catch(Exception e){
			}
		}

		return true;
	}

	private static void drain(final InputStream in) {
		Thread t = new Thread() {
			@Override
			public void run() {
				byte[] buf = new byte[4096];
				try {
					while (in.read(buf) != -1) {
					}
				} catch (IOException e) {
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
