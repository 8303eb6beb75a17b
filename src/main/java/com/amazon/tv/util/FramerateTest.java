/*
 * Measures frame timing for a View and, when report() runs, logs summary statistics and can write
 * a per-frame CSV. Shared state (the started flag, the frame list, the longest-frame queue, the
 * view and the logcat monitor) is read by report(), which does nothing unless mIsStarted is true
 * and then resets it to the idle settings. A LogcatMonitor thread reads the device log, keeping
 * lines that contain "GC_"; resetFrame() drains what it collected. A layout listener logs layout
 * passes and is removed from the view's observer during report().
 */
package com.amazon.tv.util;

import android.os.Debug;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.PriorityQueue;

public final class FramerateTest {

    /**
     * Slow-frame limit in milliseconds, printed truncated to int (23) in the report.
     */
    public final float mSlowFrameThreshold = 23f;
    /**
     * Printed as the count at the head of the longest-frames report line.
     */
    public final int mLongFramesToTrack = 10;

    public boolean mIsStarted = false;
    public boolean mUseVsyncTime = false;
    public int mMethodTrace = MethodTrace.NONE;
    public boolean mEnableLogcatMonitor = false;

    public double mStartTime = 0;
    public double mCurrentTime = 0;
    public int mNumberOfSlowFrames = 0;
    public View mView;

    public List<FrameData> mFrames;
    public PriorityQueue<Integer> mLongestFrames;
    public LogcatMonitor mLogcatMonitor;

    /**
     * Labels the log line and forms the CSV file name, so reports with different values write
     * different files.
     */
    public static int sReportCounter = 0;

    public static final class MethodTrace {
        public static final int NONE = 1;
        public static final int SINGLE = 2;
        public static final int FRAME = 3;

        public static int[] values() {
            return new int[]{NONE, SINGLE, FRAME};
        }
    }

    /**
     * Both branches return seconds: a nanosecond count divided by 1e9, or wall-clock milliseconds
     * divided by 1000.
     */
    public final double currentTime() {
        return (mUseVsyncTime) ?
                FrameTime.getNanos() / 1e9 : System.currentTimeMillis() / 1000.0;
    }

    public final void report() {

        if (!mIsStarted) {
            return;
        }

        if (mMethodTrace != MethodTrace.NONE)
        Debug.stopMethodTracing();

        if (mEnableLogcatMonitor && mLogcatMonitor != null) {
            try {
                // The run loop checks the interrupt flag only between lines, so join() waits until
                // the current read returns or the stream ends; the field is cleared only after a
                // successful join.
                mLogcatMonitor.interrupt();
                mLogcatMonitor.join();
                mLogcatMonitor = null;
            } catch (Exception e) {
                Log.e("FramerateTest",
                        "Failed to join logcat monitor: " +
                                e.getMessage());
            }
        }

        // PriorityQueue iteration is not sorted, so a copy is sorted and then reversed; e.g. 12,
        // 40, 31 becomes "40 31 12" with avg 27.67.
        List<Integer> longest =
                new ArrayList<Integer>(mLongestFrames);
        Collections.sort(longest);
        Collections.reverse(longest);
        float avg = 0;
        String ms = "";
        for (int i = 0; i < longest.size(); ++i) {
            ms += longest.get(i);
            if (i != longest.size() - 1)
                ms += " ";
            avg += longest.get(i);
        }
        // With no tracked frames this is 0f/0f, so the average prints as NaN.
        avg /= (float)longest.size();

        double totalTimeS =  mCurrentTime - mStartTime;
        // Average fps is frames over elapsed seconds; e.g. 120 frames over 2.0 s gives 60.
        Log.e("FramerateTest",
                String.format("Report %d gc time=%f num_frames=%d num_slow_frames=%d " +
                "avg_fps=%f", sReportCounter, totalTimeS, mFrames.size(),
                mNumberOfSlowFrames, mFrames.size() / totalTimeS));

        String reprt = String.format(Locale.US, "%d longest frames (ms): %s, Avg: %.1f",
                mLongFramesToTrack, ms, avg);
        reprt += String.format(Locale.US, ", Num slow frames (> %d ms): %d",
                (int)mSlowFrameThreshold, mNumberOfSlowFrames);
        Log.e("FramerateTest", String.format("gc %s", reprt));

        // The CSV is written only in FRAME mode; each row holds the frame index, frame
        // milliseconds, cumulative seconds and the GC log text.
        if (mMethodTrace == MethodTrace.FRAME) {
            File outFile =
                    new File(Environment.getExternalStorageDirectory(),
                            "FramerateTest_" + sReportCounter + ".csv");
            try {
                if (!outFile.exists()) {
                    outFile.createNewFile();
                }
                // Passing false truncates, so an existing file with the same counter is
                // overwritten.
                FileWriter out = new FileWriter(outFile, false);
                try {
                    int frameNumber = 0;
                    for (FrameData frame : mFrames) {
                        out.append(String.format(Locale.US, "%d, %d, %.2f, %s\n",
                                frameNumber++, frame.frameTimeMilliseconds,
                                frame.totalTimeSeconds, frame.logcatGC));
                    }
                } finally {
                    // Closing in finally releases the file even if an append fails; the
                    // IOException is logged, not rethrown.
                    out.close();
                }
            } catch (IOException e) {
                Log.e("FramerateTest", "Couldn't write FramerateTest_" +
                        sReportCounter + ".csv: " + e.getMessage());
            }
        }

        // Must precede clearing mView, which it dereferences.
        mView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mView = null;
        mFrames.clear();
        mEnableLogcatMonitor = false;
        mMethodTrace = MethodTrace.NONE;
        mIsStarted = false;
    }

    public final class FrameData {

        public FrameData(long frameTimeMs, double totalTimeSecs, String logcatGC) {
            frameTimeMilliseconds = frameTimeMs;
            totalTimeSeconds = totalTimeSecs;
            this.logcatGC = logcatGC;
        }

        public final long frameTimeMilliseconds;
        public final double totalTimeSeconds;
        public final String logcatGC;
    }

    public final class LogcatMonitor extends Thread {

        @Override
        public void run() {
            try {
                // The device's own logcat; adb is its counterpart on the host.
                final Process logcat = Runtime.getRuntime().exec("logcat");
                final BufferedReader input = new BufferedReader(
                        new InputStreamReader(logcat.getInputStream()), 10 * 1024);
                try {
                    while (!isInterrupted()) {
                        String line = input.readLine();
                        if (line == null) {
                            break;
                        }
                        // Matching lines are appended with no separator between them.
                        if (line.contains("GC_")) {
                            mFrameLog.append(line);
                        }
                    }
                } finally {
                    // The process and its pipe end with the monitor.
                    logcat.destroy();
                    input.close();
                }
            } catch (Exception e) {
                Log.e("FramerateTest", "Logcat monitor exception: " + e.getMessage());
            }
        }

        /**
         * Returns the text gathered since the last call and removes it from the buffer; a line
         * appended meanwhile stays for the next call.
         */
        public String resetFrame() {
            String log = mFrameLog.toString();
            mFrameLog.delete(0, log.length());
            return log;
        }

        /**
         * A StringBuffer because the monitor thread appends while resetFrame() runs on the
         * caller's thread.
         */
        private final StringBuffer mFrameLog = new StringBuffer();
    }

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // mFrames.size() - 1 is the index of the latest frame, or -1 when none is
                // recorded.
                Log.i("FramerateTest", "Measure and Layout occurred at frame " +
                        (mFrames.size() - 1) + " " + mCurrentTime + " ms");
            }
        };
}
