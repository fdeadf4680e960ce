/*
 * Captures a Context when Android creates this ContentProvider during app startup, before
 * Application.onCreate. Other code can then read it through the static application field without
 * being handed one. Every data method is a stub that returns null or -1, so the provider serves no
 * content.
 */
package com.obleza.downloader.utils

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

class ContextProvider : ContentProvider() {

    companion object {
        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException.
         * DatabaseUtils' lazy DAO depends on it.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var application: Context
    }

    fun initContext(context: Context) {
        application = context
    }

    override fun onCreate(): Boolean {
        // The !! throws if the provider has no context.
        initContext(context!!)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }
}
