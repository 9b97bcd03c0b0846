package com.yahoo.mobile.client.android.apactv.live;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that shows the chat of one live room; the host calls init with the room, the shape of
 * the stream's video and the chat mode.
 */
public abstract class IChatPageFragment extends Fragment {

    public abstract void init(@Nullable String chatId, @StreamOrientation int orientation, @ChatMode int mode);
}
