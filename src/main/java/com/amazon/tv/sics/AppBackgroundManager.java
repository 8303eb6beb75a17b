package com.amazon.tv.sics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Window;

import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.concurrent.AsyncTaskManager;
import com.amazon.tv.concurrent.TaskType;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that manages the background of a window.
 */
public class AppBackgroundManager {

  /** Specifies whether the background resource image has already been registered. */
  private static boolean sEnabled = false;

  /** Managers waiting for the app background image to be loaded. */
  private static final List<AppBackgroundManager> sManagersAwaitingAppBackgroundImageLoad =
      new ArrayList<AppBackgroundManager>();

  /** The loaded app background drawable image. */
  static Drawable sAppBackgroundDrawable;

  /** The window. */
  private Window mWindow;

  /** Manages the background of the given window. */
  public AppBackgroundManager(Window window) {
    mWindow = window;
  }

  /** Registers the app to load dynamic background images. */
  public static void registerResourceImages(Context context) {
    // Check if the app has already registered before registering again.
    if (sEnabled) {
      return;
    }

    // Set before the task starts, so a second call while loading does not start another load. It
    // is never reset, so the drawable loads at most once per process.
    sEnabled = true;

    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        Resources resources = context.getResources();
        sAppBackgroundDrawable = resources.getDrawable(LauncherLibrarySettings.getInstance().getBackgroundResourceId());
        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        // onPostExecute runs on the main thread. Managers added to the waiting list after this
        // pass are not notified by this task.
        for (int i = 0, size = sManagersAwaitingAppBackgroundImageLoad.size(); i < size; ++i) {
          sManagersAwaitingAppBackgroundImageLoad.get(i).updateBackground();
        }

        sManagersAwaitingAppBackgroundImageLoad.clear();
      }
    }.executeOnExecutor(AsyncTaskManager.getExecutor(TaskType.SHORT_LIVED), new Void[0]);
  }

  protected void updateBackground() {
    // Before the drawable has loaded, the manager joins the waiting list and is updated again
    // once the load completes.
    boolean backgroundLoaded = sAppBackgroundDrawable != null;
    if (backgroundLoaded) {
      setBackground(sAppBackgroundDrawable);
    } else {
      sManagersAwaitingAppBackgroundImageLoad.add(this);
    }
  }

  protected final void setBackground(Drawable backgroundDrawable) {
    mWindow.getDecorView().setBackground(backgroundDrawable);
  }
}
