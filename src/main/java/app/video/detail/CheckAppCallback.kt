/*
 * Checks a token response before passing it on: only a 32-character token is accepted and saved
 * through the view model, and then the response's ap flag goes to the caller. Any other data, or a
 * request failure, becomes onFailed.
 */
package app.video.detail

import com.solbelio.note.R
import com.solbelio.note.model.CheckResponse

import app.util.AppUtils

import network.ResultCallback

class CheckAppCallback(
    private val callback: ResultCallback<Boolean>,
    private val viewModel: SplashViewModel
) : ResultCallback<CheckResponse> {

    override fun onSuccess(data: CheckResponse) {

        // Null, empty or any other length fails; for example a 31-character token is rejected with
        // the service_faild string.
        val hasToken = data.data?.isNotEmpty() == true && data.data?.length == 32
        if (!hasToken) {
            callback.onFailed(AppUtils.getString2(R.string.service_faild))
            return
        }

        viewModel.run {
            saveToken(data)
        }

        // The token is saved before the caller hears of success, so it is already stored when the
        // callback runs.
        callback.onSuccess(data.ap)
    }

    override fun onFailed(msg: String) {
        callback.onFailed(msg)
    }
}
