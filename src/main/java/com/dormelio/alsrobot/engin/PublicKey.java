/*
 * Shared string keys and integer codes. As interface fields they are implicitly public static
 * final, and a class that implements PublicKey, such as SettingsManager, can use them without
 * qualification.
 */
package com.dormelio.alsrobot.engin;

/**
 * 公共存储参数
 */
public interface PublicKey {

     String ACTION = "action";
     String MODEL_ID = "modelID";
     String MODEL_IMG = "modelImg";
     String TITLE = "title";
     int TITLE_RESULT_CODE = 2;
     /**
      * The constant names do not always match their strings: FINGER holds "playground_path".
      */
     String MANUAL = "playground_car";
     String TRAILING = "playground_trailing";
     String OBSTACLEAVOIDANCE = "playground_obstacle";
     String FACE = "playground_face";
     String TALKING = "playground_voice";
     String SHAKE = "playground_shake";
     String MUSICIAN = "playground_music";
     String GRAVITY = "playground_gravity";
     String FINGER = "playground_path";

     String WRITE_KEY = "write_key";


     int REQUEST_CODE = 1;

}
