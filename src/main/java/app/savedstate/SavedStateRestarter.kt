package app.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

class SavedStateRestarter private constructor(private val owner: SavedStateOwner) {
    val savedStateRegistryController = SavedStateRegistry()
    private var attached = false

    /**
     * Must run while the owner is still INITIALIZED, or check throws IllegalStateException.
     */
    fun attach() {
        val lifecycle = owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }

        lifecycle.a(Recreator(owner))
        savedStateRegistryController.performAttach(lifecycle)
        attached = true
    }

    /**
     * Attaches on first use if attach() was skipped. Restoring at STARTED or later throws, so call
     * it before the owner starts.
     */
    fun performRestore(savedState: Bundle?) {
        if (!attached) {
            attach()
        }
        val lifecycle = owner.lifecycle
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            "performRestore cannot be called when owner is ${lifecycle.currentState}"
        }
        savedStateRegistryController.h(savedState)
    }

    fun performSave(outBundle: Bundle) {
        savedStateRegistryController.i(outBundle)
    }

    companion object {
        @JvmStatic
        fun create(owner: SavedStateOwner): SavedStateRestarter {
            return SavedStateRestarter(owner)
        }
    }
}
