/*
 * Copies, moves and deletes files on local storage, walking directory trees recursively. copyFiles
 * and moveFiles first collect every file below a source directory as a path relative to it. They
 * then pass each source and destination pair to copyFile, so the subdirectory layout is rebuilt
 * under the destination root. moveFiles removes a source file only after its copy matches in
 * length. Copy and move failures are printed or logged, not reported to the caller.
 */
package kr.co.cyvero.dantatrading.common;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import kr.co.cyvero.dantatrading.main.MainConstants;

public class axFileManger {
	public static boolean canReadExternal() {
		File file = new File(MainConstants.getExternalRootFilePath());
		boolean result = file.canRead();
		Log.d("AAA", "canReadExternal : " + result);
		return true;
	}
	
	/**
	 * 지정 경로의 파일을 복사한다.
	 * @param srcFileName
	 * @param destFileName
	 */
	public static void copyFile(String srcFileName, String destFileName){
		// Returns without touching the destination when the source is missing, is a directory or
		// cannot be read.
		File src = new File(srcFileName);
		File dst = new File(destFileName);

		if (src.exists() == false || src.isDirectory() || src.canRead() == false)
			return;
		
		// An existing destination is deleted and missing parent directories are created, so the
		// copy replaces old content rather than adding to it.
		if (dst.exists() == true)
			dst.delete();
		
		try {
			dst.getParentFile().mkdirs();
			dst.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		
		FileChannel fcin = null;
		FileChannel fcout = null;
		boolean copied = false;
		
		try {
			
			inStream = new FileInputStream(src);
			outStream = new FileOutputStream(dst);
			fcin = inStream.getChannel();
			fcout = outStream.getChannel();
			
			// Copies the file through its channels, starting at offset 0, in a single transfer
			// call.
			fcin.transferTo(0, fcin.size(), fcout);
			copied = true;
									
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Channels are closed before their streams, and each one only if it was opened.
			try{
				if(fcout != null) fcout.close();
				if(fcin != null) fcin.close();
				if(outStream != null) outStream.close();
				if(inStream != null) inStream.close();
			}catch(IOException io){
				io.printStackTrace();
			}
		}
		
		// After any exception, the partly written or empty destination file is deleted.
		if (copied == false) {
			dst.delete();
			return;
		}
		
		Log.d("AAA", "Copy Complete");
	}

	/**
	 * 지정 경로의 모든 파일을 복사한다. 
	 * @param srcDirPath
	 * @param destRootPath
	 */
	public static void copyFiles(String srcDirPath, String destRootPath)
	{
		File fsrcPath = new File(srcDirPath);
		if (fsrcPath.canRead() == false || fsrcPath.isDirectory() == false)
			return;
		
		ArrayList<String> arrFiles = getFileList(fsrcPath, "");
		if (arrFiles == null || arrFiles.size() == 0)
			return;
		
		// Each relative path is appended to both roots. For example, "/a" holding x.txt and
		// sub/y.png copies to "/b/x.txt" and "/b/sub/y.png".
		for (int ix = 0; ix < arrFiles.size(); ix++)
		{
			copyFile(srcDirPath + File.separator + arrFiles.get(ix), destRootPath + File.separator + arrFiles.get(ix));
		}
	}

	/**
	 * 지정 경로의 모든 파일을 이동한다. 
	 * @param srcDirPath
	 * @param destRootPath
	 */
	public static void moveFiles(String srcDirPath, String destRootPath)
	{
		File fsrcPath = new File(srcDirPath);
		if (fsrcPath.canRead() == false || fsrcPath.isDirectory() == false)
			return;
		
		ArrayList<String> arrFiles = getFileList(fsrcPath, "");
		if (arrFiles == null || arrFiles.size() == 0)
			return;
		
		for (int ix = 0; ix < arrFiles.size(); ix++)
		{
			copyFile(srcDirPath + File.separator + arrFiles.get(ix), destRootPath + File.separator + arrFiles.get(ix));
			
			// 복사된 파일을 삭제한다.
			File fsrc = new File(srcDirPath + File.separator + arrFiles.get(ix));
			File fdst = new File(destRootPath + File.separator + arrFiles.get(ix));
			// Deletes the source only when the destination is a regular file of equal length, so a
			// skipped or failed copy keeps the original.
			if (fdst.isFile() && fdst.length() == fsrc.length())
				deleteFile(srcDirPath + File.separator + arrFiles.get(ix));
		}
	}
	
	/**
	 * Recurses into subdirectories and carries the relative prefix in curPath. Only files are
	 * listed, so empty directories contribute nothing. Starting with an empty curPath gives names
	 * without a leading slash, such as "x.txt" and "sub/y.png".
	 */
	public static ArrayList<String> getFileList(File f, String curPath){
		ArrayList<String> listFile = new ArrayList<String>();
		for(String s : f.list()){
		    if(isDirectory(f+"/"+s)){
		    	ArrayList<String> tmpList = getFileList(new File(f+"/"+s), curPath.trim().isEmpty() ? s : curPath+"/"+s);
		        listFile.addAll(tmpList);
		    }
		    else{
		    	if (curPath.trim().isEmpty() == false)
		    	{
		    		listFile.add(curPath+"/"+s);
		    	} else {
		    		listFile.add(s);
		    	}
		    }
		}
		return listFile;
	}

	private static boolean isDirectory(String path){
		File f = new File(path);
		return f.isDirectory();
	}
	
	/**
	 * 지정된 경로의 파일을 삭제한다.
	 * @param fileName
	 */
	public static void deleteFile(String fileName)
	{
		File file = new File(fileName);
		// Only regular files are deleted; directories and missing paths are ignored.
		if (file.exists() == true && file.isFile() == true)
		{
			file.delete();
		}
	}
}
