/*
 * Builds paths under one hidden base folder on external storage, with subfolders for logs,
 * downloads, audio, images, data and requests. It also creates uniquely named temp files, saves
 * bitmaps, reads, writes and appends text, copies folders and deletes or renames files. Every
 * folder helper reads the static baseDirName, so changing that name moves all of them together.
 * Errors are mostly absorbed: methods return null, an empty string or false, or print the stack
 * trace and go on.
 */
package me.garsavio.Assistant.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

	/**
	 * The leading and trailing slashes are kept because the name is joined as a child of the
	 * external storage root.
	 */
	private static String baseDirName = "/.Acme/";

	/**
	 * The parameter shadows the field, so the raw name is first wrapped and then stored: "Foo"
	 * becomes "/.Foo/".
	 */
	private static void setBaseDirName(String baseDirName) {
		baseDirName = String.format(Locale.getDefault(), "/.%s/", baseDirName);
		FileUtils.baseDirName = baseDirName;
	}

	private static File getLogDir() {
		File baseDirFile = new File(Environment.getExternalStorageDirectory(), baseDirName);
		baseDirFile = new File(baseDirFile, ".log");
		return baseDirFile;
	}

	private static File getDownloadDir() {
		File baseDirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), baseDirName);
		baseDirFile = new File(baseDirFile, ".download/");
		return baseDirFile;
	}

	/**
	 * Returns only the path and creates nothing; createAudioTempFile and getAudioFile call mkdirs
	 * themselves.
	 */
	public static File getAudioDir() {
		File baseDirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
				baseDirName);
		baseDirFile = new File(baseDirFile, ".audio/");
		return baseDirFile;
	}

	private static File getImageDir() {
		File baseDirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
				baseDirName);
		baseDirFile = new File(baseDirFile, ".image/");
		return baseDirFile;
	}

	private static File getDataDir() {
		File baseDirFile = new File(Environment.getExternalStorageDirectory(), baseDirName);
		baseDirFile = new File(baseDirFile, ".data");
		return baseDirFile;
	}

	private static File getBaseFile(String fileName) {
		File baseDirFile = new File(Environment.getExternalStorageDirectory(), baseDirName);
		File file = new File(baseDirFile, fileName);
		return file;
	}

	private static File getRequestsDir() {
		File baseDirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
				baseDirName);
		baseDirFile = new File(baseDirFile, ".requests/");
		return baseDirFile;
	}

	private static final String AUDIO_PREFIX = "audio_";
	private static final String AUDIO_SUFFIX = ".3gp";

	/**
	 * mkdirs runs first because createTempFile needs an existing folder; the new file gets a
	 * unique name between the audio_ prefix and the .3gp suffix.
	 */
	private static File createAudioTempFile() throws IOException {

		File audioDir = getAudioDir();
		audioDir.mkdirs();

		// Create an audio file name
		File audioFile = File.createTempFile(AUDIO_PREFIX, AUDIO_SUFFIX, audioDir);
		return audioFile;
	}

	private static final String IMAGE_PREFIX = "image_";
	private static final String IMAGE_SUFFIX = ".jpg";

	private static File createImageTempFile() throws IOException {

		File image_dir = getImageDir();
		image_dir.mkdirs();
		File mImageFile = File.createTempFile(IMAGE_PREFIX, IMAGE_SUFFIX, image_dir);
		return mImageFile;
	}

	/**
	 * Uses the shared DCIM/Camera folder instead of the base folder, so these files sit with the
	 * device's camera pictures.
	 */
	private static File createCameraImageFile() throws IOException {
		File image_dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
		image_dir.mkdirs();
		File mImageFile = File.createTempFile(IMAGE_PREFIX, IMAGE_SUFFIX, image_dir);
		return mImageFile;
	}

	private static final String DATA_DIR_NAME = "data";
	private static final String DATA_SUFFIX = ".dat";

	private static File createDataTempFile() throws IOException {

		File data_dir = getDataDir();
		data_dir.mkdirs();
		File mDataFile = File.createTempFile(DATA_DIR_NAME, DATA_SUFFIX, data_dir);
		return mDataFile;
	}

	/**
	 * Makes the image folder if needed but not the file itself; the caller writes to the returned
	 * handle.
	 */
	public static File getImageFile(String fileName) {
		File imageDir = getImageDir();
		imageDir.mkdirs();
		return new File(imageDir, fileName);
	}

	private static File getAudioFile(String fileName) {
		File audioDir = getAudioDir();
		audioDir.mkdirs();
		return new File(audioDir, fileName);
	}

	public static File getDataFile(String fileName) {
		File dataDir = getDataDir();
		dataDir.mkdirs();
		return new File(dataDir, fileName);
	}

	private static void copyFile(File src, File dst) throws IOException {
		InputStream inStream = new FileInputStream(src);
		OutputStream outStream = new FileOutputStream(dst);
		byte[] buffer = new byte[4096];
		while (true) {
			int read = inStream.read(buffer);
			// read returns -1 at end of file, and the check stops on 0 as well.
			if (read <= 0) {
				break;
			}
			outStream.write(buffer, 0, read);
		}
		inStream.close();
		outStream.close();
	}

	/**
	 * Returns null when the temp file cannot be made or writeBitmap fails.
	 */
	private static String saveBitmap(Bitmap img) {
		String imgPath = null;
		try {
			File imgDir = getImageDir();
			imgDir.mkdirs();
			File imgFile = File.createTempFile(IMAGE_PREFIX, IMAGE_SUFFIX, imgDir);

			imgPath = writeBitmap(img, imgFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imgPath;
	}

	private static String saveBitmapToName(Bitmap img, String imgFileName) {
		File imgFile = getImageFile(imgFileName);
		return writeBitmap(img, imgFile);
	}

	private static String writeBitmap(Bitmap img, File imgFile) {
		String imgPath = null;
		// A null bitmap writes nothing and returns null; the path is set only after the stream has
		// been flushed and closed.
		if (img != null) {
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(imgFile);
				// PNG is lossless, so the quality value 90 does not change the output.
				img.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
				imgPath = imgFile.getAbsolutePath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
                e.printStackTrace();
            }
		}
		return imgPath;
	}

	private static String readFileText(File file) {
		String result = "";
		if (file != null && file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				// The buffer is sized from available(), then filled by one read; the bytes are
				// decoded with the platform default charset.
				byte[] buffer = new byte[fis.available()];
				fis.read(buffer);
				result = new String(buffer);
			} catch (IOException e) {
				// A read error yields the same empty string as a missing or null file.
				return "";
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						return result;
					}
				}
			}
		}

		return result;
	}

	private static void writeFileText(File file, String content) {
		if (file != null) {
			// Null or empty content deletes the file instead of leaving a zero-length one.
			if (TextUtils.isEmpty(content)) {
				if (file.exists()) {
					file.delete();
				}
			} else {
				FileOutputStream fos = null;
				try {
					// Opening without the append flag replaces any earlier content; write errors
					// are ignored.
					fos = new FileOutputStream(file);
					fos.write(content.getBytes());
				} catch (IOException e) {

				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
	}

	private static void appendFileText(File file, String text) {
		if (file != null && !TextUtils.isEmpty(text)) {
			FileOutputStream fos = null;
			try {
				// The true flag opens the file in append mode; null or empty text leaves the file
				// untouched.
				fos = new FileOutputStream(file, true);
				fos.write(text.getBytes());
			} catch (IOException e) {

			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * copyDirectory, with max Depth 1
	 * 
	 * @param oldDir source directory
	 * @param newDir target directory
	 * @return true if the source directory had entries and they were copied
	 */
	private static boolean copyDirectory(File oldDir, File newDir) {
		return copyDirectory(oldDir, newDir, false);
	}

	/**
	 * Copies the regular files of oldDir into newDir; subfolders are skipped unless recursive is
	 * true, in which case this method copies them too. A non-folder already at newDir is deleted
	 * and replaced by a folder.
	 */
	private static boolean copyDirectory(File oldDir, File newDir, boolean recursive) {
		if (oldDir.exists() && oldDir.isDirectory()) {
			if (!newDir.exists()) {
				newDir.mkdirs();
			} else if (!newDir.isDirectory()) {
				newDir.delete();
				newDir.mkdirs();
			}

			String[] sourceFiles = oldDir.list();
			// An empty or unlistable source returns false, even though the target folder may
			// already have been created.
			if (sourceFiles == null || sourceFiles.length == 0) {
				return false;
			}

			try {
				for (String string : sourceFiles) {
					File file = new File(oldDir, string);
					File modifyFile = new File(newDir, string);
					if (file.isDirectory()) {
						if (recursive) {
							copyDirectory(file, modifyFile, recursive);
						}
					} else {
						copyFile(file, modifyFile);
					}

				}
				// The results of nested recursive copies are not checked, so a subfolder returning
				// false still yields true here.
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * A null or missing file counts as already deleted and returns true; a folder is refused with
	 * false.
	 */
	private static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return true;
		}
		if (file.isDirectory()) {
			return false;
		}
		return file.delete();
	}

	/**
	 * The result of renameTo is dropped, so callers cannot tell whether the move happened.
	 */
	private static void renameFile(File oldPath, File newPath) {
		if (oldPath != null && oldPath.exists()) {
			oldPath.renameTo(newPath);
		}
	}

}
