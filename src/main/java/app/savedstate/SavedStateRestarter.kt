package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner

class SavedStateRestarter private constructor(private val owner: SavedStateOwner) {
    val savedStateRegistryController = SavedStateRegistryController.create(object : SavedStateRegistryOwner {
        override fun getLifecycle() = owner.lifecycle
        override fun getSavedStateRegistry() = owner.savedStateRegistry
    })
    private var attached = false

    /**
     * Must run while the owner is still INITIALIZED, or check throws IllegalStateException.
     */
    fun attach() {
        val lifecycle = owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }

        // savedstate 1.1.0 adds the owner's Recreator and attaches the registry in performRestore
        attached = true
    }

    /**
     * Attaches on first use if attach() was skipped. The controller restores only while the owner
     * is INITIALIZED and throws later, so call it before the owner is created.
     */
    fun performRestore(savedState: Bundle?) {
        if (!attached) {
            attach()
        }
        val lifecycle = owner.lifecycle
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }
        savedStateRegistryController.performRestore(savedState)
    }

    fun performSave(outBundle: Bundle) {
        savedStateRegistryController.performSave(outBundle)
    }

    companion object {
        @JvmStatic
        fun create(owner: SavedStateOwner): SavedStateRestarter {
            return SavedStateRestarter(owner)
        }
    }
}
