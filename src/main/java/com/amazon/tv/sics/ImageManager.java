package com.amazon.tv.sics;

import android.util.Log;
import android.util.LruCache;

import com.amazon.sics.FileIdentifiers;
import com.amazon.sics.IFileIdentifier;
import com.amazon.sics.ISicsCache;
import com.amazon.sics.ISicsImage;
import com.amazon.sics.ISicsObserver;
import com.amazon.sics.SicsException;
import com.amazon.sics.SicsImageState;
import com.amazon.sics.SicsOperationProgress;
import com.amazon.tv.util.BiKey;
import com.amazon.tv.util.ImageURLHelper;
import com.amazon.tv.util.ResourceImageLoader;
import com.amazon.tv.util.ServiceRequestPriority;
import com.amazon.tv.util.Utils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.codec.Charsets;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Maps image URLs to Sics file identifiers and keeps requested images in memory through an LRU of
 * identifiers. Requests made before Sics is ready are held as pending parameters. Resource images
 * are copied through the ResourceImageLoader.
 */
public class ImageManager implements ISicsObserver {
  static final String TAG = ImageManager.class.getSimpleName();

  private static ImageManager sGlobalImageManager;

  /**
   * The maximum download time for downloads to use.  If the download takes longer than this, no metrics are sent.
   */
  private static final int DOWNLOAD_METRIC_CUTOFF_MS = (int) TimeUnit.SECONDS.toMillis(30);

  /**
   * Image processing instructions for various needs.
   */
  private static final String BANNER_PROCESSING_INSTRUCTION = ImageURLHelper.getDimensionInstruction(1930, 200, false);
  private static final String TALL_BANNER_PROCESSING_INSTRUCTION = ImageURLHelper.getDimensionInstruction(2048, 380,
      false);

  private static final String PERSON_PRESENTER_PROCESSING_INSTRUCTION = ImageURLHelper.getDimensionInstruction(
      219, 351, false);

  /** Cache of image id's. */
  private ImageIdCache mImageIdCache;

  // The state and connected observers of each image
  public ImageDataTable mImageData;

  ISicsCache mSicsCache;
  boolean mSicsReady;
  // Maps download file names to their identifiers
  private Map<String, IFileIdentifier> mPathToIdMap;

  PinnedImageList mPinnedImages;
  Map<IFileIdentifier, ImageLoadParams> mPendingRequests;
  Map<String, ImageLoadParams> mPendingResourceImages;
  private LoadedImageLruCache mLruCache;

  private AtomicLong mCurrentPriority;
  private ResourceImageLoader mResourceImageLoader;
  private ResourceImageLoader.Callback mResourceImageCallback;

  private int mCarouselHeight;

  /** Gets an ImageManager to use. */
  public static ImageManager getInstance() {
    return sGlobalImageManager;
  }

  /**
   * Gets a SicsImage for a given item. Does not load data into memory.
   */
  public final ISicsImage getSicsImage(IFileIdentifier fileIdentifier) {
    ISicsImage image = null;
    if (fileIdentifier != null && mSicsReady) {
      try {
        image = mSicsCache.get(fileIdentifier);
      } catch (SicsException exc) {
        Log.w(TAG, "Sics exception in ImageManager.getSicsImage", exc);
      }
    }
    return image;
  }

  /**
   * Get an image identifier.
   *
   * @param url image URL or path
   * @param params image URL parameters
   * @return image identifier
   */
  public final IFileIdentifier getImageId(String url, UrlParams params) {
    return mImageIdCache.getImageId(url, params);
  }

  private void refreshImageDisplay(IFileIdentifier fileIdentifier) {
    ImageData imageData = mImageData.get(fileIdentifier);
    if (imageData != null) {
      for (ImageManagerObserver observer : imageData.observers) {
        observer.refreshImageDisplay();
      }
    }
  }

  /**
   * Requests that the given image be made available in memory with high priority. Requests made before Sics is ready
   * are kept pending; resource images are loaded through the ResourceImageLoader.
   *
   * @param fileIdentifier identifier of the image to load
   */
  public final void loadImage(IFileIdentifier fileIdentifier) {
    final ServiceRequestPriority priority = ServiceRequestPriority.HIGH;
    final SicsImageState state = SicsImageState.Available;

    if (fileIdentifier == null) {
      return;
    }

    // Alert the LRU cache that we want to keep track of this image
    if (state == SicsImageState.Available && mLruCache.put(fileIdentifier, Boolean.TRUE) != null) {
      // The image was already tracked, so just refresh its display
      refreshImageDisplay(fileIdentifier);
      return;
    }

    // Add the image to the path-to-id-map, so that images can be looked up by their download file name.
    if (state == SicsImageState.Available || state == SicsImageState.Downloaded) {
      mPathToIdMap.put(fileIdentifier.getDlFilename(), fileIdentifier);
    }

    // Before Sics is ready, only the parameters are stored. A later request for the same
    // identifier overwrites the earlier one.
    if (!mSicsReady) {
      // If we don't have anything stored for this key yet, set up a bootstrap request.
      final ImageLoadParams savedImageLoadParams = mPendingRequests.get(fileIdentifier);
      if (savedImageLoadParams == null) {
        final ImageLoadParams initialRequest = new ImageLoadParams(state, priority);
        mPendingRequests.put(fileIdentifier, initialRequest);
      } else {
        savedImageLoadParams.desiredState = state;
        savedImageLoadParams.priority = priority;
      }
    } else {
      // Sics is ready. We check if this request is for a SicsImage or for a resource image. If it's a resource image
      // that is only registered, load it through the ResourceImageLoader.

      ISicsImage image = getSicsImage(fileIdentifier);
      String filename = fileIdentifier.getFilename();

      ResourceImageLoader.State resState = mResourceImageLoader.getImageState(filename);
      // Unregistered and ready images go straight to Sics. A registered resource image must first
      // be copied by the loader.
      if (resState == ResourceImageLoader.State.UNREGISTERED || resState == ResourceImageLoader.State.READY) {
        // A failed lookup was logged by getSicsImage and leaves no image to request.
        if (image == null) {
          return;
        }

        // Start timing the download if the image is not loaded yet and no download is being timed.
        ImageData imageData = mImageData.get(fileIdentifier);
        // Timing starts only for an image not yet in memory whose filename is not an absolute
        // path, and only if no download for it is already being timed.
        if (image.getImageState(SicsOperationProgress.Current) == SicsImageState.NotLoaded
            && (state == SicsImageState.Downloaded || state == SicsImageState.Available)
            && !filename.startsWith("/")
            && priority == ServiceRequestPriority.HIGH
            && (imageData == null || imageData.downloadStartTime < 0L)) {
          imageData = mImageData.get(fileIdentifier);
          if (imageData == null) {
            imageData = new ImageData();
            mImageData.put(fileIdentifier, imageData);
          }
          // Milliseconds from the monotonic nanoTime, not wall-clock time. For example,
          // 5,000,000,000 ns becomes 5000 ms.
          imageData.downloadStartTime = System.nanoTime() / (1000 * 1000);
        }

        // Convert the priority to the long value used by Sics
        long imagePriority;

        // HIGH takes the current counter value and MEDIUM takes one below it, so at the same
        // counter value a HIGH request outranks a MEDIUM one. Anything else gets 0.
        switch (priority) {
          case HIGH:
            imagePriority = mCurrentPriority.get();
            break;
          case MEDIUM:
            imagePriority = mCurrentPriority.get() - 1;
            break;
          default:
            imagePriority = 0;
            break;
        }

        setImageRequest(image, state, imagePriority);
        transactImageFromRequest(image, "ImageManager.requestImage");
      } else {
        if (resState == ResourceImageLoader.State.REGISTERED) {
          ImageLoadParams savedImageLoadParams = mPendingResourceImages.get(filename);
          // Only the first request for a filename starts a copy. Later requests only update the
          // stored parameters.
          if (savedImageLoadParams == null) {
            // Store the fact that we've have it in our map within the pending requests.
            mPendingResourceImages.put(filename, new ImageLoadParams(state, priority));

            ResourceImageLoader.State loadState = mResourceImageLoader.getImageState(filename);
            if (loadState == ResourceImageLoader.State.UNREGISTERED) {
              // The state is read again here, and loading an unregistered image is treated as a
              // programming error.
              throw new RuntimeException("Bad request to ResourceImageLoader.load()");
            }
            if (loadState == ResourceImageLoader.State.REGISTERED) {
              Set<ResourceImageLoader.Callback> callbacks = mResourceImageLoader.mRequests.get(filename);
              // The copy has already been started for this filename, so only our callback is
              // added.
              if (callbacks != null) {
                callbacks.add(mResourceImageCallback);
              } else {
                // First request for this resource image: start copying it
                Set<ResourceImageLoader.Callback> newCallbacks = new HashSet<ResourceImageLoader.Callback>();
                newCallbacks.add(mResourceImageCallback);
                mResourceImageLoader.mRequests.put(filename, newCallbacks);
                mResourceImageLoader.new CopyResourceImageTask(filename,
                    mResourceImageLoader.mRegisteredImages.get(filename).resourceId)
                    .executeOnExecutor(mResourceImageLoader.mExecutor, new Void[0]);
              }
            }
          } else {
            savedImageLoadParams.desiredState = state;
            savedImageLoadParams.priority = priority;
          }
        }
      }
    }
  }

  /**
   * Helper function for requesting an image. This method sets a request on the specified image.
   */
  final void setImageRequest(ISicsImage image, SicsImageState requestImageState, long priority) {
    ImageRequest imageRequest = new ImageRequest(priority, requestImageState);
    image.setUserObject(imageRequest);
  }

  /**
   * Helper function for requesting an image. This is a convenience function in case you have an ISicsImage and you want
   * to transact the image request set on it.
   */
  final void transactImageFromRequest(ISicsImage image, String message) {
    try {
      mSicsCache.startTransaction(message);
      IFileIdentifier imageId = image.getFileIdentifier();
      ImageRequest imageRequest = (ImageRequest) image.getUserObject();
      image.requestPriority(imageRequest.mPriority);
      image.requestImageState(imageRequest.mState);
      mSicsCache.commitTransaction();

      // After the commit, NotLoaded or Downloaded means the image is no longer in memory, so
      // observers are told it was evicted.
      switch (imageRequest.mState) {
        case NotLoaded:
        case Downloaded:
          ImageData imageData = mImageData.get(imageId);
          getSicsImage(imageId);

          if (imageData != null && !imageData.observers.isEmpty()) {
            // Notify all observers that the image has been evicted from memory
            List<ImageManagerObserver> observerList = new ArrayList<ImageManagerObserver>(imageData.observers);
            for (ImageManagerObserver objectWithImageManager : observerList) {
              objectWithImageManager.onImageEvicted();
            }
          }
          break;
        case Available:
          refreshImageDisplay(imageId);
          break;
      }
    } catch (SicsException exc) {
      Log.w(TAG, "Sics exception in transactImageFromRequest", exc);
    }
  }

  /**
   * Types of URL transformations.
   */
  public static enum UrlParams {
    NONE(0),
    /** Standard carousel image. */
    FOR_CAROUSEL(1),
    /** Carousel image that needs to be scaled larger than the standard image. */
    FOR_CAROUSEL_SCALED(2),
    /** Carousel image at half the carousel height. */
    FOR_CAROUSEL_COLLAGE(3),
    /** The carousel image to use for shelves showing images of persons associated with the item. */
    FOR_CAROUSEL_PERSON(4),
    /** Images for the full-screen background. */
    FOR_BACKGROUND(5),
    /** Banner images. */
    FOR_BANNER(6),
    /** Tall banner images. */
    FOR_TALL_BANNER(7),;

    private final int id;

    UrlParams(int id) {
      this.id = id;
    }
  }

  /** A cache of image identifiers. */
  private final class ImageIdCache {

    /** LRU cache of id's. */
    LruCache<BiKey<String, UrlParams>, IFileIdentifier> mCache;

    /** Temporary variable to hold a search for the key. */
    BiKey<String, UrlParams> mTmpKey;

    /**
     * Get an image identifier.
     *
     * @param url image URL or path
     * @param params image URL parameters
     * @return image identifier
     */
    public IFileIdentifier getImageId(String url, UrlParams params) {
      if (url == null || url.isEmpty()) {
        return null;
      }

      IFileIdentifier id;
      // Check if the id is in the cache.
      mTmpKey.mKey1 = url;
      mTmpKey.mKey2 = params;
      mTmpKey.mHashCode = -1;
      id = mCache.get(mTmpKey);

      if (id == null) {
        // Checked before the absolute-path case, so resource paths get the 0L form even when they
        // begin with '/'.
        if (url.startsWith(mResourceImageLoader.mResourceImageDir)) {
          // Resource image
          id = FileIdentifiers.valueOf(url, 0L);
        } else if (url.startsWith("/")) {
          // The filename is an absolute path name.
          id = FileIdentifiers.valueOf(url);
          // Falls back to the 0L form when the single-argument form gives no identifier.
          if (id == null) {
            id = FileIdentifiers.valueOf(url, 0L);
          }
        } else {
          // Transform the URL before use
          String transformedUrl;
          switch (params) {
            case FOR_CAROUSEL: {
              transformedUrl = ImageURLHelper.insertDimensionsForHeight(url, mCarouselHeight);
              break;
            }
            case FOR_CAROUSEL_SCALED: {
              // Uses the same height as FOR_CAROUSEL here.
              transformedUrl = ImageURLHelper.insertDimensionsForHeight(url, mCarouselHeight);
              break;
            }
            case FOR_CAROUSEL_COLLAGE: {
              // Half height; for example, a 400 px carousel gives 200.
              transformedUrl = ImageURLHelper.insertDimensionsForHeight(url, mCarouselHeight / 2);
              break;
            }
            case FOR_CAROUSEL_PERSON: {
              transformedUrl = ImageURLHelper.insertProcessingInstruction(url,
                  PERSON_PRESENTER_PROCESSING_INSTRUCTION);
              break;
            }
            case FOR_BACKGROUND: {
              transformedUrl = ImageURLHelper.insertProcessingInstruction(url,
                  "UX1600_UY1100_CR0,0,1600,900_SR960,540_");
              break;
            }
            case FOR_BANNER: {
              transformedUrl = ImageURLHelper.insertProcessingInstruction(url, BANNER_PROCESSING_INSTRUCTION);
              break;
            }
            case FOR_TALL_BANNER: {
              transformedUrl = ImageURLHelper.insertProcessingInstruction(url, TALL_BANNER_PROCESSING_INSTRUCTION);
              break;
            }
            case NONE:
            default: {
              transformedUrl = url;
              break;
            }
          }
          // The download file name is the MD5 hex of the URL plus the URL's suffix, inside the download cache dir
          String cacheDir = mSicsCache.getConfig().getDlCacheDir().getPath();
          byte[] urlBytes = transformedUrl != null ? transformedUrl.getBytes(Charsets.UTF_8) : null;
          // MD5 yields 16 bytes, which is 32 hex characters, hence the 32 in the builder capacity.
          // The result is cacheDir, separator, 32 hex characters and the URL suffix.
          char[] urlHash = Hex.encodeHex(DigestUtils.getDigest("MD5").digest(urlBytes));
          String suffix = Utils.getSuffix(transformedUrl);
          StringBuilder builder = new StringBuilder(cacheDir.length() + File.separator.length() + 32
              + suffix.length());
          builder.append(cacheDir).append(File.separator).append(urlHash).append(suffix);
          id = FileIdentifiers.valueOf(transformedUrl, builder.toString(), 0L);
        }
        // Add the id to the cache.
        mCache.put(new BiKey<String, UrlParams>(url, params), id);
      }

      return id;
    }
  }

  /**
   * Struct-like wrapper for image request data.
   */
  private final class ImageRequest {

    /** Request priority. */
    final long mPriority;

    /** The desired state of the image. */
    final SicsImageState mState;

    /** Internal sics request retry count. */
    private int mRetryCount = 0;

    public ImageRequest(long priority, SicsImageState imageState) {
      mPriority = priority;
      mState = imageState;
    }
  }

  //////////////////////////////////////////////////////////////////////////////

  /**
   * A table storing ImageData for a given image.
   */
  public final class ImageDataTable {
    /** The map of id's to data. */
    private Map<IFileIdentifier, ImageData> mMap;

    /** Counter for the number of times data has been written. */
    private int mWriteCount;

    /**
     * Gets ImageData associated with a key
     *
     * @param key Key to look up corresponding ImageData(s)
     */
    public ImageData get(IFileIdentifier key) {
      return mMap.get(key);
    }

    /**
     * Associates a key with an ImageData
     *
     * @param key Key to associate the ImageData with
     * @param data ImageData to be associated with key
     */
    public void put(IFileIdentifier key, ImageData data) {
      /*
       * Clean up the map every 25 times data is added to the map.
       */
      if (++mWriteCount == 25) {
        mWriteCount = 0;
        final Iterator<Map.Entry<IFileIdentifier, ImageData>> iter = mMap.entrySet().iterator();
        final long currentTimeMS = System.nanoTime() / (1000 * 1000);
        while (iter.hasNext()) {
          Map.Entry<IFileIdentifier, ImageData> entry = iter.next();
          IFileIdentifier entryId = entry.getKey();
          ImageData entryImageData = entry.getValue();

          // If the download has taken too long, stop timing it.
          if (entryImageData.downloadStartTime >= 0 && currentTimeMS - entryImageData.downloadStartTime >
              DOWNLOAD_METRIC_CUTOFF_MS) {
            // Retrieve the data again in the case that it has changed meanwhile (we may have a new download).
            ImageData imageData = mImageData.get(entryId);
            if (imageData != null) {
              imageData.downloadStartTime = -1;
            }
          }

          // If the set is empty and we're not timing a download, then just remove it.
          if (entryImageData.observers.isEmpty() && entryImageData.downloadStartTime < 0) {
            iter.remove();
          }
        }
      }
      // Stored after the sweep, so the sweep a put triggers never removes the entry being put.
      mMap.put(key, data);
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Struct-like object holding an image's observers and download timing.
   */
  public static final class ImageData {
    /** Data observers (weak references!). */
    public Set<ImageManagerObserver> observers;

    /**
     * the time that the download started for this image data, -1 if download isn't currently going for this item
     * (timer measured in ms)
     */
    public long downloadStartTime;

    /** The unique image ID. */
    public final int imageId;

    /** Counter used to assign unique image IDs. */
    private static int sNumImageData = 0;

    public ImageData() {
      // Store the observers in a weak hashmap, so we don't care about any reference
      // cycling issues
      observers = Collections.newSetFromMap(new WeakHashMap <ImageManagerObserver, Boolean>());

      downloadStartTime = -1;
      // Numbers images from 0 in creation order for the life of the process.
      imageId = sNumImageData++;
    }
  }

  /**
   * A list of pinned images that the cache manager is maintaining.
   */
  private final class PinnedImageList {

    /** An internal list that stores all of the pinned data. */
    private ArrayDeque<PinnedData> mPinnedData;

    /** Struct-like data method with a public id and a pin count. */
    private final class PinnedData {
      public IFileIdentifier id;

      public int refCount;

      @Override
      public boolean equals(Object obj) {
        if (this == obj) {
          return true;
        }
        if (obj == null) {
          return false;
        }
        if (getClass() != obj.getClass()) {
          return false;
        }
        PinnedData other = (PinnedData) obj;
        if (id == null) {
          if (other.id != null) {
            return false;
          }
        } else if (!id.equals(other.id)) {
          return false;
        }
        return true;
      }

      @Override
      public String toString() {
        return refCount + " references to " + id;
      }
    }

    public boolean isPinned(IFileIdentifier id) {
      PinnedData pinnedData = null;

      Iterator<PinnedData> iter = mPinnedData.iterator();
      // Linear scan that stops at the first match. It calls equals on the stored id, so stored ids
      // must be non-null.
      while (pinnedData == null && iter.hasNext()) {
        PinnedData currentPinnedData = iter.next();
        if (currentPinnedData.id.equals(id)) {
          pinnedData = currentPinnedData;
        }
      }

      return pinnedData != null;
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Encapsulation of the data to load an image.
   */
  private static final class ImageLoadParams {
    /**
     * The state to which the image should be transitioned.
     */
    public SicsImageState desiredState;

    public ServiceRequestPriority priority;

    ImageLoadParams(SicsImageState desiredState, ServiceRequestPriority priority) {
      this.desiredState = desiredState;
      this.priority = priority;
    }
  }

  //////////////////////////////////////////////////////////////////////////////

  /**
   * LRU (Least recently used) cache of loaded images. Images removed from it are released.
   */
  private final class LoadedImageLruCache extends LruCache<IFileIdentifier, Boolean> {
    /** Keeps at most 50 images; the least recently requested one beyond that is released. */
    protected LoadedImageLruCache() {
      super(50);
    }

    @Override
    protected void entryRemoved(boolean evicted, IFileIdentifier key, Boolean oldValue, Boolean newValue) {
      // Only release an image when it is removed (not replaced) and isn't pinned
      if (newValue == null && !mPinnedImages.isPinned(key)) {
        if (key != null && !mPinnedImages.isPinned(key)) {
          // If the bootstrap method hasn't been completed, then let's just edit what we know
          if (!mSicsReady) {
            // Dropping the pending request means nothing is loaded for this image once Sics
            // becomes ready.
            mPendingRequests.remove(key);
          } else {
            ISicsImage image = getSicsImage(key);

            // The key's own filename, which loadImage used for the pending entry, so a failed
            // lookup (a null image) still clears it.
            String resourcePath = key.getFilename();

            // A resource image still waiting on its copy only loses its pending entry. An
            // Available image drops to Downloaded at priority 0, which frees the memory and keeps
            // the file.
            if (mPendingResourceImages.containsKey(resourcePath)) {
              mPendingResourceImages.remove(resourcePath);
            } else if (image != null && image.getImageState(SicsOperationProgress.Current) == SicsImageState.Available) {
              // If our image is Available, move it back to Downloaded.
              setImageRequest(image, SicsImageState.Downloaded, 0L);
              transactImageFromRequest(image, "ImageManager.releaseImage");
            }
          }
        }
      }
    }
  }
}
