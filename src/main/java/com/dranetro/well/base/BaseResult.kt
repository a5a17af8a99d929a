package com.dranetro.well.base

/**
 * The backend's answer: code "200" means success, message says why otherwise.
 */
data class BaseResult<T>(val code: String, val message: String?, val data: T)
