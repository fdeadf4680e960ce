/*
 * Callback contract receiving a named event, its ad unit and arguments.
 */
package com.ironsource.mediationsdk.testSuite.c

import com.ironsource.mediationsdk.IronSource

interface b_2 {
    fun a(event: String, adUnit: IronSource.AD_UNIT, arguments: List<Any>)
}
