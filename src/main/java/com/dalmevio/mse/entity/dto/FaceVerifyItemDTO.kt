/*
 * Declares an empty class with no properties or methods.
 */
package com.dalmevio.mse.entity.dto

class FaceVerifyItemDTO
