/*
 * Declares no members, so anything called on it uses ActivityEmbeddingComponent's default methods.
 */
package androidx.window.embedding;

import androidx.window.extensions.embedding.ActivityEmbeddingComponent;

public final class ActivityEmbeddingComponentStub implements ActivityEmbeddingComponent {
}
