/*
 * Wraps android.util.Log: each public method forwards the tag and message to the matching Android
 * log level. When both file switches are on, it also appends a timestamped line to a text file
 * under the device's external storage directory. The switches are compile-time constants, and with
 * LOG_TO_FILE_ENABLED false as set here, only the Android log is written. Files are named by day,
 * so each day's lines go to a new file. LOG_MULTIPLE_FILES chooses between one file for all levels
 * and one subfolder per level.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {

  private static final String LOG_FOLDER_NAME = "VPNULogs";
  private static final String LOG_TYPE_D = "D";
  private static final String LOG_TYPE_E = "E";
  private static final String LOG_TYPE_I = "I";
  private static final String LOG_TYPE_V = "V";
  private static final String LOG_TYPE_W = "W";
  private static final String LOG_TYPE_WTF = "WTF";

  /**
   * saveLogFile sets this on each call before the write helpers read it, so those helpers depend
   * on being called only from there.
   */
  private static File logFolder;

  public static final boolean LOG_ENABLED = true;
  /**
   * Each switch is ANDed with the one before it. File logging therefore needs logging on, and
   * per-level files need file logging on.
   */
  public static final boolean LOG_TO_FILE_ENABLED = LOG_ENABLED && false;
  public static final boolean LOG_MULTIPLE_FILES = LOG_TO_FILE_ENABLED && false;

  public static void d(String tag, String message) {
    android.util.Log.d(tag, message);
    if (LOG_ENABLED && LOG_TO_FILE_ENABLED) {
      saveLogFile(tag, message, LOG_TYPE_D);
    }
  }

  public static void e(String tag, String message) {
    android.util.Log.e(tag, message);
    if (LOG_ENABLED && LOG_TO_FILE_ENABLED) {
      saveLogFile(tag, message, LOG_TYPE_E);
    }
  }

  public static void i(String tag, String message) {
    android.util.Log.i(tag, message);
    if (LOG_ENABLED && LOG_TO_FILE_ENABLED) {
      saveLogFile(tag, message, LOG_TYPE_I);
    }
  }

  /**
   * Builds lines of the form "MM.dd HH:mm:ss.SSS [E]/tag: message". The folder is made with mkdir,
   * which creates only the last level of the path.
   */
  private static void saveLogFile(String tag, String message, String logType) {

    File sdCard = Environment.getExternalStorageDirectory();
    logFolder = new File(sdCard, LOG_FOLDER_NAME + "/");

    if (!logFolder.exists()) {
      logFolder.mkdir();
    }

    Date date = new Date();
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd HH:mm:ss.SSS");
    SimpleDateFormat fileDateFormat = new SimpleDateFormat("dd_MM_yyyy");

    String dateStr = simpleDateFormat.format(date);
    String fileDate = fileDateFormat.format(date);

    String resultLog = dateStr + " [" + logType + "]/" + tag + ": " + message;

    if (LOG_MULTIPLE_FILES) {
      writeToSeparatedFiles(fileDate, resultLog, logType);
    } else {
      writeToOneFile(resultLog, fileDate);
    }
  }

  public static void v(String tag, String message) {
    android.util.Log.v(tag, message);
    if (LOG_ENABLED && LOG_TO_FILE_ENABLED) {
      saveLogFile(tag, message, LOG_TYPE_V);
    }
  }

  public static void w(String tag, String message) {
    android.util.Log.w(tag, message);
    if (LOG_ENABLED && LOG_TO_FILE_ENABLED) {
      saveLogFile(tag, message, LOG_TYPE_W);
    }
  }

  /**
   * Opens the file in append mode, so each call adds one line after the earlier ones. If creating
   * the file fails, the append open is still tried, and any error it raises is printed and
   * dropped.
   */
  private static void writeToFile(File file, String log) {
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    try {
      //BufferedWriter for performance, true to set append to file flag
      FileOutputStream fileOutputStream = new FileOutputStream(file, true);
      OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
      BufferedWriter buf = new BufferedWriter(outputStreamWriter);
      buf.write(log);
      buf.newLine();
      buf.close();
      outputStreamWriter.close();
      fileOutputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private static void writeToOneFile(String log, String fileDate) {
    File singleFile = new File(logFolder, "log_" + fileDate + ".txt");
    writeToFile(singleFile, log);
  }

  /**
   * The level letter names the subfolder, which gives paths like VPNULogs/E/log_<day>.txt.
   * logFolder already exists by this point, so a single mkdir is enough.
   */
  private static void writeToSeparatedFiles(String fileDate, String log, String folderName) {
    File subFolder = new File(logFolder, folderName + "/");
    if (!subFolder.exists()) {
      subFolder.mkdir();
    }

    File separatedFile = new File(subFolder, "log_" + fileDate + ".txt");
    writeToFile(separatedFile, log);
  }

  public static void wtf(String tag, String message) {
    android.util.Log.wtf(tag, message);
    if (LOG_ENABLED && LOG_TO_FILE_ENABLED) {
      saveLogFile(tag, message, LOG_TYPE_WTF);
    }
  }
}
