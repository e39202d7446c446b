// Stand-in for the Facebook SDK's ProfilePictureView: a plain square, grey while no profile is
// set and blue once it shows a profile.
package com.facebook.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {
    private String profileId;
    private Listener listener;

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
        setBackgroundColor(profileId == null ? Color.LTGRAY : Color.rgb(0x3B, 0x59, 0x98));
        if (profileId != null && listener != null) listener.onPictureShown();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        /** Called once the picture for a profile id is shown. */
        void onPictureShown();
    }
}
