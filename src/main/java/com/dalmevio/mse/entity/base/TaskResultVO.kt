/*
 * Declares an empty generic class; the type parameter is unused.
 */
package com.dalmevio.mse.entity.base

class TaskResultVO<T>
