/*
 * Holder pairing a current item index with an edit-status display flag.
 */
package com.solbelio.note.model

class DownloadActionModel(var currentItem: Int, var isShowEditStatus: Boolean)
