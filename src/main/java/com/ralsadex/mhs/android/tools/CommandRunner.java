package com.ralsadex.mhs.android.tools;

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
            // True means the process ran to exit, whatever its exit code; a failure to launch or
            // wait gives false.
            p = Runtime.getRuntime().exec(command);
            p.waitFor();
		} catch (Exception e) {
			return false;
		}
		finally{
			try{
				p.destroy();
			}
			catch(Exception e){
			}
		}

		return true;
	}
}
