/*
 * Stores the application Context in the holder companion when Android creates this provider, so
 * other code can read holder.application without being passed a Context. Android creates content
 * providers before Application.onCreate, so the value is set early. The query, insert, update,
 * delete and getType overrides serve no data.
 */
package com.dalretec.videoplayer

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

class VideoContextProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        initContext(context!!)
        return true
    }

    fun initContext(context: Context) {
        holder.application = context
    }

    companion object holder {
        /**
         * Reading this before onCreate has run throws the lateinit uninitialized-property error.
         */
        lateinit var application: Context
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        // Update and delete both return -1 instead of a row count.
        return -1
    }

    override fun getType(uri: Uri): String? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

}
