/*
 * Produces a new empty HashMap from Int keys to Int lists on each call.
 */
package com.solbelio.note

internal object SelectedEpisodesMapFactory : () -> HashMap<Int, ArrayList<Int>> {
    override fun invoke(): HashMap<Int, ArrayList<Int>> {
        return HashMap()
    }
}
