package androidx.lifecycle.viewmodel

/**
 * Extras implementation which simply stores the key-value pairs in a map.
 */
class d(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        // Entries are copied now; later changes to initialExtras won't appear.
        this.map.putAll(initialExtras.map)
    }
}
