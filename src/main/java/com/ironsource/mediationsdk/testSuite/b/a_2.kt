package com.ironsource.mediationsdk.testSuite.b

import com.ironsource.mediationsdk.testSuite.d_2
import org.json.JSONArray

internal object a_2 {

    fun a() {
        a(70, null, null)
    }

    /**
     * Reports an error code, together with the test suite settings when present.
     * @param errorCode - the error code to report.
     */
    fun a(errorCode: Int) {
        a(72, errorCode, null)
    }

    /**
     * Sends a test suite event with the provided data.
     *
     * @param event     - event id that should be sent.
     * @param errorCode - error code if should be sent.
     * @param message   - reason to report if should be sent.
     */
    fun a(event: Int, errorCode: Int? = null, message: String? = null) {
        val report = d_2.a(false)
        // The is_test_suite settings are attached only when an error code is given; without one,
        // only the reason is added, and only if it is non-null.
        errorCode?.let { eventErrorCode ->
            report.put("errorCode", eventErrorCode)
            c()?.let {
                report.put("is_test_suite", it)
            }
        }
        if (message != null) {
            report.put("reason", message)
        }
        d_2.a(event, report)
    }

    fun b() {
        a(71, null, null)
    }

    /**
     * Returns null when the settings have no is_test_suite key; otherwise that entry is wrapped in
     * a JSONArray.
     */
    fun c(): JSONArray? {
        val allSettings = d_2.b()
        return if (allSettings.containsKey("is_test_suite")) {
            JSONArray(allSettings["is_test_suite"])
        } else {
            null
        }
    }
}
