/*
 * Carries one follow-up record as a Kotlin data class, so equality, hashing, copy and toString all
 * come from these constructor properties.
 */
package com.dalmevio.mse.entity.vo

import com.dalmevio.mse.entity.ActionEntityQj

import java.util.LinkedHashMap

/**
 * Only follow_status and the three Booleans are non-null; follow_list is a LinkedHashMap, so its
 * keys keep insertion order.
 */
data class FollowData(
        val owner_name: String?,
        val contract_code: String?,
        val customer_name: String?,
        val client_code: String?,
        val action: ActionEntityQj?,
        val contact_list: List<Contact>?,
        var default_follow_status: String?,
        var follow_list: LinkedHashMap<String, List<String>>?,
        var follow_status: List<String>,
        val isLocation: Boolean,
        val isWifi: Boolean,
        val post: Boolean,
        var limit_num: String?,
        var  limit_call_time:String?,
        var  enjoin_limit_call_time: String?,
        var  confirm_limit_call_time:String?,
        var  feedback_limit_call_time:String?,
        var  light_raise_call_time:String?
)
