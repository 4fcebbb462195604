/*
 * Declares an empty class with no properties or methods.
 */
package com.dalmevio.mse.entity.vo.hsl

class OSCheckRealNameVO
