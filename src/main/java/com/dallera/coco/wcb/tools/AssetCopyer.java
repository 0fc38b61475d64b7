/*
 * Copies the bundled asset neterror.mp3 into a TTSLog folder on external storage when the object
 * is built. The copy is skipped if the file is already in either the primary or the sdcard2
 * location. I/O failures are only printed and are not passed to the caller.
 */
package com.dallera.coco.wcb.tools;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopyer {
	
	private Context context;
	//取得应用sdcard
	public static String filePath = "/mnt/sdcard/TTSLog";
	
	public AssetCopyer(Context context){
		this.context=context;
		if(!isExist())
		    write();
	}

	//写 入音频文件
	private void write() {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			inputStream =context.getResources().getAssets().open("neterror.mp3");
			File file = new File(filePath);
			if(!file.exists()) {
				if(!file.mkdirs()) {
					// filePath is static, so switching to the sdcard2 folder here changes it for
					// every later instance and reader in the process.
					filePath="/mnt/sdcard2/TTSLog";
					File file2 = new File(filePath);
					if(!file2.exists())
						file2.mkdirs();
				}
			}
			// If neither folder could be created, this throws, and the catch below only prints the
			// error.
			fileOutputStream = new FileOutputStream(filePath+"/neterror.mp3");
			byte[] buffer = new byte[512];  
            int count = 0;  
            // read returns -1 at end of stream, which ends the loop after the last partial buffer
            // has been written.
            while ((count = inputStream.read(buffer)) > 0) {  
                fileOutputStream.write(buffer,0,count);  
            }  
            fileOutputStream.flush();  
            System.out.println("success");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {// 出错时也关闭已打开的流
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
     * 判断目标音频文件是否存在
     * 基本策略，手机TTSLog目录下存在该文件，则正常 运行，不存在，则判断sdcard存不存在，
     * 存在，则进行write操作，不存在，换另一条路径
     */
	private boolean isExist(){
		File file    = new File(filePath+"/neterror.mp3");
		File file2 =  new File("/mnt/sdcard2/TTSLog/neterror.mp3");
		if(file.exists()||file2.exists()) return true;
		else return false;
	}

}
