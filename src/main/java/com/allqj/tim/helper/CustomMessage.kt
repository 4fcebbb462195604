package com.allqj.tim.helper

import java.io.Serializable

/**
 * 聊天自定义消息(房源卡片)，由选房发送页构建后经 "customMessage" 交给聊天页发送
 */
data class CustomMessage(
    val messageType: Int,           //Int     自定义消息类型(5 = 房源卡片)
    val coverImageUrl: String?,     //String  封面图
    val houseLine1: String?,        //String  第一行: N室N厅 小区
    val houseLine2: String?,        //String  第二行: 面积 楼层 区域
    val price: String?,             //String  价格
    val averagePrice: String?,      //String  单价
    val houseType: String?,         //String  买房/租房
    val id: String?,                //String  房源id
    val contractCode: String?,      //String  合同编号
    val room: String?,              //String  室
    val communityId: Int?,          //Int     小区id
    val community: String?,         //String  小区名称
    val typeCode: String?,          //String  类型编码: 3 出租, 1 一手, 2 其他
    val type: String?               //String  房源类型(出售/出租)
) : Serializable
