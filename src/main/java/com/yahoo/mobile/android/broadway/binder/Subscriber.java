package com.yahoo.mobile.android.broadway.binder;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a UI element that subscribes to data events.
 * Each Subscriber type receives its payload cast to its own type; payloads of other types are
 * converted by a registered transformer, or delivered as null if none applies.
 */
public abstract class Subscriber<T> {

    private final Class<T> mType;
    private final List<Pair<TransformerType, Transformer>> mTransformers = new ArrayList<>();

    public Subscriber(Class<T> type) {
        mType = type;
    }

    public void addTransformer(TransformerType type, Transformer transformer) {
        mTransformers.add(Pair.create(type, transformer));
    }

    abstract protected void onEvent(Classifier classifier, T event);

    public void pushData(Classifier classifier, Object payload) {
        if (mType != null) {
            T payloadValue = null;

            // Null passes straight through the cast, so subscribers get null payloads unchanged.
            if (payload == null || mType.isAssignableFrom(payload.getClass())) {
                payloadValue = mType.cast(payload);
            } else {
                // Transformers are tried in the order added; the first whose source and target
                // types fit wins.
                for (Pair<TransformerType, Transformer> transformerPair : mTransformers) {
                    if (transformerPair.first.getFrom().isAssignableFrom(payload.getClass()) && mType.isAssignableFrom(transformerPair.first.getTo())) {
                        payloadValue = mType.cast(transformerPair.second.transform(payload));
                        break;
                    }
                }
            }

            // If no transformer matched, the subscriber still receives the event with a null
            // payload.
            onEvent(classifier, payloadValue);
        } else {
            onEvent(classifier, null);
        }
    }
}
