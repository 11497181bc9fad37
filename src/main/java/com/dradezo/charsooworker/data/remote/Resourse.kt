package com.dradezo.charsooworker.data.remote

/**
 * One state of a request: loading, success with its data, or error with a message. Java reads the
 * fields; the status order is what callers' ordinal() checks expect.
 */
class Resourse<T>(
    @JvmField val status: Status,
    @JvmField val data: T?,
    @JvmField val message: String?
) {
    enum class Status { LOADING, SUCCESS, ERROR }

    companion object {
        fun <T> loading(): Resourse<T> = Resourse(Status.LOADING, null, null)

        fun <T> success(data: T?): Resourse<T> = Resourse(Status.SUCCESS, data, null)

        fun <T> error(msg: String, data: T?): Resourse<T> = Resourse(Status.ERROR, data, msg)
    }
}
