/*
 * Stores small string, integer, boolean and JSON settings for the SDK in two places: a
 * shared-preferences store, and separate plain files in the app's files directory, one per key,
 * used by the MultiProcess methods. It is a process-wide singleton, and init must run before any
 * other public method because every store call goes through the context and directory it sets.
 * Keys and string values pass through encrypt before storage, and stored strings pass through
 * decrypt after reading; with no encryptionManager they pass unchanged. Writes to the
 * shared-preferences store go through commit, which blocks or defers the disk write according to
 * mode.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption.EncryptionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class KSPreferencesManager {
  private static final String LOG_TAG = KSPreferencesManager.class.getSimpleName();

  private static final String SHARED_PREFERENSES_NAME = "sdkinfo";

  private static enum MODE {
    SYNC, ASYNC
  }
  public static final String SALT = "SDK_SALT";

  //singleton instance
  private static KSPreferencesManager instance;
  private Context context;

  private EncryptionManager encryptionManager;
  private MODE mode = MODE.SYNC;
  /**
   * Absolute path of the app's private files directory, set by init. Each multi-process key
   * becomes a file directly under it.
   */
  private String multiProcessOptionsDirectory;

  private KSPreferencesManager() {
  }

  /**
   * Creates the single instance lazily. It is synchronized so two threads cannot both create one.
   * The instance has no context until init is called.
   */
  public static synchronized KSPreferencesManager getInstance() {
    if (instance == null) {
      instance = new KSPreferencesManager();
    }
    return instance;
  }

  /**
   * The key is already encrypted and is used as the file name. A missing file leaves nothing to
   * do, because delete then returns false.
   */
  private void clearFilePreference(String key) {
    String path = multiProcessOptionsDirectory + "/" + key;
    File preferencesFile = new File(path);

    if (preferencesFile.delete()) {
      preferencesFile.getAbsoluteFile().delete();
    }

  }

  /**
   * SYNC uses Editor.commit, which returns only after the write to disk. ASYNC uses Editor.apply,
   * which updates memory at once and writes to disk in the background.
   */
  private void commit(SharedPreferences.Editor editor) {
    switch (mode) {
      case ASYNC:
        editor.apply();
        break;
      case SYNC:
        editor.commit();
        break;
    }

  }

  private String decrypt(String message) {
    if (message == null) {
      return null;
    }
    return encryptionManager != null ? encryptionManager.decrypt(message) : message;
  }

  /**
   * Null passes through as null, so absent values stay absent. Because the encrypted key is what
   * gets stored, lookups find a saved value only if encryptionManager gives the same output for
   * the same key each time.
   */
  private String encrypt(String data) {
    if (data == null) {
      return null;
    }

    if (encryptionManager != null) {
      Log.i(LOG_TAG, "encrypting data");
      data = encryptionManager.encrypt(data);

      Log.i(LOG_TAG, "encrypted data: " + data);
    }
    return data;
  }

  /**
   * Returns the text as it was saved. An empty file gives an empty string, and a read error gives
   * null.
   */
  private String getFilePreference(String key) {
    // The key arrives already encrypted, so it is used directly as the file name.
    String path = multiProcessOptionsDirectory + "/" + key;
    File preferencesFile = new File(path);
    if (!preferencesFile.exists()) {
      Log.v(LOG_TAG, "file preference " + path + " does not exists!");
      return null;
    }

    try {
      FileInputStream fileInput = new FileInputStream(preferencesFile);
      InputStreamReader inputStreamReader = new InputStreamReader(fileInput, "UTF-8");

      BufferedReader buffreader = new BufferedReader(inputStreamReader);
      StringBuilder builder = new StringBuilder();
      // Reads in chunks of up to 1024 chars. read returns -1 only at end of file, so a file of any
      // length is read whole.
      char[] buffer = new char[1024];
      int read;
      while ((read = buffreader.read(buffer)) != -1) {
        builder.append(buffer, 0, read);
      }
      inputStreamReader.close();
      return builder.toString();
    } catch (Exception e) {
      Log.e(LOG_TAG,
          "Error while reading file preference! " + path + ", \n" + e.getMessage());
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Creates the file if it is missing, then replaces its whole content, because a FileWriter
   * opened on a path truncates it. If creation fails, nothing is written. Write errors are logged
   * and dropped, so callers get no failure signal.
   */
  private void saveFilePreference(String key, String data) {
    String path = multiProcessOptionsDirectory + "/" + key;
    File file = new File(path);
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        Log.e(LOG_TAG,
            "Exception while creating file preference! " + path + ", \n" + e.getMessage());
        e.printStackTrace();
        return;
      }
    }

    FileWriter fw;
    try {
      fw = new FileWriter(path);
      fw.write(data);
      fw.flush();
      fw.close();
    } catch (IOException e) {
      Log.v(LOG_TAG, "Can not save file preference! " + path + ", \n" + e.getMessage());
      e.printStackTrace();
    }
  }

  public void clearPreference(String key) {
    Log.v(LOG_TAG, "clearPreference " + key);
    key = encrypt(key);

    SharedPreferences preferences = context.getApplicationContext()
        .getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_MULTI_PROCESS);

    SharedPreferences.Editor preferencesEditor = preferences.edit();
    preferencesEditor.remove(key);
    commit(preferencesEditor);
  }

  public void clearPreferenceMultiProcess(String key) {
    Log.v(LOG_TAG, "clearPreferenceMultiProcess " + key);
    key = encrypt(key);
    clearFilePreference(key);
  }

  /**
   * Returns false both for a stored false and for a missing key, so callers cannot tell the two
   * apart.
   */
  public boolean getBooleanPreference(String key) {
    Log.v(LOG_TAG, "getPreference " + key);
    key = encrypt(key);

    SharedPreferences preferences = context.getApplicationContext()
        .getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_MULTI_PROCESS);
    boolean value = preferences.getBoolean(key, false);

    return value;
  }

  /**
   * A missing key reads as 0, the same as a stored 0.
   */
  public int getIntPreference(String key) {
    Log.v(LOG_TAG, "getIntPreference " + key);
    key = encrypt(key);

    SharedPreferences preferences = context.getApplicationContext()
        .getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_MULTI_PROCESS);
    int value = preferences.getInt(key, 0);

    return value;
  }

  /**
   * Returns null when the key is missing, when the stored text is empty, or when it does not parse
   * as JSON. The error log shows the encrypted key, not the caller's key.
   */
  public JSONObject getJSONPreference(String key) {
    Log.v(LOG_TAG, "getPreference " + key);
    key = encrypt(key);

    SharedPreferences preferences = context.getApplicationContext()
        .getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_MULTI_PROCESS);
    String json = preferences.getString(key, null);
    json = decrypt(json);

    if (!TextUtils.isEmpty(json)) {
      JSONObject jsonObject = null;
      try {
        jsonObject = new JSONObject(json);
      } catch (JSONException e) {
        Log.e(LOG_TAG, "Can not get JSON preference! " + key + ", " + e.getMessage());
        e.printStackTrace();
        jsonObject = null;
      }
      if (jsonObject != null) {
        return jsonObject;
      }
    }
    return null;
  }

  /**
   * File-backed counterpart of getJSONPreference, with the same null results. A missing or
   * unreadable file also gives null, because getFilePreference returns null in those cases.
   */
  public JSONObject getJSONPreferenceMultiProcess(String key) {
    String encryptedKey = encrypt(key);

    String json = getFilePreference(encryptedKey);
    json = decrypt(json);

    Log.v(LOG_TAG, "getJSONPreferenceMultiProcess " + encryptedKey);
    if (!TextUtils.isEmpty(json)) {
      JSONObject jsonObject = null;
      try {
        jsonObject = new JSONObject(json);
      } catch (JSONException e) {
        Log.e(LOG_TAG,
            "Can not get JSON Multi process preference! " + encryptedKey + ", \n" + e
                .getMessage());
        e.printStackTrace();
        jsonObject = null;
      }
      if (jsonObject != null) {
        return jsonObject;
      }
    }
    return null;
  }

  /**
   * Returns null for a missing key, otherwise the decrypted stored string. The log line shows the
   * caller's plain key.
   */
  public String getPreference(String key) {
    String encryptedKey = encrypt(key);

    SharedPreferences preferences = context.getApplicationContext()
        .getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_MULTI_PROCESS);
    String value = preferences.getString(encryptedKey, null);
    value = decrypt(value);
    Log.v(LOG_TAG, "getPreference " + key);
    return value;
  }

  public String getPreferenceMultiProcess(String key) {
    String encryptedKey = encrypt(key);

    String encryptedData = getFilePreference(encryptedKey);
    String data = decrypt(encryptedData);

    Log.v(LOG_TAG, "getPreferenceMultiProcess " + key);
    return data;
  }

  /**
   * Must run before any get, save or clear call. It stores the context and resolves the files
   * directory used by the MultiProcess methods. Calling it again replaces both.
   */
  public void init(Context context) {
    this.context = context;
    multiProcessOptionsDirectory = context.getFilesDir().getAbsolutePath();
  }

  public void saveBooleanPreference(String key, boolean value) {
    Log.v(LOG_TAG, "savePreference " + key + " = " + value);
    key = encrypt(key);

    SharedPreferences preferences = context.getApplicationContext()
        .getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_MULTI_PROCESS);

    SharedPreferences.Editor preferencesEditor = preferences.edit();
    preferencesEditor.putBoolean(key, value);

    this.commit(preferencesEditor);
  }

  public void saveIntPreference(String key, int value) {
    Log.v(LOG_TAG, "saveIntPreference " + key + " = " + value);
    key = encrypt(key);

    SharedPreferences preferences = context.getApplicationContext()
        .getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_MULTI_PROCESS);

    SharedPreferences.Editor preferencesEditor = preferences.edit();
    preferencesEditor.putInt(key, value);

    this.commit(preferencesEditor);
  }

  /**
   * value must not be null, since its toString is called. The JSON is stored as text and encrypted
   * like any other string value.
   */
  public void saveJSONPreference(String key, JSONObject value) {
    Log.v(LOG_TAG, "savePreference " + key);
    key = encrypt(key);
    String encryptedValue = encrypt(value.toString());

    SharedPreferences preferences = context.getApplicationContext()
        .getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_MULTI_PROCESS);

    SharedPreferences.Editor preferencesEditor = preferences.edit();
    preferencesEditor.putString(key, encryptedValue);

    this.commit(preferencesEditor);
  }

  /**
   * Saving to the same key again replaces the file's whole content; the new JSON is not merged
   * with the old.
   */
  public void saveJSONPreferenceMultiProcess(String key, JSONObject value) {
    Log.v(LOG_TAG, "saveJSONPreferenceMultiProcess " + key);
    String encryptedKey = encrypt(key);
    String encryptedData = encrypt(value.toString());

    saveFilePreference(encryptedKey, encryptedData);
  }

  /**
   * A null value is stored through putString as null, which the shared-preferences editor treats
   * the same as removing the key.
   */
  public void savePreference(String key, String value) {
    Log.v(LOG_TAG, "savePreference " + key);
    key = encrypt(key);
    String encryptedValue = encrypt(value);

    SharedPreferences preferences = context.getApplicationContext()
        .getSharedPreferences(SHARED_PREFERENSES_NAME, Context.MODE_MULTI_PROCESS);

    SharedPreferences.Editor preferencesEditor = preferences.edit();
    preferencesEditor.putString(key, encryptedValue);

    this.commit(preferencesEditor);
  }

  /**
   * Pairs with getPreferenceMultiProcess. Each key is its own file, and every read opens the file
   * afresh, so a reader sees the content last written.
   */
  public void savePreferenceMultiProcess(String key, String value) {
    Log.v(LOG_TAG, "savePreferenceMultiProcess " + key);
    String encryptedKey = encrypt(key);
    String encryptedValue = encrypt(value);

    saveFilePreference(encryptedKey, encryptedValue);
  }

  /**
   * A null mode falls back to SYNC, so commit always has a branch to take.
   */
  public void setMode(MODE mode) {
    this.mode = mode == null ? MODE.SYNC : mode;
  }

}
