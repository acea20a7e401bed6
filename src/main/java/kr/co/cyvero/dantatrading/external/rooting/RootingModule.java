package kr.co.cyvero.dantatrading.external.rooting;

import java.io.File;

/**
 * Treats the device as rooted if running "su" succeeds, or if any of the listed paths exists as a
 * regular file.
 */
public class RootingModule {
	
	/**
	 * 루팅여부 체크 
	 * @return 루팅 true, 루팅x false
	 */
	public static boolean checkRooting() {
		
		boolean isRooting = false;

		// A successful exec of "su" is taken as proof of root. Any exception, such as an
		// IOException when no su binary can be run, falls through to the file check.
		try {
			
			// 루팅시 su관련 명령이 수행되어야 한다.
			Process process = Runtime.getRuntime().exec("su");
			isRooting = true;
			process.destroy();
		
		}catch (Exception ignored) {}
		
		if(!isRooting){

			String str ="";

			// The paths are under the filesystem root.
			File[] files = createFiles(new String[]{str + "/system/bin/su",
					str + "/system/xbin/su",
					str + "/system/app/SuperUser.apk",
					str + "/data/data/com.noshufou.android.su"});
			
			isRooting = checkRootingFiles(files);			
			
		}
		return isRooting;
	}
	
	/**
	 * 파일 검사
	 * @param files
	 * @return 파일이 하나라도 존재하면 true
	 */
	private static boolean checkRootingFiles(File... files) {
		
		boolean isFile = false;
		
		for(File file : files) {
			// Null entries and directories are skipped. Only an existing regular file counts.
			if(file != null && file.exists() && file.isFile()) {
				isFile = true;
				break;
			}
		}
		
		return isFile;
	}

	/**
	 * 파일 생성
	 * @param paths
	 * @return File[] 파일 배열
	 */
	private static File[] createFiles(String[] paths) {
		
		File[] files = new File[paths.length];
		
		for(int i=0; i<paths.length; i++) {
			File file = new File(paths[i]);
			files[i] = file;
		}
		return files;
	}
}
