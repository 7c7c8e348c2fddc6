/*
 * Stand-in for Firebase messaging's FirebaseMessaging, which no registry here serves. The push
 * server is not rebuilt: subscribing only records the topic.
 */
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    public static FirebaseMessaging instance;

    public final Set<String> mTopics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        mTopics.add(topic);
    }
}
