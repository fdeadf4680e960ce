/*
 * Empty class with no fields or members, so instances carry no data.
 */
package com.solbelio.note.model

class DownloadPathEvent
