/*
 * An IOException for a redirect, built from either a message or a cause.
 */
package app.http

import java.io.IOException

class RedirectException : IOException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
