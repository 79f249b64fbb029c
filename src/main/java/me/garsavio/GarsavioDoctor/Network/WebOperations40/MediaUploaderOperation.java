/*
 * Uploads a local file as multipart/form-data to a fixed upload endpoint. The body has a "type"
 * text field, then a "file" part with the raw bytes, then the closing delimiter. The reply parses
 * into MediaUploadResult, whose "file" key gives the stored file URL. The boundary is fixed per
 * instance and appears in both the Content-Type header and the body, so the two always match.
 */
package me.garsavio.GarsavioDoctor.Network.WebOperations40;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URLConnection;

import me.garsavio.Pedometer.WebOperations.SimpleOperation;
import me.garsavio.Pedometer.WebOperations.WebOperation;
import me.garsavio.g7json.JSONableObject;
import me.garsavio.g7json.annotation.JSONDict;
import me.garsavio.g7network.G7HttpMethod;
import me.garsavio.g7network.ReqAttr;

@ReqAttr(method = G7HttpMethod.POST)
public class MediaUploaderOperation extends SimpleOperation {
	private static final String TAG = "DEBUG-APP: "+MediaUploaderOperation.class.getSimpleName();
	private static int BUFFER_SIZE = 4096;
	protected static final String LINE_END = "\r\n";

	/**
	 * Built from the current time when the instance is created, for example "===123===". It must
	 * not occur inside the uploaded bytes.
	 */
	protected String boundary = "===" + System.currentTimeMillis() + "===";
	protected String uploadType;
	protected String filePath;
	
	public MediaUploaderOperation(String type, String filePath, WebOperation.WebOperationCallback callback) {
		super("http://api.health-service.example/files/upload/", MediaUploadResult.class, G7HttpMethod.POST, callback);
		this.filePath = filePath;
		this.uploadType = type;
		{	// debug info
			StringBuilder sb = new StringBuilder();
			sb.append("mFile = ").append(this.filePath);
		}
	}

	//URLConnection
	@Override
	protected String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	protected boolean needWriteOutput() {
		return true;
	}

	@Override
	protected void setRequestProperty(HttpURLConnection connection) throws ProtocolException {
		super.setRequestProperty(connection);
		// Added after the superclass properties, so it overrides any Connection value set there.
		connection.setRequestProperty("Connection", "Keep-Alive");
	}

	/**
	 * The PrintWriter autoflushes only on println, so the explicit flushes matter. Text still in
	 * the writer's buffer would otherwise reach the stream after the file bytes that writeFilePart
	 * writes directly to output.
	 */
	@Override
	protected void writeOutputStream(OutputStream output) throws IOException {
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new OutputStreamWriter(output, "UTF-8"), true);

			String type = this.uploadType;
			writer.append("--" + boundary).append(LINE_END);
			writer.append("Content-Disposition: form-data; name=\"" + "type" + "\"").append(LINE_END);
			writer.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
			writer.append(LINE_END);
			writer.append(type).append(LINE_END);
			writer.flush();
			
			writeFilePart(writer, output, filePath);

			writer.flush();
			// The closing delimiter "--boundary--" ends the multipart body. Closing the writer
			// then also closes the underlying output stream.
			writer.append("--" + boundary + "--").append(LINE_END);
			writer.flush();
		} finally {
			if(writer != null)
				writer.close();
		}
	}

	/**
	 * Writes one text part in the same layout as the "type" field: delimiter, disposition, content
	 * type, blank line, value.
	 */
	private void writeFormField(PrintWriter writer, String name, String value) throws IOException {
		writer.append("--" + boundary).append(LINE_END);
		writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append(LINE_END);
		writer.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
		writer.append(LINE_END);
		writer.append(value).append(LINE_END);
		writer.flush();
	}

	private void writeFilePart(PrintWriter writer, OutputStream output, String filePath) throws IOException {
		File file = new File(filePath);
		writer.append("--" + boundary).append(LINE_END);
		writer.append("Content-Disposition: form-data; name=\"" + "file" + "\"; filename=\"" + file.getName() + "\"").append(LINE_END);
		// The part's content type is guessed from the file name's extension.
		writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(filePath)).append(LINE_END);
		writer.append("Content-Transfer-Encoding: binary").append(LINE_END);
		writer.append(LINE_END);
		writer.flush();

		// File bytes are copied raw in 4096-byte chunks past the writer. A missing file throws
		// FileNotFoundException after the part header has already been written.
		FileInputStream fis = new FileInputStream(file);
		try {
			int byteRead;
			byte[] bytes = new byte[BUFFER_SIZE];
			while((byteRead = fis.read(bytes)) != -1) {
				output.write(bytes, 0, byteRead);
			}
			output.flush();
		} catch (IOException e) {
			throw e;
		} finally {
			try {
				fis.close();
			} catch (IOException e) {
				// do nothing
			}
		}
		// A CRLF after the binary data ends the part before the next delimiter.
		writer.append(LINE_END);
		writer.flush();
	}


	//WebService Result
	public static class MediaUploadResult extends JSONableObject {
		/**
		 * Maps the response's "file" JSON key to the uploaded file's URL.
		 */
		@JSONDict(key = "file")
		public String fileUrl;
	}
}
