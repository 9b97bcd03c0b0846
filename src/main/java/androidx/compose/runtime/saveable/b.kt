package androidx.compose.runtime.saveable

// Copies the latest arguments into the holder and re-registers its entry
// when the registry or the key has changed.
class b(
    @JvmField val a: c,
    @JvmField val b: Saver<Any?, Any>,
    @JvmField val c: SaveableStateRegistry?,
    @JvmField val d: String?,
    @JvmField val e: Any?,
    @JvmField val f: Array<out Any?>
) : () -> Unit {
    override fun invoke() {
        var keyChanged = false
        // The registry is compared by identity, while the key below is compared by equality.
        if (a.b !== c) {
            a.b = c
            keyChanged = true
        }
        if (a.c != d) {
            a.c = d
            keyChanged = true
        }
        a.a = b
        a.d = e
        a.e = f
        a.f?.run {
            // Only a new registry or key drops the current entry. A new saver, value or inputs
            // alone never do.
            if (keyChanged) {
                unregister()
                a.f = null
                a.a()
            }
        }
    }
}
