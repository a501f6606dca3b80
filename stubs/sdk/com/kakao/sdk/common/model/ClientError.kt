// Stand-in for the outside SDK's client-side error types.
package com.kakao.sdk.common.model

/**
 * Only Cancelled exists here; the SDK's enum has further causes.
 */
enum class ClientErrorCause { Cancelled }

/** An error raised on the client side, e.g. when the user cancels. */
class ClientError(val reason: ClientErrorCause, val msg: String) : Exception(msg)
