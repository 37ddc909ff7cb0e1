package com.factory.data.manager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public class ORLoader {

  /**
   * The object repository: locator name -> "type::value", as findByAny takes it.
   */
  public static JSONObject objectRepository = new JSONObject();

  /**
   * Reads every *.json file in the folder "or" of the working directory into objectRepository; a
   * missing folder loads nothing.
   */
  public static void loadObjectRepositories() {
    File[] files = new File("or").listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      if (!file.getName().endsWith(".json")) {
        continue;
      }
      try {
        JSONObject locators = new JSONObject(new String(
            Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        for (String key : locators.keySet()) {
          objectRepository.put(key, locators.get(key));
        }
      } catch (IOException | JSONException e) {
        System.out.println("Object repository " + file + " is not loaded: " + e);
      }
    }
  }

}
