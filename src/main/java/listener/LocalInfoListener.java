package listener;

import com.yahoo.search.nativesearch.data.LocalInfo;

import java.util.List;

/**
 * Told when a new set of places arrives for the local screens.
 */
public interface LocalInfoListener {
    void onLocalInfoChanged(List<LocalInfo> localInfos);
}
