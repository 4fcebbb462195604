/*
 * Declares a class with no properties, parameters or methods of its own.
 */
package com.dalmevio.mse.entity.vo.share

class ShareHouseStoreVO
