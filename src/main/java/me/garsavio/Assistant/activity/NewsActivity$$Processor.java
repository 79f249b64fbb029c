/*
 * Copies intent extras into a NewsActivity, reading the news id, page URL and title from a Bundle
 * under the same keys that the activity's @IntentArgs fields declare.
 */
package me.garsavio.Assistant.activity;

import android.app.Activity;
import android.os.Bundle;

import me.garsavio.g7anno.processor.ActivityProcessor;

public class NewsActivity$$Processor<T extends NewsActivity> extends ActivityProcessor {
    @Override protected void parseExtrasInternal(Activity activity, Bundle bundle) {
        NewsActivity target = (NewsActivity) activity;

        // Each read falls back to the field's current value, so a missing key keeps the
        // initializer (for example an empty mUrl), and a null bundle leaves every field unchanged.
        if (bundle != null) {
            target.mNewsId = bundle.getInt("z0", target.mNewsId);
            target.mUrl = bundle.getString("z5", target.mUrl);
            target.mTitle = bundle.getString("z6", target.mTitle);
        }
    }

    /**
     * Performs the same three copies as parseExtrasInternal, but takes an already typed
     * NewsActivity.
     */
    private static void parseExtrasInto(NewsActivity target, Bundle bundle) {
        if (bundle != null) {
            target.mNewsId = bundle.getInt("z0", target.mNewsId);
            target.mUrl = bundle.getString("z5", target.mUrl);
            target.mTitle = bundle.getString("z6", target.mTitle);
        }
    }
}
