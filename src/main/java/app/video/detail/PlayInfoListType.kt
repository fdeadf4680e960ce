/*
 * Gson TypeToken that keeps the generic ArrayList<PlayInfoResponse> type for deserialization.
 */
package app.video.detail

import com.solbelio.note.model.PlayInfoResponse

class PlayInfoListType : com.google.gson.reflect.TypeToken<ArrayList<PlayInfoResponse>>()
