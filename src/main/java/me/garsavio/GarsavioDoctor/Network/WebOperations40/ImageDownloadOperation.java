/*
 * Media download that also decodes the saved file into its WebImage and registers the bitmap in
 * ImageStore. Its execute skips the network when the cache file already decodes.
 */
package me.garsavio.GarsavioDoctor.Network.WebOperations40;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.garsavio.GarsavioDoctor.Image.ImageStore;
import me.garsavio.GarsavioDoctor.Image.WebImage;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.base.GarsavioApp.NetworkConfig;
import me.garsavio.base.utils.FileUtility;
import me.garsavio.g7network.G7HttpResponse;

public class ImageDownloadOperation  extends MediaDownloadOperation{
	protected ImageStore imageStore;
	protected WebImage webImage; // used in readInputStream to init the bitmap field;
	protected int width;
	protected int height;

	public ImageDownloadOperation(String url, String path, int length, ImageStore imageStore,WebImage webImage, int width, int height, WebOperation.WebOperationCallback callback) {
		super(url, path, length, callback);
		
		this.imageStore = imageStore;
		this.webImage = webImage;
		this.width = width;
		this.height = height;
	}

	
	@Override
	protected String readInputStream(int length, String path, InputStream stream) throws IOException
	{
	  try
	  {
	    // The superclass streams into a temporary file and renames it to filePath only on
	    // completion.
	    super.readInputStream(length, path, stream);
	
	    // The file is absent after a cancel or when filePath was empty.
	    if (new File(this.filePath).exists()) {
	      Bitmap bitmap = this.imageStore.getBitmap(this.webImage);
	      if (bitmap != null) {
	        this.webImage.setBitmap(bitmap);
	        // Keyed by filePath, which ImageLoader derives the same way as getBitmap, so later
	        // lookups hit this entry.
	        this.imageStore.putBitmap(this.filePath, bitmap);
	      }
	    }
	  } catch (IOException e) {
	    // An IOException fails the operation. Any other exception is swallowed, leaving the
	    // WebImage bitmap null, which ImageLoader's callback treats as an error.
	    throw e;
	  } catch (Exception e) {
	  }
	  return "";
	}

	@Override
	protected final WebOperation.WebOperationRequestResult createRequestResult(Context context, String filePath){
		// Decodes again through the store, which normally returns the weakly held bitmap from
		// readInputStream.
		return new WebOperation.WebOperationRequestResult(imageStore.getBitmap(webImage)); 
	}
	
	
	@Override
	public G7HttpResponse execute() {
		Bitmap bitmap = imageStore.getBitmap(webImage);
		// A cache file that exists but won't decode is deleted first. Otherwise super.execute
		// would see a non-empty file and skip the download.
		if(bitmap == null){
			File testFile = FileUtility.getCacheFile(NetworkConfig.encodeSuffix(webImage.getUrl()));
			if(testFile.exists())
				testFile.delete();	
			return super.execute();
		}else{
		
			// A synthetic 200 success lets the cached bitmap go through the normal success path.
			G7HttpResponse response = new G7HttpResponse();
			response.setIsSuccess(true);
			response.setContent("");
			response.setHttpCode(200);
			webImage.setBitmap(bitmap);
			return response;
		}
	}

}
