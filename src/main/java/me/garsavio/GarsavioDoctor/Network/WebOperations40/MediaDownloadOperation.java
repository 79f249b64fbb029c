/*
 * Downloads a URL into a local file. It streams into path plus ".temp" and renames the file only
 * when the stream ends, so a partial download never sits at the final path. It publishes progress
 * to the task, deletes the temporary file on cancel or I/O error, and execute returns a synthetic
 * success when the target already exists with content.
 */
package me.garsavio.GarsavioDoctor.Network.WebOperations40;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.garsavio.Pedometer.WebOperations.SimpleOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.g7network.G7HttpResponse;

public class MediaDownloadOperation extends SimpleOperation {

	protected static final String MEDIA_PATH_PREFIX = "/media/";
	
	protected static int BUFFER_SIZE = 4096;

	protected String filePath = null;
	protected int totalSize = -1;
	
	public MediaDownloadOperation(String url, String path, int totalSize, WebOperation.WebOperationCallback callback) {
		super(url, null, callback);
		this.filePath = path;
		this.totalSize = totalSize;
	}
	

	/**
	 * Relative URLs are resolved against the host under "/media/", and absolute http or https URLs
	 * are kept as they are. For example, "a.jpg" becomes host + "/media/a.jpg", while
	 * "/media/a.jpg" becomes host + "/media/a.jpg" with no doubled prefix.
	 */
	@Override
	protected String getUrl() {
		String url = getRawUrl();
		StringBuilder sb = new StringBuilder();
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			sb.append(getHost());
			if (!url.startsWith(MEDIA_PATH_PREFIX)) {
				sb.append(MEDIA_PATH_PREFIX);
			}
		}
		sb.append(url);
		appendUrlParams(sb);
		
		return sb.toString();
	}

	@Override
	protected final int getTotalSize(){
		return totalSize;
	}
	
	
	protected String readInputStream(int length, String path, InputStream stream) throws IOException
	{
		// With no target path, nothing is read and an empty result is returned.
		if(TextUtils.isEmpty(filePath)){
			return "";
		}
		File file = new File(filePath+".temp");
		if(!file.exists()){
			if(!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			file.createNewFile();
		}
			
		BufferedInputStream input = new BufferedInputStream(stream);
		FileOutputStream output = null;
		try{
			output =  new FileOutputStream(filePath+".temp");
			int c;
			int position = 0;
			byte[] arrayOfByte = new byte[BUFFER_SIZE];
			// only checked against the content length when progress is published with a known length
			boolean successful = true;
			while (true) {
				c = input.read(arrayOfByte);
				if (c == -1)
					break;
				else if (isCanceled()){
					if(file.exists())
						file.delete();
					return "";
				}
		
				output.write(arrayOfByte, 0, c);

				position += c;
				if (mTask != null) {
					if(length > 0){
						mTask.publishProgress(new Integer[]{position,length});
						successful = position == length;
					}else
						mTask.publishProgress(new Integer[]{position});
				}

				try {
					// A 10 ms pause per chunk caps throughput near 4096 bytes per 10 ms, about 400
					// KB/s, before read time is counted.
					Thread.sleep(10L);
				} catch (InterruptedException localInterruptedException) {
				}
			}
			if(isCanceled()){
				file.delete();
			}else{
				if(!successful)
					throw new IOException("Downloaded size does not match content length!");
				// Rename only after a full, uncanceled read, so the final path holds only complete
				// files.
				file.renameTo(new File(filePath));
			}
			
		}catch(IOException e){
			// The partial temporary file is removed before the error is rethrown to the caller.
			if(file.exists())
				file.delete();
			throw e;
		}finally{
			try {
				if(output != null)
					output.close();
			} catch (IOException e) {}
			try {
				input.close();
			} catch (IOException e) {}
		}
		return "";
	}

	@Override
	protected final boolean needParseResponse(){
		return false;
	}
	
	@Override
	protected int getReadTimeout() {
		return 30*1000;
	}
	
	protected boolean followRedirects(){
		return true;
	}
	
	/**
	 * A non-empty file at the target path counts as already downloaded. A zero-length file is
	 * fetched again.
	 */
	public G7HttpResponse execute(){
		if(!TextUtils.isEmpty(filePath)){
			File file = new File(filePath);
			if(file.exists() && file.length() > 0){
				G7HttpResponse response = new G7HttpResponse();
				response.setIsSuccess(true);
				response.setContent("");
				response.setHttpCode(200);// http ok.
				return response;
			}
		}
		return super.execute();
	}
}
