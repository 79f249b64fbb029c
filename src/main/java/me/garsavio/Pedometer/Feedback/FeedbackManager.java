/*
 * Keeps the screenshot state that feedback screens share through one lazily created instance. It
 * holds two separate lists, one of image Uris and one of image path strings, plus an integer
 * count. Callers clear the lists before refilling them, as FeedbackHistoryActivity does.
 */
package me.garsavio.Pedometer.Feedback;

import android.net.Uri;

import java.util.ArrayList;

public class FeedbackManager {

  private ArrayList<Uri> imageUris = new ArrayList<Uri>();
  private ArrayList<String> imagePaths = new ArrayList<String>();

  public static final int TYPE_FIRST = 0;
  public static final int TYPE_SECOND = 1;

  private static FeedbackManager instance;

  private int count;

  private FeedbackManager() {}

  /**
   * The first call creates the instance and later calls return it; the creation is not
   * synchronized.
   */
  public static FeedbackManager getInstance() {
    if(instance == null) {
      instance = new FeedbackManager();
    }
    return instance;
  }

  /**
   * Returns the live list, so callers' changes alter the shared state.
   */
  public final ArrayList<Uri> getImageUris() {
    return this.imageUris;
  }

  public final void addImageUri(Uri uri) {
    this.imageUris.add(uri);
  }

  /**
   * ArrayList.remove(int) throws IndexOutOfBoundsException for an index outside the list.
   */
  public final void removeImageUriAt(int index) {
    this.imageUris.remove(index);
  }

  public final ArrayList<String> getImagePaths() {
    return imagePaths;
  }

  public final void addImagePath(String path){
    this.imagePaths.add(path);
  }

  public final void removeImagePathAt(int index){
    this.imagePaths.remove(index);
  }

  /**
   * Empties both lists but leaves count unchanged.
   */
  public final void clear() {
    this.imageUris.clear();
    this.imagePaths.clear();
  }

  public final void setCount(int count) {
    this.count = count;
  }

  public final int getCount() {
    return this.count;
  }

}
