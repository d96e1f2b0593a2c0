/*
 * Stand-in for the push-messaging SDK's FirebaseMessaging (the push service is not rebuilt here):
 * it keeps the set of subscribed topics in memory, for the app's process only.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> mTopics = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        mTopics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        mTopics.remove(topic);
    }

    /** The topics this device is subscribed to now. */
    public Set<String> getSubscribedTopics() {
        return mTopics;
    }
}
