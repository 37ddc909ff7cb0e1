package com.factory.data.manager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

  /**
   * Static, so the launchers and the report name read the one config loaded for the JVM.
   */
  public static JSONObject config = null;

  public ConfigLoader() {
  }

  /**
   * Reads config.json from the working directory; a missing or broken file is printed and leaves
   * config as it was.
   */
  public void loadConfig() {
    try {
      config = new JSONObject(new String(
          Files.readAllBytes(Paths.get("config.json")), StandardCharsets.UTF_8));
    } catch (IOException | JSONException e) {
      System.out.println("Config config.json is not loaded: " + e);
    }
  }

}
